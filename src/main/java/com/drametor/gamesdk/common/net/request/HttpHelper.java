/*
 * Posts form data to the channel server and parses the JSON reply into a ResponseResult of the
 * caller's data type. postForResult runs the blocking request on ThreadPoolUtil's pool and reports
 * back through the shared MAIN handler; post wraps it and hands the listener only the data.
 * Callers tell requests apart by the messageCode they pass in.
 */
package com.drametor.gamesdk.common.net.request;

import android.os.Handler;
import android.os.Looper;

import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.ThreadPoolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 向渠道服务器发送表单 POST，在后台线程请求，在主线程回调：code 为 0 时 onSuccess(data)，
 * 否则（含网络与解析失败，code -1）onFailure(messageCode, code, msg)
 */
public class HttpHelper {

    /**
     * Bound to the main looper, so every listener call posted through it runs on the UI thread,
     * whichever pool thread produced the result.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void post(String path, Map<String, String> params, Class<T> dataType, int messageCode,
                                CallBackListener<T> listener) {
        // Adapts the caller's listener: success passes on only getData(), and the three-argument
        // failure is forwarded as is, so messageCode survives.
        postForResult(path, params, dataType, messageCode, new CallBackListener<ResponseResult<T>>() {
            @Override
            public void onSuccess(ResponseResult<T> result) {
                listener.onSuccess(result.getData());
            }

            @Override
            public void onFailure(int messageCode, int code, String msg) {
                listener.onFailure(messageCode, code, msg);
            }
        });
    }

    /**
     * 同 post，成功时交出整个 ResponseResult
     */
    public static <T> void postForResult(String path, Map<String, String> params, Class<T> dataType, int messageCode,
                                         CallBackListener<ResponseResult<T>> listener) {
        ThreadPoolUtil.execute(() -> {
            ResponseResult<T> result;
            try {
                // TypeToken.getParameterized builds the full generic type, e.g.
                // ResponseResult<LoginResult> for LoginResult.class, so Gson fills data with that
                // class rather than a generic map.
                result = new Gson().fromJson(request(Urls.getHttpDomainName() + "/" + path, params),
                        TypeToken.getParameterized(ResponseResult.class, dataType).getType());
            } catch (Exception e) {
                LogUtil.e("request " + path + " failed: " + e);
                // Catches timeouts, HTTP error statuses (getInputStream throws for them) and
                // malformed JSON alike; the return keeps the success branch from running.
                MAIN.post(() -> listener.onFailure(messageCode, -1, "网络异常，请稍后重试"));
                return;
            }
            MAIN.post(() -> {
                // Only code 0 counts as success; for example a reply with code 1001 reaches
                // onFailure(messageCode, 1001, msg).
                if (result.getCode() == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(messageCode, result.getCode(), result.getMsg());
                }
            });
        });
    }

    /**
     * Blocking call that must run off the main thread, since Android forbids network I/O there.
     */
    public static String request(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded as UTF-8 and null values are sent as empty, so
            // {account="a b", password=null} becomes account=a+b&password=; entry order follows
            // the map's iteration.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; the collected bytes are then
            // decoded as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
