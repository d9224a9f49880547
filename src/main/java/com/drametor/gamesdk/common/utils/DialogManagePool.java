/*
 * Single shared tracker for SDK dialogs. It holds at most one loading dialog and a list of the
 * other dialogs currently showing.
 */
package com.drametor.gamesdk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载框与 SDK 弹框的管理
 */
public class DialogManagePool {

    private static final DialogManagePool INSTANCE = new DialogManagePool();

    private final List<Dialog> mDialogs = new ArrayList<>();
    private Dialog mLoadingDialog;

    public static DialogManagePool getInstance() {
        return INSTANCE;
    }

    public void showLoadingDialog(Activity activity) {
        showLoadingDialog(activity, "加载中");
    }

    /**
     * 同一时间只有一个加载框，新的替换旧的
     */
    public void showLoadingDialog(Activity activity, String message) {
        // Dismisses any earlier loading dialog first, so a second call never leaves an orphaned
        // dialog on screen.
        dismissLoadingDialog();
        mLoadingDialog = new Dialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        mLoadingDialog.setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_loading"));
        // Not cancelable: back presses and outside touches leave it up until dismissLoadingDialog
        // runs.
        mLoadingDialog.setCancelable(false);
        ((TextView) mLoadingDialog.findViewById(MappingDerUtil.getResource(activity, "id", "tv_loading_message"))).setText(message);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the field makes repeated calls do nothing.
            mLoadingDialog = null;
        }
    }

    /**
     * 记录正在显示的弹框，已关闭的移出
     */
    public void add(Dialog dialog) {
        // Prunes closed dialogs before adding; the new dialog itself is added whether or not it is
        // showing yet.
        mDialogs.removeIf(d -> !d.isShowing());
        mDialogs.add(dialog);
    }
}
