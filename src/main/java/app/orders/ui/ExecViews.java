package app.orders.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

// Views of the order detail page (OrderDetailFragment), found once when its layout is inflated.
public final class ExecViews {
    /**
     * Each view may be null when the inflated layout lacks its id; every user null-checks it.
     */
    public CompositeCtrl compCtrl;
    public TextView title;
    public RelativeLayout titleBar;
    public ImageView titleImage;
    public ImageView titleSep;
    /**
     * Sections of the page: basic info, prices, details and the select view.
     */
    public RelativeLayout basicView;
    public RelativeLayout priceView;
    public RelativeLayout detailView;
    public RelativeLayout selectView;
    public TextView name;
    public TextView symbol;
    public TextView exchange;
    /**
     * Detail rows come in caption and value pairs, from ORN to remark; a new row needs both.
     */
    public TextView ornCaption;
    public TextView ornValue;
    public TextView statusCaption;
    public TextView statusValue;
    public TextView priceCaption;
    public TextView priceValue;
    public TextView limitPriceCaption;
    public TextView limitPriceValue;
    public TextView triggerPriceCaption;
    public TextView triggerPriceValue;
    public TextView bsTypeCaption;
    public TextView bsTypeValue;
    public TextView qtyCaption;
    public TextView qtyValue;
    public TextView execQtyCaption;
    public TextView execQtyValue;
    public TextView orderTypeCaption;
    public TextView orderTypeValue;
    public TextView validityCaption;
    public TextView validityValue;
    public TextView preMktCaption;
    public TextView preMktValue;
    public TextView nonRthCaption;
    public TextView nonRthValue;
    public TextView remarkCaption;
    public TextView remarkValue;
    public CustImageButton backButton;
    /**
     * These pair with execLayout and instrLayout and with execLabel and instrLabel below.
     */
    public Button execButton;
    public Button instrButton;
    public View sepH1;
    public View sepH2;
    public View sepH3;
    public View sepH4;
    public View sepV1;
    /**
     * There is no sepV2; the vertical separators are sepV1 and sepV3 only.
     */
    public View sepV3;
    public RelativeLayout execLayout;
    public RelativeLayout instrLayout;
    public TextView execLabel;
    public TextView instrLabel;
    public RelativeLayout remarkView;
    /**
     * Null when the layout has no pager, so guard it before registering pageCallback.
     */
    public ViewPager2 viewPager;
    public CustPageIndicator pageIndicator;
    /** Page-change callback registered on viewPager while the execution pages are shown. */
    public ViewPager2.OnPageChangeCallback pageCallback;
}
