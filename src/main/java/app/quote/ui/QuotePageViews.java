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
 * Holds view references for the quote page so code can reach them without repeated lookups. Every
 * field may be null, and callers such as RefreshVisibilityTask and UiDispatchTask check a field
 * before use. Fields are public and mutable, so whoever binds the layout owns setting them and any
 * screen holding this object sees the same views.
 */
public final class QuotePageViews {
    public TextView textView1;
    public TextView textView2;
    public TextView textView3;
    public View view1;
    public TextView textView4;
    public TextView textView5;
    public TextView textView6;
    public View view2;
    public TextView textView7;
    public TextView textView8;
    public TextView textView9;
    public View view3;
    public TextView textView10;
    public TextView textView11;
    public TextView textView12;
    public View view4;
    public TextView textView13;
    public TextView textView14;
    public TextView textView15;
    public View view5;
    public TextView textView16;
    public TextView textView17;
    public TextView textView18;
    public View view6;
    public TextView textView19;
    public TextView textView20;
    public TextView textView21;
    public View view7;
    public TextView textView22;
    public TextView textView23;
    public TextView textView24;
    public View view8;
    public TextView textView25;
    public TextView textView26;
    public TextView textView27;
    public View view9;
    public TextView textView28;
    public TextView textView29;
    public TextView textView30;
    public View view10;
    public TextView textView31;
    public TextView textView32;
    public TextView textView33;
    public View view11;
    public TextView textView34;
    public TextView textView35;
    public TextView textView36;
    public View view12;
    public TextView textView37;
    public TextView textView38;
    public TextView textView39;
    public View view13;
    public TextView textView40;
    public TextView textView41;
    public TextView textView42;
    public View view14;
    public TextView textView43;
    public TextView textView44;
    public TextView textView45;
    public View view15;
    public TextView textView46;
    public TextView textView47;
    public TextView textView48;
    public View view16;
    public TextView textView49;
    public TextView textView50;
    public TextView textView51;
    public View view17;
    public TextView textView52;
    public TextView textView53;
    public TextView textView54;
    public TextView textView55;
    public TextView textView56;
    public TextView textView57;
    public TextView textView58;
    public TextView textView59;
    public TextView textView60;
    public TextView textView61;
    public TextView textView62;
    public TextView textView63;
    public TextView textView64;
    public TextView textView65;
    public TextView textView66;
    public TextView textView67;
    public TextView textView68;
    public TextView textView69;
    public TextView textView70;
    public TextView textView71;
    public TextView textView72;
    public TextView textView73;
    public TextView textView74;
    public TextView textView75;
    public TextView textView76;
    public TextView textView77;
    public TextView textView78;
    public TextView textView79;
    public TextView textView80;
    public TextView textView81;
    public TextView textView82;
    public TextView textView83;
    public TextView textView84;
    public TextView textView85;
    public TextView textView86;
    public TextView textView87;
    /**
     * Scrolled to the top by UiDispatchTask kind 0; null means no scrolling happens.
     */
    public VScrollView scrollView;
    public TextView textView88;
    public TextView textView89;
    public TextView textView90;
    public TextView textView91;
    public View view18;
    public TextView textView92;
    public TextView textView93;
    public TextView textView94;
    public TextView textView95;
    /**
     * Enabled only while the network is ready and set refreshing from the loading flag by
     * RefreshVisibilityTask mode 0; it is skipped when null.
     */
    public CustSwipeRefreshLayout swipeRefresh;
    public TextView textView96;
    public TextView textView97;
    public TextView textView98;
    public TextView textView99;
    public View view19;
    public TextView textView100;
    public TextView textView101;
    public TextView textView102;
    public TextView textView103;
    public View view20;
    public TextView textView104;
    public TextView textView105;
    public TextView textView106;
    public TextView textView107;
    public View view21;
    public TextView textView108;
    public TextView textView109;
    public TextView textView110;
    public TextView textView111;
    public View view22;
    public TextView textView112;
    public TextView textView113;
    public TextView textView114;
    public TextView textView115;
    public QuoteHKStockDataView stockDataView1;
    public TextView textView116;
    public TextView textView117;
    public TextView textView118;
    public TextView textView119;
    public QuoteHKStockDataView stockDataView2;
    public TextView textView120;
    public TextView textView121;
    public TextView textView122;
    public TextView textView123;
    public QuoteHKStockDataView stockDataView3;
    public TextView textView124;
    public TextView textView125;
    public TextView textView126;
    public QuoteHKStockDataView stockDataView4;
    public TextView textView127;
    public TextView textView128;
    public TextView textView129;
    public QuoteHKStockDataView stockDataView5;
    public TextView textView130;
    public TextView textView131;
    public TextView textView132;
    public UCBGColorAlter bgColorAlter;
    public TextView textView133;
    public TextView textView134;
    public TextView textView135;
    public UCPriceChgView priceChangeView;
    public TextView textView136;
    public TextView textView137;
    public TextView textView138;
    public UCWntLinkView warrantLinkView;
    public TextView textView139;
    public TextView textView140;
    public TextView textView141;
    public UCBrokerQueueView brokerQueueView1;
    public TextView textView142;
    public TextView textView143;
    public TextView textView144;
    public UCBrokerQueueView brokerQueueView2;
    public TextView textView145;
    public TextView textView146;
    public Button button;
    public UCOrderQueueView orderQueueView1;
    public TextView textView147;
    public TextView textView148;
    /**
     * Shown when toggleIcon is hidden and hidden when it is shown; RefreshVisibilityTask sets both
     * together. INVISIBLE rather than GONE keeps its space in the layout, so neither view shifts
     * the other.
     */
    public ImageButton toggleButton;
    public UCOrderQueueView orderQueueView2;
    public TextView textView149;
    public TextView textView150;
    /**
     * Paired with toggleButton: visible when the task's flag is true, invisible otherwise; each of
     * the two is updated only if it is not null.
     */
    public ImageView toggleIcon;
    public UCTLogMiniView logMiniView;
    public TextView textView151;
    public TextView textView152;
    public TextView textView153;
    public FundFlowChartView fundFlowChartView;
    public TextView textView154;
    public TextView textView155;
    public TextView textView156;
    public CustLinearLayout linearLayout1;
    public TextView textView157;
    public TextView textView158;
    public TextView textView159;
    public CustLinearLayout linearLayout2;
    public TextView textView160;
    public TextView textView161;
    public View view23;
    public CustLinearLayout linearLayout3;
    public TextView textView162;
    public TextView textView163;
    public View view24;
    public CustLinearLayout linearLayout4;
    public TextView textView164;
    public TextView textView165;
    public View view25;
    public CustEditText editText;
    public TextView textView166;
    public TextView textView167;
    public View view26;
}
