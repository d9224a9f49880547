/*
 * Read-only; CreateOrderResult holds a list of these, one per offered payment method.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 支付方式：名称、拉起支付时传的类型、图标地址
 */
public class PayTypeDTO {

    private String name;
    private String action;
    private String pic;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String getPic() {
        return pic;
    }
}
