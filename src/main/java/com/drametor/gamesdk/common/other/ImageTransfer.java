/*
 * Single shared holder for the image picked from the gallery; it is set from an activity result
 * and read later.
 */
package com.drametor.gamesdk.common.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 接收系统相册选取的图片（请求码 10010）
 */
public class ImageTransfer {

    private static final ImageTransfer INSTANCE = new ImageTransfer();

    private Uri mImageUri;

    public static ImageTransfer getInstance() {
        return INSTANCE;
    }

    /**
     * 选取成功时记下图片地址，取消时清空
     */
    public void setImageUri(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, and each call overwrites the previous URI.
        mImageUri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
    }

    public Uri getImageUri() {
        return mImageUri;
    }
}
