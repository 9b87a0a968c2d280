/*
 * Runs one of three UI updates chosen by kind, with the three Object fields holding different
 * types for each kind. Kinds 0 and 1 set a TextView (subject) to a String (payload) and colour it.
 * Any other kind replaces the contents of a SectionListAdapter (target) with two lists of lists,
 * then recounts its rows before notifying it.
 */
package app.chart.ui;

import android.widget.TextView;

import app.caldalio.SectionListAdapter;
import app.text.StringUtils;
import app.util.CellStyle;
import app.util.ColorUtil;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class TextUpdateTask implements Runnable {

    public final Object target;

    public final Object subject;

    public final Serializable payload;
    public final boolean flash;
    public final int kind;

    public TextUpdateTask(Object target, Object subject, Serializable payload, boolean flash, int kind) {
        this.kind = kind;
        this.target = target;
        this.subject = subject;
        this.payload = payload;
        this.flash = flash;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CellStyle cellStyle = CellStyle.StyleVal;
                TextView textView = (TextView) this.subject;
                String str = (String) this.payload;
                textView.setText(str != null ? str : "");
                // Empty or null text clears the cell without restyling it.
                if (StringUtils.isEmpty(str)) {
                    return;
                }
                ColorUtil.setColorByStyle(textView, cellStyle, null, this.flash);
                return;
            case 1:
                CellStyle valueStyle = CellStyle.StyleVal;
                TextView valueView = (TextView) this.subject;
                String valueText = (String) this.payload;
                valueView.setText(valueText != null ? valueText : "");
                if (StringUtils.isEmpty(valueText)) {
                    return;
                }
                // Kind 1 differs from kind 0 only by switching to ValSub while the static compact
                // flag is on.
                if (UCOrderQueueView.compact) {
                    valueStyle = CellStyle.ValSub;
                }
                ColorUtil.setColorByStyle(valueView, valueStyle, null, this.flash);
                return;
            default:
                SectionListAdapter sectionListAdapter = (SectionListAdapter) this.target;
                // Clearing first makes this a replacement, so a null or empty list leaves the
                // section empty rather than keeping old items.
                sectionListAdapter.dataItems.clear();
                if (((ArrayList) this.subject) != null && ((ArrayList) this.subject).size() > 0) {
                    sectionListAdapter.dataItems.addAll((ArrayList) this.subject);
                }
                sectionListAdapter.headerItems.clear();
                if (((ArrayList) this.payload) != null && ((ArrayList) this.payload).size() > 0) {
                    sectionListAdapter.headerItems.addAll((ArrayList) this.payload);
                }
                // rowCount is the total of all inner list sizes in both collections, so every
                // element must itself be an ArrayList. For example, data [[a, b], [c]] with
                // headers [[h]] gives 4.
                sectionListAdapter.rowCount = 0;
                Iterator it = sectionListAdapter.dataItems.iterator();
                while (it.hasNext()) {
                    sectionListAdapter.rowCount += ((ArrayList) it.next()).size();
                }
                Iterator extraIt = sectionListAdapter.headerItems.iterator();
                while (extraIt.hasNext()) {
                    sectionListAdapter.rowCount += ((ArrayList) extraIt.next()).size();
                }
                // The adapter is notified only after rowCount matches the new lists.
                sectionListAdapter.notifyDataSetChanged();
                return;
        }
    }
}
