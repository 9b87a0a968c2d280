/*
 * Defers one small UI update as a Runnable. The constructor stores a target, an integer kind and a
 * payload, and run() casts both objects according to the kind and applies one change, such as
 * setting text, toggling enabled state, adding a button or moving focus. Each kind must be paired
 * with the matching target and payload types, because every cast is unchecked and a mismatch
 * throws ClassCastException when run() executes.
 */
package app.order.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.data.Sample;
import app.order.Order2;
import app.order.TradeOrder;
import app.order.ticket.ConfirmRowHolder;
import app.order.ticket.RightSubTicketFragment3;
import app.velvobex.OrderListItemView;
import app.ticket.OrderTicketFragment;
import app.ticket.TicketConfirmRow;
import app.ticket.TicketFragment;
import app.util.ColorUtil;
import annotations.AnnotationPropertyListener;
import app.text.StringUtils;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTextView;

public final class UiUpdateTask
implements Runnable {
    /**
     * Selects the branch that run() takes; note that the constructor takes the target first and
     * the kind second.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public UiUpdateTask(Object object, int n, Object object2) {
        this.kind = n;
        this.target = object;
        this.payload = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 11: {
                ((AnnotationPropertyListener)this.target).owner.textView.setText((CharSequence)this.payload);
                return;
            }
            case 10: {
                View confirmButton = ((OrderTicketFragment)this.target).views.confirmButton;
                if (confirmButton == null) return;
                // The confirm button is enabled only once the sample has a positive timestamp.
                confirmButton.setEnabled(((Sample)this.payload).timestamp > 0L);
                return;
            }
            case 9: {
                ViewGroup buttonContainer = ((OrderTicketFragment)this.target).views.orderTypeContainer;
                if (buttonContainer == null) return;
                buttonContainer.addView((Button)this.payload);
                return;
            }
            case 8: {
                // When the hint view is missing nothing happens; otherwise empty text makes the
                // hint INVISIBLE, which keeps its space in the layout, unlike GONE.
                if (((TicketFragment)this.target).viewHolder.hintText == null) return;
                ((TicketFragment)this.target).viewHolder.hintText.setText((String)this.payload);
                ((TicketFragment)this.target).viewHolder.hintText.setVisibility(StringUtils.isEmpty((String)this.payload) ^ true ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            case 7: {
                TextView textView = ((TicketConfirmRow)this.target).views.value;
                if (textView == null) return;
                textView.setText((String)this.payload);
                return;
            }
            case 6: {
                // A null edit leaves focus unchanged; otherwise the edit is stored as the focused
                // field, highlighted, and focused with the keyboard shown.
                if (this.payload == null) return;
                ((RightSubTicketFragment3)this.target).focusedEdit = (CustEditText)this.payload;
                ((CustEditText)this.payload).setHighlight(true);
                ((RightSubTicketFragment3)this.target).focusedEdit.focusAndShowKeyboard();
                return;
            }
            case 5: {
                if (((RightSubTicketFragment3)this.target).views.ma1Text == null) return;
                ((RightSubTicketFragment3)this.target).views.ma1Text.setText((String)this.payload);
                return;
            }
            case 4: {
                TextView textView = ((ConfirmRowHolder)this.target).views.value;
                if (textView == null) return;
                textView.setText((String)this.payload);
                return;
            }
            case 3: {
                View button = (ImageButton)((OrderListItemView)this.target).holder.button;
                if (button == null) return;
                // The button is enabled only while the order's status equals 2, and any other
                // status disables it.
                button.setEnabled(((TradeOrder)this.payload).status == 2);
                return;
            }
            case 2: {
                TextView textView = (TextView)((OrderMiniFragment)this.target).views.d;
                if (textView == null) return;
                textView.setText((String)this.payload);
                ((TextView)((OrderMiniFragment)this.target).views.d).setVisibility(StringUtils.isEmpty((String)this.payload) ^ true ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            case 1: {
                Order2 order2 = (Order2)this.payload;
                // Colors the status text from the order's status and side.
                ColorUtil.setOrderStatusColor(order2.status, (CustTextView)((OrderMiniFragment)this.target).views.h, order2.smfType, true);
                return;
            }
            case 0: 
        }
        // Kind 0 and any kind without a case reach this point; the payload must be a CustEditText
        // and the target a MultiCancelOrderFragment.
        if (this.payload == null) return;
        ((MultiCancelOrderFragment)this.target).editText = (CustEditText)this.payload;
        ((CustEditText)this.payload).setHighlight(true);
        ((MultiCancelOrderFragment)this.target).editText.focusAndShowKeyboard();
    }
}
