/*
 * Restyles a CustEditText as a Runnable that is meant to be posted to the UI. It turns the
 * highlight off, picks a normal or red background by error state, and sets the highlight
 * background and the placeholder text and colour. A null edit text makes the run a no-op.
 */
package app.cashtransfer;

import app.res.DrawableIds;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class StyleEditTextTask implements Runnable {
   public final CustEditText editText;
   public final boolean isError;
   public final String placeholder;
   public final int placeholderColor;

   public StyleEditTextTask(CustEditText editText, boolean isError, String placeholder, int placeholderColor) {
      this.editText = editText;
      this.isError = isError;
      this.placeholder = placeholder;
      this.placeholderColor = placeholderColor;
   }

   @Override
   public final void run() {
      // reading the static field makes sure the fragment class is initialised
      int unset = CashTransferConfirmFragment.DEFAULT_MODE;
      CustEditText editText = this.editText;
      if(editText != null) {
         editText.setHighlight(false);
         int background;
         // The red background marks an error; the highlight background set below is the same in
         // both cases.
         if(!this.isError) {
            background = DrawableIds.bg_edit_text_white_flatten;
         } else {
            background = DrawableIds.bg_edit_text_white_flatten_red;
         }

         editText.setBackgroundResource(background);
         editText.setBackgroundHighlightResource(DrawableIds.bg_edit_text_white_flatten_highlight);
         editText.setPlaceHolder(this.placeholder);
         editText.setPlaceHolderColor(this.placeholderColor);
      }
   }
}
