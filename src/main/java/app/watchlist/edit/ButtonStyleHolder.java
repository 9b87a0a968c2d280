package app.watchlist.edit;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.order.ui.CancelOrderView;

/**
 * View references shared by several small screens and rows (index header, calendar, order and
 * position rows, order detail and cancel views, fund and e-IPO confirmations, the quote detail
 * pager): each owner fills the views of its own layout and leaves the others null.
 */
public final class ButtonStyleHolder
{
	/**
	 * The fields are sorted by name, not by owner; a screen fills only its own layout's views, so
	 * any field may be null.
	 */
	public View availQtyLabel;
	public View backButton;
	public View background;
	public View bottomSeparator;
	/**
	 * backButton and btnBack are separate fields; setting one leaves the other as it is, and the
	 * same goes for imageLogo and imgLogo.
	 */
	public View btnBack;
	public View btnConfirm;
	public View buySellText;
	public View cancelButton;
	public View capOrderLabel;
	public View capStatusLabel;
	public View capSymbolLabel;
	public View choiceView;
	public View clientIdText;
	public View coverQtyLabel;
	public View dateContainer;
	public View dateText;
	public View exchange2Label;
	public TextView exchangeLabel;
	public View executedLabel;
	public View fallbackText;
	public View footerView;
	/**
	 * The weekday labels, monLabel to sunLabel, belong to the calendar layout.
	 */
	public View friLabel;
	public View icon;
	public View imageLogo;
	public View imgLogo;
	public View indicator;
	public View industryButton;
	public View industrySeparator;
	public View lblCapCode;
	public TextView lblExchg;
	public View lblName;
	public TextView lblSymbol;
	public TextView lblTitle;
	public View loadingIcon;
	public View localIndexButton;
	public View localSeparator;
	public View marketValueLabel;
	public View monLabel;
	public TextView nameLabel;
	public TextView nextButton;
	public View nominalLabel;
	public View okButton;
	public View orderTypeLabel;
	public TextView ornLabel;
	public TextView ornValueLabel;
	public View outstandingText;
	/**
	 * This field is typed CancelOrderView, so only such a view can be stored here.
	 */
	public CancelOrderView owner;
	/**
	 * Keep the registered callback so the same instance can be unregistered from the pager.
	 */
	public ViewPager2.OnPageChangeCallback pageCallback;
	public View pinInput;
	public View pinLabel;
	public TextView prevButton;
	public View priceLabel;
	public View priceText;
	public View profitLabel;
	public View qtyLabel;
	public View qtyText;
	public View refText;
	public View remarkText;
	public View satLabel;
	public View selectedIndicator;
	public View sideLabel;
	public View statusLabel;
	public View statusText;
	public View statusView;
	public View stockNameView;
	public View sunLabel;
	public TextView symbolLabel;
	public View table;
	public View thuLabel;
	public View titleImage;
	public TextView titleLabel;
	public View titleLayout;
	public View topSeparator;
	public View topView;
	public View tueLabel;
	public View valStatusLabel;
	public View viewPager;
	public View viewPanel;
	public View viewTable;
	public View viewTop;
	public View wedLabel;
	public View worldIndexText;
	public View worldIndexTypeText;
	public View worldIndexView;
	public View worldSeparator;
	public TextView yearMonthLabel;
}
