/*
 * A holder that stores the item it was last bound to; a subclass that overrides bind must call
 * super.bind, or item will not be set.
 */
package com.veltevio.cloudmachine.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * The item of the last bind, or null before the first.
     */
    protected T item;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item) {
        this.item = item;
    }
}
