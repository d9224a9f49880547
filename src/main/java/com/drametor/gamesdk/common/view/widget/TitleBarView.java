/*
 * Builds a title bar by inflating a layout looked up by name at runtime, styling its logo and
 * title from ThemeConfig, and forwarding back and close clicks to callbacks set later. The
 * two-argument constructor reads the title text from the attribute set before init builds the
 * view, and the one-argument constructor goes through it with null attributes. Setting a back or
 * close callback also makes that button visible, so a caller shows a button by giving it a
 * handler.
 */
package com.drametor.gamesdk.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.ResourceUtil;

public class TitleBarView extends FrameLayout {

    private TextView mTvTitle;
    private ScaleImageView mViewBack;
    private String mBarTitleString;
    private View mViewClose;

    private ViewOnClickCallback mBackClickListener;
    private ViewOnClickCallback mCloseClickListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    /**
     * Runs from the two-argument constructor after mBarTitleString is assigned; the title set at
     * the end of this method comes from that field, so assigning it after init would leave the bar
     * without its attribute title. The layout and every view id are resolved by name through
     * MappingDerUtil.
     */
    private void init(Context context) {
        inflate(context, MappingDerUtil.getResource(context, "layout", "view_title_bar"), this);
        ImageView ivLogo = findViewById(MappingDerUtil.getResource(context, "id", "iv_logo"));
        ivLogo.setImageResource(ThemeConfig.getTitleBarViewLogo(getContext()));
        ivLogo.setVisibility(ThemeConfig.getTitleBarViewLogoVis(getContext()));
        ThemeConfig.setTitleBarViewLogoSize(getContext(), ivLogo);
        mTvTitle = findViewById(MappingDerUtil.getResource(context, "id", "tv_title"));
        mViewBack = findViewById(MappingDerUtil.getResource(context, "id", "iv_back"));
        mViewBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler is attached at inflation, before any callback is set, so a tap
                // with no callback does nothing.
                if (mBackClickListener != null) {
                    mBackClickListener.onClick();
                }
            }
        });

        mViewClose = findViewById(MappingDerUtil.getResource(context, "id", "iv_close"));
        mViewClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseClickListener != null) {
                    mCloseClickListener.onClick();
                }
            }
        });

        mTvTitle.setText(mBarTitleString);
        mTvTitle.setTextColor(ThemeConfig.getTitleBarViewTitleColor(getContext()));
    }

    public void setBackClickListener(ViewOnClickCallback backClickListener) {
        mBackClickListener = backClickListener;
        mViewBack.setVisibility(VISIBLE);
    }

    public void setCloseClickListener(ViewOnClickCallback closeClickListener) {
        mCloseClickListener = closeClickListener;
        mViewClose.setVisibility(VISIBLE);
    }

    public void setText(String text) {
        mTvTitle.setText(text);
    }

    public void setText(int resId) {
        mTvTitle.setText(resId);
    }

    public void showCloseButton(boolean show) {
        mViewClose.setVisibility(show ? VISIBLE : GONE);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarTitleString = ResourceUtil.getAttributeSetValue(context, attrs, "bat_title", String.class, "");
        init(context);
    }
}
