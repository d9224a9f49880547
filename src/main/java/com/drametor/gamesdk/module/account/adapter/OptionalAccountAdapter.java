/*
 * Lists the saved accounts from SharePreferencesCache.getOptionalAccount and lets the user pick or
 * delete one. refreshDataNumber reloads the map, builds a key list in reverse of the map's
 * iteration order, and then tells the ViewOnClickCallback. Deleting a row removes its key from the
 * cache and runs the same refresh. Tapping a row passes the AccountDataBean stored under that
 * row's key to the callback.
 */
package com.drametor.gamesdk.module.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drametor.gamesdk.common.bean.AccountDataBean;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.viewholder.MyViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class OptionalAccountAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private final LayoutInflater inflater;
    private ArrayList<String> list;
    private final Activity activity;
    private LinkedHashMap<String, AccountDataBean> linkedHashMap;
    /**
     * Stays false during the first refresh in the constructor, so notifyDataSetChanged is sent
     * only on later refreshes.
     */
    private boolean isInit = false;
    private ViewOnClickCallback viewOnClickCallback;

    public OptionalAccountAdapter(Activity activity,ViewOnClickCallback viewOnClickCallback) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.viewOnClickCallback = viewOnClickCallback;
        // Runs before isInit is set, so noItem and refresh can already fire while the adapter is
        // still being constructed.
        refreshDataNumber();
        isInit = true;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(MappingDerUtil.getResource(activity, "layout", "item_optional_account_layout"), parent, false);
        return new MyViewHolder(activity,view,2);
    }

    private void refreshDataNumber() {
        linkedHashMap = SharePreferencesCache.getOptionalAccount();
        list = new ArrayList<>();
        list.addAll(linkedHashMap.keySet());
        // Keys a, b, c in map order become rows c, b, a.
        Collections.reverse(list);
        if (isInit) {
            notifyDataSetChanged();
        }
        // When the map is empty, noItem is called first and refresh after it; both calls are
        // skipped when no callback was given.
        if (linkedHashMap.size() == 0){
            if (viewOnClickCallback != null) {
                viewOnClickCallback.noItem();
            }
        }
        if (viewOnClickCallback != null) {
            viewOnClickCallback.refresh();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the map rather than the list; both are built from the same map in each refresh,
        // so their sizes match.
        return linkedHashMap == null ? 0 : linkedHashMap.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.ivItemOptionalAccountDeleteView.setOnClickListener(view -> {
            // The delete goes to the cache by key, and the refresh then reloads the map from the
            // cache, so the row disappears only through that reload.
            SharePreferencesCache.deleteOptionalAccount(list.get(position));
            refreshDataNumber();
        });
        // Looks up the bean by the row's key, so the callback receives the full saved entry rather
        // than just the name.
        holder.rlItemOptionalAccountLayout.setOnClickListener(view -> viewOnClickCallback.onClick(linkedHashMap.get(list.get(position))));

        holder.tvItemOptionalAccountUserName.setText(list.get(position));

    }
}
