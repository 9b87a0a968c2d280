/*
 * Holds plain references to the labels, values, dividers, buttons and input of the transfer form.
 * Every field is public and starts null, so code that inflates the layout must assign them before
 * use.
 */
package app.cashtransfer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class FormViewHolder {
   public TextView hintText;
   public TextView labelExtra;
   public TextView labelLow;
   public TextView labelMid;
   public TextView labelTop;
   public TextView labelX;
   public TextView labelY;
   public RelativeLayout rootLayout;
   public TextView valueExtra;
   public TextView valueLow;
   public TextView valueMid;
   public TextView valueTop;
   public TextView valueX;
   public TextView valueY;
   public CustButton buyButton;
   /**
    * ActionClickListener passes this field to showValidation before a transfer or OTP request.
    */
   public CustEditText inputField;
   public CustButton submitButton;
   public View dividerExtra;
   public View dividerLow;
   public View dividerMid;
   public View dividerTop;
   public View dividerX;
   public View dividerY;

}
