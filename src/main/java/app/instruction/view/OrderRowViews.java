/*
 * Holds view references and nothing else, with no logic and no constructor. Every field starts
 * null and stays null until the code that inflates a layout assigns it, so readers must expect
 * null for any view their layout lacks. The generically numbered fields and the named
 * order-details fields form two separate groups.
 */
package app.instruction.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustTextView;

/**		視圖容器
 * 
 */
public final class OrderRowViews {
	
	/**
	 * Numbering counts each kind on its own: the Text, View and Layout series each advance only on
	 * their own type, as firstText and secondText followed by secondView show.
	 */
	public View firstView;
	public TextView firstText;
	public TextView secondText;
	public View secondView;
	public TextView thirdText;
	public TextView fourthText;
	public View thirdView;
	public TextView fifthText;
	public TextView sixthText;
	public View fourthView;
	public TextView seventhText;
	public TextView eighthText;
	public View fifthView;
	public TextView ninthText;
	public TextView tenthText;
	public TextView eleventhText;
	public TextView twelfthText;
	public TextView thirteenthText;
	public View sixthView;
	public View seventhView;
	public RelativeLayout firstLayout;
	public TextView fourteenthText;
	public TextView fifteenthText;
	public View eighthView;
	public TextView sixteenthText;
	public TextView seventeenthText;
	public View ninthView;
	public TextView eighteenthText;
	public TextView nineteenthText;
	public View tenthView;
	public TextView twentiethText;
	public TextView twentyFirstText;
	public View eleventhView;
	public TextView twentySecondText;
	public TextView twentyThirdText;
	public TextView twentyFourthText;
	public RelativeLayout secondLayout;
	public TextView twentyFifthText;
	public RelativeLayout thirdLayout;
	public TextView twentySixthText;
	public TextView twentySeventhText;
	/**
	 * deleteButton and modifyButton are typed as the library's CustImageButton, so only that class
	 * or a subclass of it can be stored in them.
	 */
	public CustImageButton deleteButton; // 刪除按鈕
	public TextView twentyEighthText;
	public View twelfthView;
	public View thirteenthView;
	public RelativeLayout fourthLayout;
	public TextView twentyNinthText;
	public TextView thirtiethText;
	public View fourteenthView;
	public TextView thirtyFirstText;
	public TextView thirtySecondText;
	public View fifteenthView;
	public View sixteenthView;
	public TextView thirtyThirdText;
	public Button actionButton;
	public TextView thirtyFourthText;
	public CustImageButton modifyButton; // 修改按鈕
	public View seventeenthView;
	public RelativeLayout fifthLayout;
	public TextView thirtyFifthText;
	public View eighteenthView;
	public TextView thirtySixthText;
	/**
	 * firstCustomText and secondCustomText use the library's CustTextView type rather than
	 * TextView, so they accept only that class or its subclasses.
	 */
	public CustTextView firstCustomText;
	public View nineteenthView;
	public TextView thirtySeventhText;
	public TextView thirtyEighthText;
	public ImageView iconImage;
	public TextView thirtyNinthText;
	public CustTextView secondCustomText;
	public View twentiethView;
	public TextView fortiethText;
	public View twentyFirstView;
	public View twentySecondView;
	public RelativeLayout sixthLayout;
	public View twentyThirdView;
	public TextView fortyFirstText;
	public RelativeLayout seventhLayout;
	public TextView fortySecondText;
	public TextView fortyThirdText;
	public View twentyFourthView;
	public TextView fortyFourthText;
	public TextView fortyFifthText;
	public View twentyFifthView;
	public TextView fortySixthText;
	public TextView fortySeventhText;
	public View twentySixthView;
	public TextView fortyEighthText;
	public TextView fortyNinthText;
	/**
	 * Views of the order details page (OrderDetailsFragment): the stock (no suffix) and futures (F)
	 * panels, their separators and indicators, and the toolbar buttons.
	 */
	public TextView btnExec;
	public TextView btnInstr;
	public View stockPanel;
	public View futurePanel;
	/**
	 * Labels come in caption and value pairs, lblCapX with lblValX; lblOrn pairs with lblCapOrn
	 * without the Val prefix, and lblValBuySell, lblValStatus and lblValMarket have no caption
	 * partner.
	 */
	public TextView lblCapOrn;
	public TextView lblOrn;
	public TextView lblValSymbol;
	public TextView lblValSymbolName;
	public TextView lblCapOrderType;
	public TextView lblValOrderType;
	public TextView lblCapPrice;
	public TextView lblValPrice;
	public TextView lblCapQty;
	public TextView lblValQty;
	public TextView lblCapAvgPrice;
	public TextView lblValAvgPrice;
	public TextView lblCapOrigin;
	public TextView lblValOrigin;
	public TextView lblCapOutstanding;
	public TextView lblValOutstanding;
	public TextView lblCapExecuted;
	public TextView lblValExecuted;
	public TextView lblCapMatches;
	public TextView lblValMatches;
	public TextView lblCapInputTime;
	public TextView lblValInputTime;
	public TextView lblCapLastInstrTime;
	public TextView lblValLastInstrTime;
	public TextView lblCapComments;
	public TextView lblValComments;
	public TextView lblValBuySell;
	public TextView lblValStatus;
	public TextView lblValMarket;
	public View layoutLoL;
	public View panelL;
	public View panelR;
	public View btnDrawer;
	/**
	 * btnQuery is a Button and btnRefresh is a CustImageButton, while btnDrawer is held only as a
	 * View and so needs no particular widget class.
	 */
	public Button btnQuery;
	public ImageView imgIndexType;
	public CustImageButton btnRefresh;
	/**
	 * The stock panel has separators sep1 to sep14, but the futures set covers only sep6F to
	 * sep13F, so sep1 to sep5 and sep14 have no futures counterpart.
	 */
	public View sep1;
	public View sep2;
	public View sep3;
	public View sep4;
	public View sep5;
	public View sep6;
	public View sep7;
	public View sep8;
	public View sep9;
	public View sep10;
	public View sep11;
	public View sep12;
	public View sep13;
	public View sep14;
	/**
	 * Indicators pair with panels by suffix: indicatorL with panelL and indicatorR with panelR,
	 * and likewise indicatorLF with panelLF and indicatorRF with panelRF.
	 */
	public View indicatorL;
	public View indicatorR;
	public View indicatorLF;
	public View panelLF;
	public TextView lblCapOrderTypeF;
	public TextView lblValOrderTypeF;
	public View sep6F;
	public TextView lblCapPriceF;
	public TextView lblValPriceF;
	public View sep7F;
	public TextView lblCapQtyF;
	public TextView lblValQtyF;
	public View sep8F;
	/**
	 * The futures panel has fields with no stock counterpart, ExecutedQty, CancelQty and
	 * RemainQty, and it lacks the stock-only AvgPrice, Origin, Outstanding and Matches labels.
	 */
	public TextView lblCapExecutedQtyF;
	public TextView lblValExecutedQtyF;
	public View sep9F;
	public View indicatorRF;
	public View panelRF;
	public TextView lblCapCancelQtyF;
	public TextView lblValCancelQtyF;
	public View sep10F;
	public TextView lblCapExecutedF;
	public TextView lblValExecutedF;
	public View sep11F;
	public TextView lblCapRemainQtyF;
	public TextView lblValRemainQtyF;
	public View sep12F;
	public TextView lblCapInputTimeF;
	public TextView lblValInputTimeF;
	public View sep13F;
	public TextView lblCapLastInstrTimeF;
	public TextView lblValLastInstrTimeF;
	/**
	 * Unlike the other futures caption and value pairs, the comments pair has no separator after
	 * it.
	 */
	public TextView lblCapCommentsF;
	public TextView lblValCommentsF;
	/** Date edit and date button that app.calendar.ViewUpdater (kind 20) shows for the instructions view or historical mode; the details layout binds none, so they stay null. */
	public View dateField;
	public View dateButton;
}
