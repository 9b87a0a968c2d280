package app.melbelio;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Views of the amend order page (MelbeLioFragment.onCreateView): title, order name and symbol,
 * status, order type and validity rows, and the price 1-3 and quantity rows with their step
 * buttons. A field stays null when the inflated layout has no such id.
 */
public final class ItemViewHolder {
	public TextView titleLabel;
	public ImageView titleImage;
	public RelativeLayout titleContainer;
	public RelativeLayout basicView;
	public CustImageButton backButton;
	public TextView orderNameLabel;
	public TextView nameLabel;
	public TextView symbolLabel;
	public TextView exchangeLabel;
	public Button confirmButton;
	public TextView statusCaption;
	public TextView statusValue;
	public TextView orderTypeCaption;
	public TextView orderTypeValue;
	public TextView validityCaption;
	public TextView validityValue;
	/**
	 * Each of the four containers holds one editable row with a caption, a value, a button and up
	 * and down step buttons.
	 */
	public RelativeLayout price1Container;
	public RelativeLayout price2Container;
	public RelativeLayout price3Container;
	public RelativeLayout qtyContainer;
	public Button price1UpButton;
	public Button price1DownButton;
	public Button price1Button;
	public TextView price1Caption;
	public TextView price1Value;
	/**
	 * Only the first price row has this extra label.
	 */
	public TextView price1Special;
	public Button price2UpButton;
	public Button price2DownButton;
	public Button price2Button;
	public TextView price2Caption;
	public TextView price2Value;
	public Button price3UpButton;
	public Button price3DownButton;
	public Button price3Button;
	public TextView price3Caption;
	public TextView price3Value;
	public Button qtyUpButton;
	public Button qtyDownButton;
	public Button qtyButton;
	public TextView qtyCaption;
	public TextView qtyValue;
	public TextView ornCaption;
}
