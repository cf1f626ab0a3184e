/*
 * RecyclerView adapter that lists script items in a single holder layout. Run clicks are forwarded
 * through one shared listener. The adapter keeps its own list, which setItems fills, and binds
 * each position's item and the current listener into a ScriptViewHolder.
 */
package com.veltevio.cloudmachine.solution;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.cloudmachine.proto.ScriptListProto;
import com.veltevio.common.cloudmachine.lib.R;

import java.util.ArrayList;
import java.util.List;

public class ScriptListAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<ScriptListProto.ScriptItem> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a ScriptViewHolder.
        bindHolder((ScriptViewHolder) holder , position);
    }

    public ScriptListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the list that was passed in
     * don't show here. A null argument throws only after the list has been cleared.
     */
    public void setItems(List<ScriptListProto.ScriptItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public ScriptViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_script_list, parent, false);
        return new ScriptViewHolder(view);
    }

    public void bindHolder(ScriptViewHolder holder, int position) {
        holder.bind(items.get(position));
        // The listener is set again on every bind, so a recycled holder picks up the current one.
        holder.setListener(listener);
    }

    public void setListener(OnScriptClickListener listener) {
        this.listener = listener;
    }

    private OnScriptClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static interface OnScriptClickListener {
        void onScriptClick(int id);
    }
}
