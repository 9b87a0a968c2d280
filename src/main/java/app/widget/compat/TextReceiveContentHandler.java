/*
 * Inserts pasted clip items into a TextView's editable text: the first item replaces the selection
 * and each further item goes on a new line. Returning null tells the caller all content was
 * consumed, while a payload from source 2 is handed back untouched.
 */
package app.widget.compat;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

public final class TextReceiveContentHandler implements OnReceiveContentListener {
    public ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        if (payload.getSource() == 2)
            return payload;

        ContentInfoCompat content = payload;
        ClipData clip = content.getClip();
        int flags = content.getFlags();

        TextView target = (TextView) view;
        Editable editable = (Editable) target.getText();
        Context context = target.getContext();

        boolean didFirst = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item item = clip.getItemAt(i);

            CharSequence itemText;
            // With flag bit 1 set, spans are dropped by turning the text into a plain String;
            // otherwise the styled text is kept.
            if ((flags & 1) != 0) {
                itemText = item.coerceToText(context);
                itemText = itemText instanceof Spanned ? itemText.toString() : itemText;
            } else {
                itemText = item.coerceToStyledText(context);
            }

            // Items that coerce to null are skipped, so the first non-null item does the
            // replacing.
            if (itemText == null)
                continue;

            if (!didFirst) {
                int selStart = Selection.getSelectionStart(editable);
                int selEnd = Selection.getSelectionEnd(editable);

                // The bounds are ordered and clamped at 0, so with no selection (-1) the text goes
                // in at the start. E.g. a selection from 7 to 3 becomes 3..7, the cursor moves to
                // 7, and the item replaces 3..7.
                int min = Math.max(0, Math.min(selStart, selEnd));
                int max = Math.max(0, Math.max(selStart, selEnd));

                Selection.setSelection(editable, max);

                editable.replace(min, max, itemText);

                didFirst = true;
            } else {
                // Each further item goes on a new line after the text inserted so far.
                int editableEnd = Selection.getSelectionEnd(editable);
                editable.insert(editableEnd, "\n");

                int newEditableEnd = Selection.getSelectionEnd(editable);
                editable.insert(newEditableEnd, itemText);
            }
        }

        return null;
    }
}
