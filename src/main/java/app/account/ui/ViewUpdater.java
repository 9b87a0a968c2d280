/*
 * Runnable with two modes fixed by the constructor used: mode 0 fills the login screen's item
 * picker and sets up the trade server button, mode 1 styles one TextView row of a PairDataView.
 * The untyped payload, target and extra fields are cast back in run() to the types the matching
 * constructor took, so a mode and its field types must stay in step or the casts fail.
 */
package app.account.ui;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import app.enums.AppSettingKey;
import app.login.ItemPickerView;
import app.ui.list.PairDataView;
import app.ui.list.RowClickListener;

import java.util.ArrayList;

public final class ViewUpdater implements Runnable {
  public final int mode;
  public final Object payload;
  public final Object target;
  public final int index;
  public final boolean enabled;
  public final Object extra;

  public ViewUpdater(LoginFragment payload, ArrayList target, int index, boolean enabled, String extra) {
    this.mode = 0;
    this.payload = payload;
    this.target = target;
    this.index = index;
    this.enabled = enabled;
    this.extra = extra;
  }

  @Override
  public void run() {
    int mode = this.mode;
    boolean enabled = this.enabled;
    int index = this.index;
    Object target = this.target;
    Object extra = this.extra;
    Object payload = this.payload;
    switch (mode) {

        case 0:
          LoginFragment screen = (LoginFragment) payload;
          ArrayList list = (ArrayList) target;
          String url = (String) extra;
          app.login.ItemPickerView loginPanel = screen.loginPanel;
          if (loginPanel != null) {
            // index and list go straight to the picker. enabled sets the trade server button's
            // visibility, and extra, a URL string, becomes its label.
            loginPanel.setItems(index, list);
          }
          LoginViews views = screen.views;
          View tradeServerButton = (Button) views.tradeServerButton;
          if (tradeServerButton != null) {
            boolean show = enabled;
            tradeServerButton.setVisibility(show ? View.VISIBLE : View.GONE);
            ((Button) views.tradeServerButton).setText(url);
          }
          break;

        default:
          PairDataView pairDataView = (PairDataView) payload;
          TextView row = (TextView) target;
          AppSettingKey settingKey = (AppSettingKey) extra;
          // The row is tagged with its setting key, kept to one right-aligned line that is cut
          // with an ellipsis at the end, and sized in pixels from the view's fontSize.
          row.setTag(settingKey);
          row.setLines(1);
          row.setSingleLine(true);
          row.setTextSize(TypedValue.COMPLEX_UNIT_PX, pairDataView.fontSize);
          row.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
          row.setIncludeFontPadding(false);
          row.setEllipsize(TextUtils.TruncateAt.END);
          // When disabled the row gets background resource 0, which removes its background, no
          // click listener and clickable false. When enabled it gets the divider resource for its
          // index and a RowClickListener with code 1.
          int bg_res = 0;
          if (enabled) {
            bg_res = pairDataView.rowDividerColor(index);
          }
          row.setBackgroundResource(bg_res);
          View.OnClickListener listener = null;
          if (enabled) {
            listener = new RowClickListener(
                pairDataView, row, 1
            );
          }
          row.setOnClickListener(listener);
          row.setClickable(enabled);
          break;
    }
  }

  public ViewUpdater(PairDataView payload, TextView target, AppSettingKey extra, boolean enabled, int index) {
    this.mode = 1;
    this.payload = payload;
    this.target = target;
    this.extra = extra;
    this.enabled = enabled;
    this.index = index;
  }
}
