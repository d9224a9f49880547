/*
 * Reads a named XML attribute from a custom view's AttributeSet as text.
 */
package com.drametor.gamesdk.common.utils;

import android.content.Context;
import android.util.AttributeSet;

public class ResourceUtil {

    /**
     * 按属性名读取布局属性的值，@string/ 等引用解析为资源的文字；没有该属性时返回默认值
     */
    public static <T> T getAttributeSetValue(Context context, AttributeSet attrs, String name, Class<T> type, T defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // The first attribute with this name wins.
            if (name.equals(attrs.getAttributeName(i))) {
                int resId = attrs.getAttributeResourceValue(i, 0);
                String value = resId != 0 ? context.getResources().getString(resId) : attrs.getAttributeValue(i);
                // The value is always a String, so T must be String or a supertype; any other type
                // throws ClassCastException.
                return type.cast(value);
            }
        }
        return defaultValue;
    }
}
