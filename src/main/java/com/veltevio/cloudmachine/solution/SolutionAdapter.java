/*
 * Adapter for problem solutions that creates a SolutionViewHolder from the solution layout for
 * view type 1.
 */
package com.veltevio.cloudmachine.solution;

import android.view.ViewGroup;

import com.veltevio.cloudmachine.recycler.BaseRecyclerAdapter;
import com.veltevio.cloudmachine.recycler.BaseViewHolder;
import com.veltevio.common.cloudmachine.lib.R;

public class SolutionAdapter extends BaseRecyclerAdapter {
    @Override
    protected BaseViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // Any other view type throws, so the base adapter must report only type 1.
        switch (viewType) {
            case 1:
                return new SolutionViewHolder(inflate(R.layout.holder_problem_solution, viewGroup));
            default:
                throw new IllegalArgumentException("viewType : " + viewType + "undefined");
        }
    }
}
