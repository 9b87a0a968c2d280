package app.tlog;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

/**
 * View holder of the trade-log page (TLogFragment); every field starts null and is filled when the
 * page inflates its layout.
 */
public final class TagViews {
    /**
     * Every field here is null until the layout is inflated, so readers must check each one before
     * use.
     */
    public UCChartTLogView activeChartView;
    public ImageButton addToMyQuoteButton;
    public CustLinearLayout bgAskLayout;
    public CustLinearLayout bgBidLayout;
    public View bidAskView;
    public View buyColorView;
    /**
     * These cap* labels are captions; the val* labels below hold the matching ask, bid, total and
     * vwap values.
     */
    public TextView capAskLabel;
    public TextView capBidLabel;
    public TextView capTotalLabel;
    public TextView capVwapLabel;
    public View chartContainer;
    public HorizontalScrollView chartScrollH;
    public ScrollView chartScrollV;
    /**
     * The horizontal chart pairs by name with chartScrollH, and chartViewV with chartScrollV.
     */
    public UCChartTLogView chartViewH;
    public UCChartTLogView chartViewV;
    public View containerSep2View;
    public View containerSepView;
    public View contentView;
    public View dayButton;
    public View footerView;
    public View iconView;
    public ImageView indexTypeIcon;
    public ProgressBar loadingView;
    public TextView marketLabel;
    public TextView messageView;
    public ImageView myQuoteIcon;
    public View otherColorView;
    public View ratioBarView;
    public RelativeLayout selectDayContainer;
    public TextView selectDayLabel;
    public View sellColorView;
    public View sep1View;
    public View sepH1View;
    public View sepH2View;
    public View sepV1View;
    public CustEditText symbolInput;
    public TextView symbolNameLabel;
    public View tableContainer;
    public View todayView;
    /** The underlying-stock button (btn_UdrlyStock); m_2 kind 19 keeps the underlying code in its tag. */
    public Button tagView;
    /**
     * The value labels for the cap* captions above; buy, sell and other have no caption label
     * here.
     */
    public TextView valAskLabel;
    public TextView valBidLabel;
    public TextView valBuyLabel;
    public TextView valOtherLabel;
    public TextView valSellLabel;
    public TextView valTotalLabel;
    public TextView valVwapLabel;
    public View vwapView;
}
