/*
 * Holds the views for one of three row layouts. The type argument decides which group of public
 * fields gets looked up, and the other groups stay null.
 */
package com.drametor.gamesdk.common.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.view.widget.NetImageView;
import com.drametor.gamesdk.common.view.widget.PayRadioButton;

/**
 * 列表行。type 1 支付方式，2 保存的账号，3 悬浮窗详情
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public View linPayDetailsLayout;
    public NetImageView ivPayDetailsIcon;
    public TextView tvPayDetailsIconName;
    public PayRadioButton rbtnPayDetailsIconOptionalBox;

    public View rlItemOptionalAccountLayout;
    public TextView tvItemOptionalAccountUserName;
    public View ivItemOptionalAccountDeleteView;

    public View rlFloatingWindowDetailedItem;
    public View mNavBarViewItem;
    public TextView tvFloatingWindowDetailedItemUserName1;
    public TextView tvFloatingWindowDetailedItemUserName2;

    /**
     * Any type other than 1, 2 or 3 leaves every field null, so callers must pass the type that
     * matches the inflated layout.
     */
    public MyViewHolder(Activity activity, View itemView, int type) {
        super(itemView);
        if (type == 1) {
            linPayDetailsLayout = find(activity, "lin_pay_details_layout");
            ivPayDetailsIcon = find(activity, "iv_pay_details_icon");
            tvPayDetailsIconName = find(activity, "tv_pay_details_icon_name");
            rbtnPayDetailsIconOptionalBox = find(activity, "rbtn_pay_details_icon_optional_box");
        } else if (type == 2) {
            rlItemOptionalAccountLayout = find(activity, "rl_item_optional_account_layout");
            tvItemOptionalAccountUserName = find(activity, "tv_item_optional_account_user_name");
            ivItemOptionalAccountDeleteView = find(activity, "iv_item_optional_account_delete_view");
        } else if (type == 3) {
            rlFloatingWindowDetailedItem = find(activity, "rl_floating_window_detailed_item");
            mNavBarViewItem = find(activity, "nav_bar_view_item");
            tvFloatingWindowDetailedItemUserName1 = find(activity, "tv_floating_window_detailed_item_user_name1");
            tvFloatingWindowDetailedItemUserName2 = find(activity, "tv_floating_window_detailed_item_user_name2");
        }
    }

    /**
     * Looks the id up by name through MappingDerUtil, then searches only inside this row's
     * itemView, so identical ids in other rows don't clash. The generic return lets each
     * assignment pick its type; a view of another class throws ClassCastException at that
     * assignment.
     */
    private <T extends View> T find(Activity activity, String id) {
        return itemView.findViewById(MappingDerUtil.getResource(activity, "id", id));
    }
}
