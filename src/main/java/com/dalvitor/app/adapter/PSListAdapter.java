/*
 * Gives the RecyclerView one item_ps_list row per element of the list set by updateData. Filling
 * each row is left to the abstract onBindView, so each caller binds from its own typed list.
 */
package com.dalvitor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvitor.app.R;
import com.dalvitor.common.base.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Course rows over the list given to updateData; the caller binds each row in onBindView.
 */
public abstract class PSListAdapter extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private Context mContext;
    /**
     * Stays empty until updateData is called, so the count is 0 before then.
     */
    private List<?> mList = new ArrayList<>();

    public PSListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the reference without notifying. Callers set it before setAdapter or call
     * notifyDataSetChanged afterwards.
     */
    public void updateData(List<?> list) {
        mList = list;
    }

    public abstract void onBindView(BaseRecyclerHolder holder, int position);

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ps_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        onBindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
