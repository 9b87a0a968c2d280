/*
 * Applies background resources and placeholder text and color to one CustEditText when run, and
 * does nothing if the field is null.
 */
package app.order.ticket;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditTextStyler implements Runnable {
  public final CustEditText editText;
  public final boolean highlighted;
  public final int normalBackground;
  public final int highlightBackground;
  public final int highlightBackgroundRes;
  public final String placeHolder;
  public final int placeHolderColor;

  public EditTextStyler(CustEditText editText, boolean highlighted, int normalBackground, int highlightBackground, int highlightBackgroundRes, String placeHolder, int placeHolderColor) {
    this.editText = editText;
    this.highlighted = highlighted;
    this.normalBackground = normalBackground;
    this.highlightBackground = highlightBackground;
    this.highlightBackgroundRes = highlightBackgroundRes;
    this.placeHolder = placeHolder;
    this.placeHolderColor = placeHolderColor;
  }

  @Override
  public final void run() {
    CustEditText editText = this.editText;
    if (editText == null) {
      return;
    }
    // Highlight is always switched off first, whatever the highlighted flag says; the flag only
    // picks the normal background.
    editText.setHighlight(false);
    // Both choices go to setBackgroundResource, so they are resource ids, while
    // highlightBackgroundRes is set separately as the highlight-state background.
    int bg = this.highlighted ? this.highlightBackground : this.normalBackground;
    editText.setBackgroundResource(bg);
    editText.setBackgroundHighlightResource(this.highlightBackgroundRes);
    editText.setPlaceHolder(this.placeHolder);
    editText.setPlaceHolderColor(this.placeHolderColor);
  }
}
