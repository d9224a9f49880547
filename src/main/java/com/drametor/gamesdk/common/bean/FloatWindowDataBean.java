/*
 * Immutable name and value pair; both fields are set once in the constructor.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 悬浮窗详情中的一行
 */
public class FloatWindowDataBean {

    private final String name;
    private final String value;

    public FloatWindowDataBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
