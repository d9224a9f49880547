/*
 * Click callback whose five methods all do nothing by default, so each caller overrides only the
 * events its view fires.
 */
package com.drametor.gamesdk.common.callback;

import com.drametor.gamesdk.common.bean.AccountDataBean;

/**
 * 界面点击回调，按需重写
 */
public abstract class ViewOnClickCallback {

    public void onClick() {
    }

    public void onClick(int position) {
    }

    public void onClick(AccountDataBean accountDataBean) {
    }

    public void noItem() {
    }

    public void refresh() {
    }
}
