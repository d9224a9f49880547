/*
 * Binds each PayTypeDTO to a row showing its icon and name, and passes a click on the row to the
 * ViewOnClickCallback as the row's position. The radio button in a row is checked exactly when
 * that type's name equals the pay channel stored in MemoryCache. Because of this, a recycled row
 * shows the current choice again each time it is bound.
 */
package com.drametor.gamesdk.module.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drametor.gamesdk.common.bean.PayTypeDTO;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.viewholder.MyViewHolder;

import java.util.List;

/**
 * 描述：支付方式适配器
 */
public class PayDetailsAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private final Activity activity;
    private final LayoutInflater inflater;
    private final List<PayTypeDTO> payTypeList;
    private ViewOnClickCallback viewOnClickCallback;

    public PayDetailsAdapter(Activity activity, List<PayTypeDTO> payTypeList, ViewOnClickCallback viewOnClickCallback) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.payTypeList = payTypeList;
        this.viewOnClickCallback = viewOnClickCallback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is found by name; attachToRoot is false because RecyclerView attaches the row
        // itself.
        View itemView = inflater.inflate(MappingDerUtil.getResource(activity, "layout", "item_pay_details_layout"), parent, false);
        return new MyViewHolder(activity, itemView, 1);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // 点击事件
        holder.linPayDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set on every bind, so a recycled row reports the position it
                // holds now, not the one it was created for.
                viewOnClickCallback.onClick(position);
            }
        });
        holder.ivPayDetailsIcon.setImageURL(payTypeList.get(position).getPic());
        holder.tvPayDetailsIconName.setText(payTypeList.get(position).getName());
        // 选中当前支付渠道（默认第一个），复用的行也随之更新
        holder.rbtnPayDetailsIconOptionalBox.setChecked(MemoryCache.getInstance().getPayChannel()
                .equals(payTypeList.get(position).getName()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called with it.
        return payTypeList == null ? 0 : payTypeList.size();
    }
}
