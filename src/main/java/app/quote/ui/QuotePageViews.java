/*
 * Holds the widgets of one quote page in public, mutable fields that fragments, listeners and
 * tasks read by name. The class has no constructor logic and no methods. Every field starts null
 * until other code assigns it, which is why the tasks in this package check each field they touch
 * for null before using it.
 */
package app.quote.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotehk.QuoteHKStockDataView;

/**
 * No field has an initializer, so the declaration order, which mixes widget types freely, has no
 * effect at run time. Fields can be regrouped or reordered without changing behavior.
 */
public final class QuotePageViews {
    public TextView lblCap_AFE_FF;
    public TextView lblCap_Bid0;
    public TextView lblCap_Ask0;
    public View view_WntLinkCap_sep;
    public TextView lblCap_Open;
    public TextView lblCap_High;
    public TextView lblCap_Volume;
    public View view_analytic_half_sep;
    public TextView lblCap_PrvClose;
    public TextView lblCap_Low;
    public TextView lblCap_Turnover;
    public View view_analytic_half_stock_sep;
    public TextView lblCap_YearHigh;
    public TextView lblCap_YearLow;
    public TextView lblCap_MonthHigh;
    public View view_analytic_half_warrant_sep;
    public TextView lblCap_MonthLow;
    public TextView lblCap_MA10;
    public TextView lblCap_MA50;
    public View view_analytic_half_cbbc_sep;
    public TextView lblCap_MA10_MA50;
    public TextView lblCap_RSI14;
    public TextView lblCap_PBook;
    public View view_BrokerQueue_bottomsep;
    public TextView lblCap_PE;
    public TextView lblCap_EPS;
    public TextView lblCap_Yield;
    public View view_analytic_basic_sep;
    public TextView lblCap_MarketCap;
    public TextView lblCap_Spread;
    public TextView lblCap_LotSize;
    public View view_newsline_sep;
    public TextView lblCap_IEP_IEV;
    public TextView lblCap_ImbalQty;
    public TextView lblCap_RefPrice;
    public View view_BrokerQueueCap_topsep;
    public TextView lblCap_Upper_Lower;
    public TextView lblCap_PBook_Yield;
    public TextView lblCap_PE_EPS;
    /**
     * Some fields whose names end in Sep, such as this one, are typed TextView and so accept
     * setText. Those named view_..._sep are plain View and do not.
     */
    public TextView lblVal_OpenPrvSep;
    public TextView lblCap_MarketCap_RSI14;
    public TextView lblCap_BidBrokerQueue;
    public TextView lblCap_AskBrokerQueue;
    public TextView lblVal_HighLowSep;
    public TextView lblCap_Open_Prev;
    public TextView lblCap_High_Low;
    public TextView lblCap_Vol_TOver;
    public TextView lblVal_VolToverSep;
    public TextView lblCap_Month_HighLow;
    public TextView lblCap_FFChart;
    public TextView lblCap_WntLink;
    public TextView lblVal_MonthSep;
    public TextView lblCap_TLog;
    public TextView lblCapW_UdrlyPrice;
    public TextView lblCapW_UdrlyChg;
    public TextView lblVal_MASep;
    public TextView lblCapW_UdrlyAll;
    public TextView lblCapW_TheoreChg;
    public TextView lblCapW_ExPrice;
    public TextView lblValW_UdrlySep;
    public TextView lblCapW_IV_Prem;
    public TextView lblCapW_IV;
    public TextView lblCapW_Delta;
    public TextView lblVal_IVPremSep;
    public TextView lblCapW_EffGear;
    public TextView lblCapW_Premium;
    public TextView lblCapW_OMV;
    public TextView lblValW_OMVRSep;
    public TextView lblCapW_CV_Ratio;
    public TextView lblCapW_LTrDate;
    public TextView lblCapW_Spread;
    public TextView lblCapW_LotSize;
    public TextView lblCapW_UdrlyStock;
    public TextView lblCapW_MonthHigh;
    public TextView lblCapW_MonthLow;
    public TextView lblCapC_UdrlyPrice;
    public TextView lblCapC_UdrlyChg;
    public TextView lblCapC_UdrlyAll;
    public TextView lblCapC_TheoreChg;
    public TextView lblCapC_CallEx;
    public TextView lblCapC_CallPrice;
    public TextView lblCapC_ExPrice;
    public TextView lblCapC_EffGear;
    public TextView lblCapC_Premium;
    public TextView lblCapC_OMV;
    public TextView lblCapC_CV_Ratio;
    public TextView lblCapC_LTrDate;
    public TextView lblCapC_Spread;
    public TextView lblCapC_LotSize;
    public TextView lblCapC_UdrlyStock;
    public TextView lblCapC_MonthHigh;
    public TextView lblCapC_MonthLow;
    public TextView lblVal_AFE_FF;
    public TextView lblVal_Bid0;
    public TextView lblVal_Ask0;
    public TextView lblVal_Open;
    public TextView lblVal_High;
    public TextView lblVal_Volume;
    public TextView lblVal_PrvClose;
    public TextView lblVal_Low;
    public TextView lblVal_Turnover;
    public TextView lblVal_YearHigh;
    public TextView lblVal_YearLow;
    public TextView lblVal_MonthHigh;
    /**
     * UiDispatchTask kind 0 calls fullScroll(View.FOCUS_UP) on this view to jump to the top. It
     * does this only when the field is non-null, so an unassigned scroll view makes that task a
     * no-op.
     */
    public VScrollView scrollView;
    public TextView lblVal_MonthLow;
    public TextView lblVal_MA10;
    public TextView lblVal_MA50;
    public TextView lblVal_RSI14;
    public TextView lblValW_OMVLSep;
    public TextView lblVal_PBook;
    public TextView lblVal_PE;
    public TextView lblVal_EPS;
    public TextView lblVal_Yield;
    /**
     * RefreshVisibilityTask mode 0 enables this view only while fragment.isNetworkReady() is true
     * and sets its refreshing flag from the task's boolean. When the field is null that part is
     * skipped, but the fragment's locked state is still updated.
     */
    public CustSwipeRefreshLayout swipeRefresh;
    public TextView lblVal_MarketCap;
    public TextView lblVal_Spread;
    public TextView lblVal_LotSize;
    public TextView lblVal_IEP;
    public TextView lblValC_UdrlySep;
    public TextView lblVal_IEV;
    public TextView lblVal_ImbalQty;
    public TextView lblVal_RefPrice;
    public TextView lblVal_Upper;
    public TextView lblVal_CallExSep;
    public TextView lblVal_Lower;
    public TextView lblValW_UdrlyPrice;
    public TextView lblValW_UdrlyChg;
    public TextView lblValW_TheoreChg;
    public TextView lblValC_OMVLSep;
    public TextView lblValW_ExPrice;
    public TextView lblValW_IV;
    public TextView lblValW_Delta;
    public TextView lblValW_EffGear;
    public TextView lblValC_OMVRSep;
    public TextView lblValW_Premium;
    public TextView lblValW_OMV;
    public TextView lblValW_OMVPChg;
    public TextView lblValW_CV_Ratio;
    /**
     * Five fields share the QuoteHKStockDataView type: stockDataView and the BasicLeft,
     * BasicRight, HalfLeft and HalfRight fields. Any of them accepts the same calls, so a mix-up
     * between them still compiles.
     */
    public QuoteHKStockDataView stockDataView;
    public TextView lblValW_LTrDate;
    public TextView lblValW_Spread;
    public TextView lblValW_LotSize;
    public TextView lblValW_UdrlyStock;
    public QuoteHKStockDataView stockDataBasicLeft;
    public TextView lblValW_MonthHigh;
    public TextView lblValW_MonthLow;
    public TextView lblValC_UdrlyPrice;
    public TextView lblValC_UdrlyChg;
    public QuoteHKStockDataView stockDataBasicRight;
    public TextView lblValC_TheoreChg;
    public TextView lblValC_CallPrice;
    public TextView lblValC_ExPrice;
    public QuoteHKStockDataView stockDataHalfLeft;
    public TextView lblValC_EffGear;
    public TextView lblValC_Premium;
    public TextView lblValC_OMV;
    public QuoteHKStockDataView stockDataHalfRight;
    public TextView lblValC_OMVPChg;
    public TextView lblValC_CV_Ratio;
    public TextView lblValC_LTrDate;
    public UCBGColorAlter bgColorAlter;
    public TextView lblValC_Spread;
    public TextView lblValC_LotSize;
    public TextView lblValC_UdrlyStock;
    public UCPriceChgView priceChangeView;
    public TextView lblValC_MonthHigh;
    public TextView lblValC_MonthLow;
    public TextView lblVal_SymbolName;
    public UCWntLinkView wntLinkView;
    public TextView lblVal_NewsLine1;
    public TextView lblVal_NewsLine2;
    public TextView lblVal_NewsLine4;
    /**
     * bidBrokerQueueView and askBrokerQueueView share one type, as do bidOrderQueueView and
     * askOrderQueueView. The compiler cannot catch a bid/ask swap.
     */
    public UCBrokerQueueView bidBrokerQueueView;
    public TextView lblVal_TLBuyQty;
    public TextView lblVal_TLBuyTOver;
    public TextView lblVal_TLSellQty;
    public UCBrokerQueueView askBrokerQueueView;
    public TextView lblVal_TLSellTOver;
    public TextView lblCap_fundIO;
    /**
     * This is the only field typed Button. ButtonClickListener mode 4 acts only on views that are
     * Button instances, a check this type passes and toggleButton, an ImageButton, does not.
     */
    public Button udrlyStockButton;
    public UCOrderQueueView bidOrderQueueView;
    public TextView lblffCap_Turnover;
    public TextView lblCap_Price;
    /**
     * RefreshVisibilityTask's non-zero mode shows this button exactly when toggleIcon is hidden.
     */
    public ImageButton toggleButton;
    public UCOrderQueueView askOrderQueueView;
    public TextView marketLabel;
    public View newslineBackground;
    /**
     * This field is the counterpart of toggleButton. Each of the two is null-checked on its own,
     * so one can be absent without blocking the other.
     */
    public ImageView toggleIcon;
    public UCTLogMiniView logMiniView;
    public View afeFundFlowView;
    public View bidAskView;
    public View brokerQueueCapView;
    public FundFlowChartView fundFlowChartView;
    public ImageView myQuoteImage;
    public View addToMyQuoteButton;
    public View view_FFHeader_sep;
    public CustLinearLayout directBuyLayout;
    public View view_FFChartHeader_sep;
    public View view_Bid_sep;
    public View view_Content_sep;
    public CustLinearLayout directSellLayout;
    public View view_OrderBidQ_sep;
    public View view_OrderAskQ_sep;
    public TextView lblCap_IEP_IEV_Sep;
    public CustLinearLayout bidBrokerCapLayout;
    public View view_BrokerQueue_topsep;
    public View view_AFEFF_sep;
    public TextView lblCap_Upper_Lower_Sep;
    public CustLinearLayout askBrokerCapLayout;
    public View view_TLogHeader_sep;
    public View view_FFChart_sep;
    public TextView lblCap_PBook_Yield_Sep;
    public CustEditText symbolEditText;
    public View view_30DayChart_sep;
    public View view_WntLink_sep;
    public TextView lblCap_PE_EPS_Sep;
    public TextView lblCap_MarketCap_RSI14_Sep;
    public View footerView;
}
