/*
 * Spaces the items of a three-column RecyclerView grid so that a fixed-width item sits inside each
 * equal third of the screen width.
 */
package com.veltevio.cloudmachine.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltevio.cloudmachine.util.AppContext;
import com.veltevio.cloudmachine.util.ScreenUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Computed once per decoration instance, so a later change in screen width is not picked up.
     */
    private final int columnWidth = ScreenUtil.getScreenWidth() / 3;
    private final int itemWidth = ScreenUtil.dp2px(AppContext.getApplication(), 105.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column is the position modulo 3. The first column gets a 15 dp left margin, the last
        // column a 15 dp right margin, and the middle column is centred. For example, a 360 px
        // column with 315 px items and a 45 px margin gives left 45 and right 0, then 22 on both
        // sides, then left 0 and right 45.
        if (position % 3 == 0) {
            outRect.left = ScreenUtil.dp2px(AppContext.getApplication(), 15.0F);
            outRect.right = columnWidth - outRect.left - itemWidth;
        } else if (position % 3 == 1) {
            outRect.left = outRect.right = (columnWidth - itemWidth) / 2;
        } else {
            outRect.right = ScreenUtil.dp2px(AppContext.getApplication(), 15.0F);
            outRect.left = columnWidth - outRect.right - itemWidth;
        }
    }
}
