/*
 * Keeps one list of items that the inner RecyclerView adapter reads for the count, the view type
 * and the binding, while subclasses map each view type to a holder. Loaders feed it through
 * LoadCallback, and each loaded page is appended with a range-insert notice, so only the new rows
 * are bound.
 */
package com.veltevio.cloudmachine.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.cloudmachine.util.ToastUtil;
import com.veltevio.common.cloudmachine.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items and the RecyclerView adapter that shows them; subclasses build a holder for each
 * view type. RecyclerView.Adapter's own createViewHolder is final, so this class hands its adapter
 * out through getAdapter() instead of extending it. It is also the LoadCallback of a loader: loaded
 * items are appended.
 */
public abstract class BaseRecyclerAdapter implements LoadCallback {

    /**
     * An item tells the view type of the holder that shows it.
     */
    public interface Item {
        int getViewType();
    }

    /**
     * Only onLoaded changes this list. The adapter's count and positions all index into it, so any
     * other edit must be paired with a notify call.
     */
    private final List<Item> items = new ArrayList<>();

    private final RecyclerView.Adapter<BaseViewHolder> adapter = new RecyclerView.Adapter<BaseViewHolder>() {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return BaseRecyclerAdapter.this.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The holder is raw, so bind takes the item unchecked. The holder built for a view
            // type must expect the item class that returns that view type.
            holder.bind(items.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    protected abstract BaseViewHolder createViewHolder(ViewGroup viewGroup, int viewType);

    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public RecyclerView.Adapter<BaseViewHolder> getAdapter() {
        return adapter;
    }

    @Override
    public void onLoaded(List loaded) {
        // Worked case: with 10 items held and 5 loaded, start is 10 and rows 10 through 14 are
        // reported as inserted.
        int start = items.size();
        // The elements must be Items. The raw List is not checked here, and a non-Item fails
        // later, when getItemViewType casts it.
        items.addAll(loaded);
        adapter.notifyItemRangeInserted(start, loaded.size());
    }

    @Override
    public void onFailed() {
        ToastUtil.show(R.string.load_failed);
    }
}
