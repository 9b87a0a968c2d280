package app.equity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import app.base2.PopupDialog;

/**
 * View references shared by the AH equity page (balance and price boxes), the trade history
 * filter panel and the fund ticket input view: each owner fills the views of its own layout and
 * leaves the others null.
 */
public final class ButtonHolder
{
	/**
	 * Every field starts null; an owner reads only the fields its own layout filled.
	 */
	public View backButton;
	public View searchButton;
	public View fromCaption;
	public View fromValue;
	public View toCaption;
	public View toValue;
	public View symbolLabel;
	public View exchangeLabel;
	public View nameLabel;
	public View titleLabel;
	public View lastQueryLabel;
	public View buySellCaption;
	public View statusCaption;
	public View separator;
	/**
	 * Typed as RelativeLayout, unlike most fields here, so no cast is needed.
	 */
	public RelativeLayout selectMenuButton;
	public TextView selectMenuLabel;
	public View resetButton;
	public View confirmButton;
	public View statusSelect;
	public View buySellSelect;
	public View dateSelect;
	public View panel;
	public View refreshLayout;
	public View table;
	public PopupDialog popup;
	public View currencyInput;
	public View currency;
	public View amount;
	public View qty;
	public View subMinView;
	public View holdQtyView;
	public View cashBalView;
	public View redeemAllView;
	public View agreeView;
	public View selectInput;
	public View currencyCaption;
	public View currencyValue;
	public View qtyCaption;
	public View qtyValue;
	public View amountCaption;
	public View amountValue;
	public View subMinLabel;
	public View holdQtyLabel;
	public View cashBalLabel;
	public View redeemAllLabel;
	public View agreeLabel;
	public View amountButton;
	public View qtyButton;
	public View redeemAllButton;
	public View agreeButton;
	public View numPad;
	public CompositeCtrl ctrl;
	public RelativeLayout firstBalanceLayout;
	/**
	 * The first balance row; the second row repeats the layout with boxes 3 and 4 and separators 3
	 * and 4.
	 */
	public UCBalanceBoxView balanceBox1;
	public UCBalanceBoxView balanceBox2;
	public View sep1;
	public View sep2;
	public RelativeLayout priceLayout;
	public UCPriceBoxView priceBox1;
	public UCPriceBoxView priceBox2;
	public UCPriceBoxView priceBox3;
	/**
	 * Each price button goes with the price box of the same number.
	 */
	public View price1Button;
	public View price2Button;
	public View price3Button;
	public RelativeLayout secondBalanceLayout;
	public UCBalanceBoxView balanceBox3;
	public UCBalanceBoxView balanceBox4;
	public View sep3;
	public View sep4;
	public RelativeLayout priceLayout2;
	public UCPriceBoxView priceBox4;
	public UCPriceBoxView priceBox5;
	public UCPriceBoxView priceBox6;
	public View price4Button;
	public View price5Button;
	public View price6Button;
	public UCMenuView menu;
	/** Trade history filter panel: the date-picker button, its font-sized label and its arrow label. */
	public View secondaryPanel;
	/**
	 * dateLabel is the font-sized label and datePickerLabel the arrow label.
	 */
	public View dateLabel;
	public View datePickerLabel;
	/** Fund ticket input: the layouts and the subscribe label that FieldVisibilityTask shows or hides; nothing fills them. */
	public View layLimit;
	/**
	 * Always null, so FieldVisibilityTask has to cope with null layouts.
	 */
	public View layQty;
	public View layUnit;
	public View layAmt;
	public View lblSubscribe;
}
