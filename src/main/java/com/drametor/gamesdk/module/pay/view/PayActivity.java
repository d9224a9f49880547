/*
 * Shows the payment page whose address arrives in the intent extra "url" inside a WebView with
 * JavaScript enabled. Pages on the WX_URL host are loaded with a Referer header built from
 * Urls.getDomainName. Links that are not http or https are handed to other apps through
 * ACTION_VIEW. After the activity has paused once, the next onResume closes it. A page script can
 * also close it through WapJs.Close.
 */
package com.drametor.gamesdk.module.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.net.request.Urls;
import com.drametor.gamesdk.common.utils.MappingDerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：H5支付界面
 */
public class PayActivity extends Activity {

    private Activity activity;
    private String url = "1";
    private WebView webView;
    private final Map<String, String> extraHeaders = new HashMap<>();
    /**
     * Set in onPause and read in onResume. It is never cleared, so once set, the screen closes on
     * its next resume.
     */
    private boolean isPay = false;
    private final String WX_URL = "wx.tenpay.com";
    private final String HTTP = "http:";
    private final String HTTPS = "https:";

    private void bindView() {
        webView = findViewById(MappingDerUtil.getResource(this, "id", "wv_pay"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(this, "layout", "pay_layout"));
        activity = this;
        // 获取URL网址
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        bindView();
        MemoryCache.getInstance().setPayStatus(true);
    }

    /**
     * 离开此界面（如跳转支付应用）时标记isPay为true
     */
    @Override
    public void onPause(){
        super.onPause();
        // Any pause sets the flag, including one caused by a system dialog or the screen turning
        // off, not only a switch to a payment app.
        isPay = true;
    }

    /**
     * 离开过此界面后再次返回时关闭此界面
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after onCreate sees false, so the page stays open until the activity
        // has been paused.
        if (isPay) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the settings, the script
        // interface and the page load are repeated on every start.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用webview对DOM Storage APIs 的支持
        webSettings.setDomStorageEnabled(true);
        webView.canGoBack();
        // 添加js脚本 设置方法的别名 供页面js调用
        webView.addJavascriptInterface(new js(), "WapJs");
        if (url.contains(WX_URL)) {
            // The header is put into the shared extraHeaders map and sent only with loads whose
            // address contains WX_URL.
            extraHeaders.put("Referer", "http://" + Urls.getDomainName());
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The url parameter shadows the field, so this test looks at the link being
                // opened, not the first page.
                if (url.contains(WX_URL)) {
                    extraHeaders.put("Referer", "http://" + Urls.getDomainName());
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
                try {
                    // Web links stay inside the WebView, and any other scheme goes to whichever
                    // app handles it.
                    if (url.startsWith(HTTP) || url.startsWith(HTTPS)) {
                        view.loadUrl(url);
                    } else {
                        // 跳转第三方
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    // When no app accepts the intent, startActivity throws, and returning false
                    // lets the WebView try to load the link itself.
                    return false;
                }
            }
        });
    }

    public class js {
        @JavascriptInterface
        public void Close() {
            // JavascriptInterface methods run on a WebView background thread, not the UI thread.
            activity.finish();
        }
    }


}
