/*
 * ImageView that downloads a bitmap on ThreadPoolUtil's pool and posts it back to its UI thread;
 * the view's tag remembers the latest URL, so only the newest of overlapping loads is displayed.
 */
package com.drametor.gamesdk.common.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.ThreadPoolUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * 从网络地址加载图片（后台线程下载，主线程显示）
 */
public class NetImageView extends AppCompatImageView {

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        setTag(url);
        ThreadPoolUtil.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                // decodeStream returns null for undecodable data, and that null is then set, which
                // clears the image.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                post(() -> {
                    // 行被复用后只显示最后一次设置的地址
                    if (url.equals(getTag())) {
                        setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                // Failures are only logged, and the current image stays.
                LogUtil.e("load image " + url + " failed: " + e);
            }
        });
    }
}
