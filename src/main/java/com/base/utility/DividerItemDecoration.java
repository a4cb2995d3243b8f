/*
 * Paints a light gray line one density-independent pixel tall below every child the RecyclerView
 * currently has laid out.
 */
package com.base.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin line under each row.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final float height;

    public DividerItemDecoration(Context context) {
        paint.setColor(Color.LTGRAY);
        // Density is in pixels per dp, so the line is 1 dp tall: 3 pixels on a display with
        // density 3.0.
        height = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Spans the parent's padded width, starting at the child's bottom edge.
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}
