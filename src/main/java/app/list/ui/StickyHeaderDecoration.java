/*
 * Draws one pinned section header over a UITableView after its rows are drawn. The table's
 * callbacks create a RowHolder once; it is measured and laid out by hand against the list size and
 * kept in the header field. On each draw, the section of the first visible child decides whether
 * the holder must be unbound and rebound to a new section. A rebind also moves the holder's
 * RowHolder.themeState registrations for language, theme and ratio. The header is then drawn at
 * the top, or shifted to the top child's top when the next position has row -1.
 */
package app.list.ui;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.ui2.TableRange;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Reused across draws. A sectionIndex of -1 counts as not bound, so no unbind or unregister
     * runs for it.
     */
    public RowHolder header;

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        // Other RecyclerView types draw nothing, since the code needs the table's callbacks and
        // rangeAt.
        if (parent instanceof UITableView == false) return;
        final UITableView table = (UITableView) parent;
        TableCallbacks cb = table.callbacks;
        if (cb == null) return;
        final int sectionCount = cb.getSectionCount();
        // With no callbacks or no sections nothing is drawn and no header holder is created.
        if (sectionCount < 1) return;
        if (header == null)
        {
            header = table.callbacks.createSectionHolder(table, parent);
            View headerView = header.itemView;
            // manual layout
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            // Width is EXACTLY the list width and height is UNSPECIFIED, so the header takes its
            // own height. getChildMeasureSpec removes the list padding and applies the view's
            // layout params, so a MATCH_PARENT width becomes the list width minus horizontal
            // padding.
            int height = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int widthSpec = ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
            int heightSpec = ViewGroup.getChildMeasureSpec(height, parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);
            headerView.measure(widthSpec, heightSpec);
            // Laid out at the origin; its place on screen comes only from the canvas translation
            // below.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
        // the header follows the section of the first visible child
        View topChild = parent.getChildAt(0);
        if(parent.getChildCount()>1) {
            parent.getChildAt(0);
        }
        RecyclerView.ViewHolder vh = topChild != null ? parent.getChildViewHolder(topChild) : null;
        // With no children the position is -1, so the ranges are looked up for -1 and 0.
        int topChildPosition = vh != null ? vh.getPosition() : -1;
        TableRange tr = UITableView.rangeAt(table, topChildPosition);
        TableRange nextTr = UITableView.rangeAt(table, topChildPosition + 1);
        int sectionIdx = tr.section;
        // Rebinding only when the section changes keeps bind calls out of ordinary scroll frames.
        boolean replaceHeader = sectionIdx != header.sectionIndex;
        if (replaceHeader)
        {
            if (header.sectionIndex != -1)
            {
                // The old section's binding and setting listeners are dropped before the new ones
                // are added.
                table.callbacks.unbindSectionHeader(header);
                // stop listening for setting changes
                RowHolder.themeState.unregister(header, AppSettingKey.CurrLang);
                RowHolder.themeState.unregister(header, AppSettingKey.CurrTheme);
                RowHolder.themeState.unregister(header, AppSettingKey.CurrRatio);
                header.sectionIndex = -1;
            }
            RowHolder.themeState.register(header, AppSettingKey.CurrLang);
            RowHolder.themeState.register(header, AppSettingKey.CurrTheme);
            RowHolder.themeState.register(header, AppSettingKey.CurrRatio);
            header.sectionIndex = sectionIdx;
            // Bound first, then given the current theme, language and font scale, so a newly bound
            // header looks current even if no setting-change event arrives.
            table.callbacks.bindSectionHeader(table, header, sectionIdx);
            // apply current appearance settings
            ScreenSettings st = ScreenSettings.getInstance();
            header.applyTheme(st.theme);
            header.applyLanguage(st.language);
            header.applyFontScale(st.fontScale);
        }
        View headerView = header.itemView;
        View dynamicReplaceChildView = null;
        // the header moves with the top child only when the next position has no row index
        if (nextTr.row == -1)
        {
            dynamicReplaceChildView = topChild;
        }
        if (headerView != null)
        {
            float offsetY = 0;
            if (dynamicReplaceChildView != null)
            {
                View child = dynamicReplaceChildView;
                // Example: if the top child's top is at -20 px, the header is drawn 20 px higher
                // and leaves with its section.
                offsetY = child.getTop();
            }
            // save and restore keep the translation from affecting anything drawn on this canvas
            // afterwards.
            canvas.save();
            canvas.translate(0, offsetY);
            headerView.draw(canvas);
            canvas.restore();
        }
    }
}
