/*
 * Backs a RecyclerView of float-window detail rows from the FloatWindowDataBean list the caller
 * passes in. The adapter stores that list as given, so later changes by the caller appear after a
 * notify call. Each row is inflated from a layout found by name through MappingDerUtil and is
 * bound in one of two modes. An entry named exactly "navbar" becomes a spacer sized to the
 * navigation bar height. Any other entry shows its name and value and reports taps by position to
 * the ViewOnClickCallback.
 */
package com.drametor.gamesdk.module.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drametor.gamesdk.common.bean.FloatWindowDataBean;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.utils.DensityUtil;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.viewholder.MyViewHolder;

import java.util.ArrayList;

public class FloatWindowDetailedAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<FloatWindowDataBean> floatWindowDataBeanList;
    private final Activity activity;
    private ViewOnClickCallback viewOnClickCallback;
    private boolean mSwitchAccountEnable = true;

    public FloatWindowDetailedAdapter(Activity activity, ArrayList<FloatWindowDataBean> floatWindowDataBeanList, ViewOnClickCallback viewOnClickCallback) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.floatWindowDataBeanList = floatWindowDataBeanList;
        this.viewOnClickCallback = viewOnClickCallback;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(MappingDerUtil.getResource(activity, "layout", "item_floating_window_detailed_layout"), parent, false);
        return new MyViewHolder(activity,view,3);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding, which indexes the list, is never reached in
        // that case.
        return floatWindowDataBeanList == null ? 0 : floatWindowDataBeanList.size();
    }

    /**
     * Stores the flag and calls notifyDataSetChanged so every visible row is bound again.
     */
    public void setSwitchAccountEnable(boolean switchAccountEnable) {
        mSwitchAccountEnable = switchAccountEnable;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Calling equals on the constant means an entry with a null name takes the normal-row
        // branch instead of throwing.
        if ("navbar".equals(floatWindowDataBeanList.get(position).getName())) {
            // Holders are recycled between both row kinds, so each branch sets both visibilities;
            // otherwise a reused holder could show the spacer and the row together.
            holder.rlFloatingWindowDetailedItem.setVisibility(View.GONE);
            holder.mNavBarViewItem.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.mNavBarViewItem.getLayoutParams();
            // Changes the height on the existing LayoutParams object of the spacer view.
            layoutParams.height = DensityUtil.getNavigationBarHeight(activity.getApplicationContext());
        } else {
            holder.rlFloatingWindowDetailedItem.setVisibility(View.VISIBLE);
            holder.mNavBarViewItem.setVisibility(View.GONE);
            // The position captured at bind time is what the callback receives, e.g. a tap on the
            // third row reports 2.
            holder.rlFloatingWindowDetailedItem.setOnClickListener(view -> viewOnClickCallback.onClick(position));

            holder.tvFloatingWindowDetailedItemUserName1.setText(floatWindowDataBeanList.get(position).getName());
            holder.tvFloatingWindowDetailedItemUserName2.setText(floatWindowDataBeanList.get(position).getValue());
        }
    }
}
