/*
 * Writes a preformatted string into one of a QuoteHolder's labels, as chosen by a mode code. Mode
 * 0 writes sepLeft, mode 1 writes caption, and any other mode writes sepRight. A label that was
 * not found in the layout is skipped.
 */
package app.quote5;

import android.widget.TextView;

public final class SetTextRunnable implements Runnable {
   public final QuoteHolder holder;
   public final String text;
   public final int mode;

   public SetTextRunnable(QuoteHolder holder, String text, int mode) {
      this.mode = mode;
      this.holder = holder;
      this.text = text;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      String text = this.text;
      QuoteHolder holder = this.holder;
      switch(mode) {
      case 0:
         TextView label = holder.fieldLabels.sepLeft;
         if(label != null) {
            label.setText(text);
         }
         return;
      case 1:
         TextView label2 = holder.fieldLabels.caption;
         if(label2 != null) {
            label2.setText(text);
         }
         return;
      // The default case covers mode 2, which QuoteHolder uses for price, and any other value.
      default:
         TextView label3 = holder.fieldLabels.sepRight;
         if(label3 != null) {
            label3.setText(text);
         }

      }
   }
}
