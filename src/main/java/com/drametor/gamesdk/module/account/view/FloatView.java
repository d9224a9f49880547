/*
 * Puts a logo button on the start edge of the host Activity's content view. On request it builds a
 * panel listing the current account's name, UID, phone, real-name state and a switch-account row.
 * show() attaches the view only once, and later calls just change visibility; hide() leaves it
 * attached. showDetailedLayout() builds a new Dialog on every call, fills its rows from
 * MemoryCache and SharePreferencesCache, and handles clicks by row position.
 */
package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametor.gamesdk.common.bean.FloatWindowDataBean;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.view.widget.ScaleImageView;
import com.drametor.gamesdk.common.view.widget.TitleBarView;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.adapter.FloatWindowDetailedAdapter;

import java.util.ArrayList;

/**
 * 悬浮在游戏界面上的 logo 按钮；详情面板列出当前账号信息与切换账号
 */
public class FloatView extends ScaleImageView {

    /**
     * Serves both as the label of the switch row and as the key the click handler matches on, so
     * the row and the check stay in step.
     */
    private static final String SWITCH_ACCOUNT = "切换账号";

    private final Activity mActivity;

    public FloatView(Context context, Activity activity) {
        super(context);
        mActivity = activity;
        setImageResource(ThemeConfig.getTitleBarViewLogo(context));
    }

    public void show() {
        // This guard stops a second show() from adding the same view again; addView throws when a
        // view already has a parent.
        if (getParent() == null) {
            // 48dp converted to pixels; for example, density 3.0 gives a 144 px square.
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            // FrameLayout params with START | CENTER_VERTICAL pin the button to the vertical
            // middle of the start edge.
            content.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        // The view is set to GONE instead of being removed, so the next show() skips re-adding it
        // and only makes it visible.
        setVisibility(GONE);
    }

    public void showDetailedLayout() {
        // Builds a new panel on each call and keeps no reference to it. From code, only its close
        // button and the switch row dismiss it.
        Dialog panel = new Dialog(mActivity, MappingDerUtil.getResource(mActivity, "style", "common_dialog"));
        panel.setContentView(MappingDerUtil.getResource(mActivity, "layout", "dialog_float_detailed"));
        TitleBarView titleBar = panel.findViewById(MappingDerUtil.getResource(mActivity, "id", "title_bar"));
        titleBar.setCloseClickListener(new ViewOnClickCallback() {
            @Override
            public void onClick() {
                panel.dismiss();
            }
        });

        MemoryCache cache = MemoryCache.getInstance();
        ArrayList<FloatWindowDataBean> rows = new ArrayList<>();
        // Values are read once here, so the panel shows a snapshot that does not update while it
        // is open.
        rows.add(new FloatWindowDataBean("账号", SharePreferencesCache.getName()));
        rows.add(new FloatWindowDataBean("UID", cache.getUid()));
        // An empty or null mobile number is shown as not bound.
        rows.add(new FloatWindowDataBean("手机号", TextUtils.isEmpty(cache.getMobile()) ? "未绑定" : cache.getMobile()));
        rows.add(new FloatWindowDataBean("实名认证", cache.isIdCard() ? "已认证" : "未认证"));
        rows.add(new FloatWindowDataBean(SWITCH_ACCOUNT, ""));
        rows.add(new FloatWindowDataBean("navbar", ""));

        RecyclerView list = panel.findViewById(MappingDerUtil.getResource(mActivity, "id", "rv_float_detailed"));
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setAdapter(new FloatWindowDetailedAdapter(mActivity, rows, new ViewOnClickCallback() {
            @Override
            public void onClick(int position) {
                // The click is matched by the name of the row at that position. Clicks on other
                // rows, or on the switch row while isShowSwitchAccountLogin() is false, do
                // nothing.
                if (SWITCH_ACCOUNT.equals(rows.get(position).getName())
                        && AccountModule.getInstance().isShowSwitchAccountLogin()) {
                    // The panel closes first, then the account is switched, then the login UI is
                    // shown for the same Activity.
                    panel.dismiss();
                    AccountModule.getInstance().switchAccount();
                    AccountModule.getInstance().showLogin(mActivity);
                }
            }
        }));
        panel.show();
    }
}
