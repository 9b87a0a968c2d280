package app.layout.store;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Child positions of a layout manager along one axis: orientation 0 is horizontal (left/right),
 * any other value vertical (top/bottom). Decorations and margins count as part of the child.
 */
public final class AxisHelper implements BoundsCallback {
    public final RecyclerView.LayoutManager layoutManager;
    public final int orientation;

    public AxisHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        this.layoutManager = layoutManager;
        this.orientation = orientation;
    }

    @Override
    public int getDecoratedStart(View view) {
        // Throws ClassCastException if the child's params are not RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (orientation == 0) {
            // The margin widens the child outward, e.g. decorated left 40 with left margin 8 gives
            // 32.
            return layoutManager.getDecoratedLeft(view) - params.leftMargin;
        }
        return layoutManager.getDecoratedTop(view) - params.topMargin;
    }

    @Override
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (orientation == 0) {
            // The end grows by the margin, e.g. decorated right 200 with right margin 8 gives 208.
            return layoutManager.getDecoratedRight(view) + params.rightMargin;
        }
        return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
    }
}
