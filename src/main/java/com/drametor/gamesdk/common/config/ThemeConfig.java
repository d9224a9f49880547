/*
 * Looks up the SDK's theme resources by name in the host app's package through MappingDerUtil and
 * turns them into ids, colors or drawables. Nothing is cached, so each call repeats the lookup.
 */
package com.drametor.gamesdk.common.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.drametor.gamesdk.common.utils.MappingDerUtil;

/**
 * SDK 界面的主题资源，按名称在应用包内查找
 */
public class ThemeConfig {

    public static int getTitleBarViewLogo(Context context) {
        return MappingDerUtil.getResource(context, "mipmap", "ic_logo");
    }

    public static int getTitleBarViewLogoVis(Context context) {
        // Ignores the context and always reports the logo as visible.
        return View.VISIBLE;
    }

    /**
     * 标题栏 logo 为 24dp 见方
     */
    public static void setTitleBarViewLogoSize(Context context, ImageView logo) {
        // Converts 24dp to pixels by screen density, e.g. 24 × 1.5 = 36 px, truncated by the int
        // cast; the view must already have layout params.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        logo.getLayoutParams().width = size;
        logo.getLayoutParams().height = size;
    }

    public static int getTitleBarViewTitleColor(Context context) {
        // A name missing from the package gives id 0, which getColor rejects with
        // Resources.NotFoundException; the same holds for the other color and drawable getters
        // here.
        return context.getResources().getColor(MappingDerUtil.getResource(context, "color", "title_bar_title"));
    }

    public static Drawable getLogo(Context context) {
        return context.getResources().getDrawable(getTitleBarViewLogo(context));
    }

    public static Drawable getConfirmButtonBackground(Context context) {
        return context.getResources().getDrawable(MappingDerUtil.getResource(context, "drawable", "bg_confirm_button"));
    }

    public static int getPhoneAuthPrivacyText1(Context context) {
        return context.getResources().getColor(MappingDerUtil.getResource(context, "color", "phone_auth_privacy_text1"));
    }

    public static int getPhoneAuthPrivacyText2(Context context) {
        return context.getResources().getColor(MappingDerUtil.getResource(context, "color", "phone_auth_privacy_text2"));
    }

    public static int getPayRoundBackground(Context context) {
        // Returns the raw drawable id, not a Drawable, so the caller applies it.
        return MappingDerUtil.getResource(context, "drawable", "bg_pay_round");
    }
}
