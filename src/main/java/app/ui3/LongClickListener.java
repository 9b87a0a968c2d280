/*
 * Long-press handler that starts a drag on a TCCustListView. It finds the row under the list's
 * recorded press point, draws that row into a bitmap used as the drag image, hides the row and
 * marks the drag active. The drag state lives in the list's own fields, which this sets before
 * calling resetDrag.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public final class LongClickListener implements AdapterView.OnItemLongClickListener {
    public final TCCustListView listView;

    public LongClickListener(TCCustListView view) {
        this.listView = view;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int p_Pos, long id) {
        TCCustListView list = this.listView;
        // The drag starts with no scroll offset.
        list.scrollOffset = 0;
        // Uses the list's own downX and downY rather than p_Pos, so the row chosen is the one
        // under the press point.
        int itemPosition = list.pointToPosition(list.downX, list.downY);
        int childIndex = itemPosition - list.getFirstVisiblePosition();
        // Only visible children start a drag; a miss (negative) does nothing, yet the press is
        // still consumed.
        if (childIndex >= 0) {
            View child = list.getChildAt(childIndex);
            list.getAdapter().getItemId(itemPosition);
            list.getClass();
            int width = child.getWidth();
            int height = child.getHeight();
            int top = child.getTop();
            int left = child.getLeft();
            // Snapshot the row and outline it in black as the drag image.
            Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas drawCanvas = new Canvas(bitmap);
            child.draw(drawCanvas);
            Canvas canvas = new Canvas(bitmap);
            Rect frame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5.0F);
            paint.setColor(-16777216);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            canvas.drawRect(frame, paint);
            BitmapDrawable drawable = new BitmapDrawable(list.getResources(), bitmap);
            // originBounds keeps the row's starting place, and dragBounds is a separate copy, so
            // moving the drag image leaves originBounds unchanged.
            list.originBounds = new Rect(left, top, left + width, top + height);
            Rect bounds = new Rect(list.originBounds);
            list.dragBounds = bounds;
            drawable.setBounds(bounds);
            list.dragImage = drawable;
            child.setVisibility(View.INVISIBLE);
            list.dragActive = true;
            list.resetDrag();
        }
        return true;
    }
}
