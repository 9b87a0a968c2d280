package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.carousel.CarouselLayoutManager;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class KeylineDebugDecoration extends RecyclerView.ItemDecoration {

    public final Paint keylinePaint = new Paint();
    public final List keylines = Collections.unmodifiableList(new ArrayList<>());

    public KeylineDebugDecoration() {
        keylinePaint.setStrokeWidth(5.0f);
        // This is the starting colour; each draw replaces it per keyline.
        keylinePaint.setColor(-65281);
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.State state) {

        Paint paint = keylinePaint;
        // The width is read from resources on every draw, overriding the 5.0f set in the
        // constructor.
        paint.setStrokeWidth(
            recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));

        Iterator iterator = keylines.iterator();
        while (iterator.hasNext()) {
            iterator.next().getClass();
            // Blend of the two keyline colours at ratio 0.
            float inverseRatio = 1.0f - 0.0f;
            // With ratio 0 the first colour adds nothing, so each channel equals the channel of
            // -65281.
            float alpha = Color.alpha(-16776961) * 0.0f + Color.alpha(-65281) * inverseRatio;
            float red = Color.red(-16776961) * 0.0f + Color.red(-65281) * inverseRatio;
            float green = Color.green(-16776961) * 0.0f + Color.green(-65281) * inverseRatio;
            float blue = Color.blue(-16776961) * 0.0f + Color.blue(-65281) * inverseRatio;
            paint.setColor(
                Color.argb((int) alpha, (int) red, (int) green, (int) blue));

            float startX;
            float startY;
            float stopX;
            float stopY;
            // When isHorizontal() is true, x stays 0 at both ends and the line is vertical. Otherwise y
            // stays 0 and the line is horizontal.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                startX = 0.0f;
                CarouselAxisState axisState =
                    axisStateOf((CarouselLayoutManager) recyclerView.getLayoutManager());

                // Mode 0 starts the line at 0. Any other mode starts it at getPaddingTop().
                startY = switch (axisState.mode) {
                    case 0 -> 0;
                    default -> axisState.layoutManager.getPaddingTop();
                };

                stopX = 0.0f;
                CarouselAxisState axisState2 =
                    axisStateOf((CarouselLayoutManager) recyclerView.getLayoutManager());

                // Mode 0 ends the line at getHeight(). Other modes end it getPaddingBottom() short of it.
                stopY = switch (axisState2.mode) {
                    case 0 -> axisState2.layoutManager.getHeight();
                    default -> axisState2.layoutManager.getHeight() -
                        axisState2.layoutManager.getPaddingBottom();
                };

            } else {
                CarouselAxisState axisState3 =
                    axisStateOf((CarouselLayoutManager) recyclerView.getLayoutManager());

                // Mode 0 starts at getPaddingLeft(). Other modes start at 0.
                startX = switch (axisState3.mode) {
                    case 0 -> axisState3.layoutManager.getPaddingLeft();
                    default -> 0;
                };

                startY = 0.0f;
                CarouselAxisState axisState4 =
                    axisStateOf((CarouselLayoutManager) recyclerView.getLayoutManager());

                // Mode 0 ends getPaddingRight() short of getWidth(). Other modes end at getWidth().
                stopX = switch (axisState4.mode) {
                    case 0 -> axisState4.layoutManager.getWidth() -
                        axisState4.layoutManager.getPaddingRight();
                    default -> axisState4.layoutManager.getWidth();
                };

                stopY = 0.0f;
            }
            c.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    /**
     * The orientation helper for the layout manager's orientation: mode 0 serves a vertical
     * carousel, mode 1 a horizontal one.
     */
    private static CarouselAxisState axisStateOf(CarouselLayoutManager layoutManager) {
        int orientation = layoutManager.getOrientation();
        return new CarouselAxisState(orientation, layoutManager,
            orientation == CarouselLayoutManager.VERTICAL ? 0 : 1);
    }
}
