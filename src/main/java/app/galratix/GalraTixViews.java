package app.galratix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Views of the quote meter page (mx_/tc_setting_quote_meter_view_ctrl). Every field starts null
 * and is filled by GalraTixFragment when it inflates the layout.
 */
public final class GalraTixViews {
	public RelativeLayout titleView;
	public RelativeLayout accumView;
	public RelativeLayout freeView;
	public RelativeLayout chargeView;
	public RelativeLayout dialogView;
	public RelativeLayout remarkView;

	public CustImageButton backButton;
	public Button confirmButton;

	/**
	 * Separators are plain Views, so any widget the layout uses for a line fits.
	 */
	public View sepView1;
	public View sepView2;
	public View sepView3;
	public View sepView4;
	public View sepView5;

	public TextView titleLabel;
	public ImageView titleImage;

	public TextView accumCaption;
	public TextView accumValue;

	/**
	 * The free and charge blocks have the same shape: left, op, ed and max captions, with values
	 * only for left and max.
	 */
	public TextView freeLeftCaption;
	public TextView freeLeftValue;
	public TextView freeOpCaption;
	public TextView freeEdCaption;
	public TextView freeMaxCaption;
	public TextView freeMaxValue;

	public TextView chargeLeftCaption;
	public TextView chargeLeftValue;
	public TextView chargeOpCaption;
	public TextView chargeEdCaption;
	public TextView chargeMaxCaption;
	public TextView chargeMaxValue;

	public TextView questionLabel;
	public TextView calcLabel;
	public TextView remarkText;
}
