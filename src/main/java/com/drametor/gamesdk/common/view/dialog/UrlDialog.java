/*
 * Hosts a web page in a dialog and reports its lifecycle through UrlDialogListener: onShow right
 * after showing, onClose when the title bar's close is tapped, and onComplete when the page's
 * script signals completion.
 */
package com.drametor.gamesdk.common.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drametor.gamesdk.common.base.BaseDialog;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.view.widget.TitleBarView;

/**
 * 在弹框中打开网页（协议、问卷）。页面完成时由其 JavaScript 调用 WapJs.Complete()。
 */
public class UrlDialog extends BaseDialog {

    private final Activity mActivity;

    public interface UrlDialogListener {
        void onShow();

        void onClose();

        void onComplete();
    }

    public UrlDialog(Activity activity) {
        super(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        mActivity = activity;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void show(String url, UrlDialogListener listener) {
        // The layout is set again on every show call, so each call starts with a freshly inflated
        // WebView.
        setContentView(MappingDerUtil.getResource(mActivity, "layout", "dialog_url"));
        TitleBarView titleBar = findViewById(MappingDerUtil.getResource(mActivity, "id", "title_bar"));
        titleBar.setCloseClickListener(new ViewOnClickCallback() {
            @Override
            public void onClick() {
                dismiss();
                // Dismiss comes before onClose, so the listener sees the dialog already gone.
                listener.onClose();
            }
        });
        WebView webView = findViewById(MappingDerUtil.getResource(mActivity, "id", "wv_url"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void Complete() {
                // JavaScript interface methods run on a WebView background thread, so dismissing
                // and notifying are moved to the UI thread.
                mActivity.runOnUiThread(() -> {
                    dismiss();
                    listener.onComplete();
                });
            }
        }, "WapJs");
        // The page's script must call exactly WapJs.Complete for completion to be reported.
        webView.loadUrl(url);
        show();
        // Fires as soon as the dialog is shown, before the page has finished loading.
        listener.onShow();
    }
}
