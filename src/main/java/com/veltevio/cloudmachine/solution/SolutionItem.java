/*
 * Wraps one Solution message so that BaseRecyclerAdapter can show it as a row; the solution is
 * fixed at construction.
 */
package com.veltevio.cloudmachine.solution;

import com.veltevio.cloudmachine.proto.SolutionProto;
import com.veltevio.cloudmachine.recycler.BaseRecyclerAdapter;

/**
 * One problem solution in a SolutionAdapter, which builds view type 1.
 */
public class SolutionItem implements BaseRecyclerAdapter.Item {

    private final SolutionProto.Solution solution;

    public SolutionItem(SolutionProto.Solution solution) {
        this.solution = solution;
    }

    public SolutionProto.Solution getSolution() {
        return solution;
    }

    @Override
    public int getViewType() {
        // The constant 1 for every solution row; it must match the view type that the adapter's
        // createViewHolder checks for.
        return 1;
    }
}
