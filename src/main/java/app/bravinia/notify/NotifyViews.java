package app.bravinia.notify;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * Views of a confirm page with a top bar, a back button, a table of caption/value rows and a
 * confirm button (the e-IPO confirm page, app.lanlatix.EipoConfirmFragment), and the action
 * buttons of the notification page.
 */
public final class NotifyViews {
    /**
     * Every field starts null until its page assigns it. Read them only after the page has filled
     * them in.
     */
    public RelativeLayout root;
    public TextView titleText;
    public ImageButton backButton;
    public Button confirmButton;
    public UITableView table;
    // The four action buttons of the notification page (app.bravinia.notify.BraviNiaNotifyFragment);
    // ViewRefreshTask kind 8 highlights the active one.
    public Button inputButton;
    public Button focusButton;
    public Button submitButton;
    public Button clearButton;
}
