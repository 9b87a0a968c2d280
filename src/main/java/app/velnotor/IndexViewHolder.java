package app.velnotor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.PopupDialog;
import app.pager.PagerView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

/**
 * Views of the index page (VelnoTorFragment): category selector and its popup, the open/high/low
 * pairs panel, the price change and up/down count blocks, the floating pager and the drawer
 * button. onCreateView fills them; a view the layout lacks stays null.
 */
public final class IndexViewHolder {
    // category selector (header combo box and its popup)
    public RelativeLayout categoryContainer;
    /**
     * These captions are null where the layout has no such id, so readers check them before use.
     */
    public TextView rankCatText;
    public TextView rankTypeText;
    public View sepTop;
    public DualListSelector categoryPanel;
    /**
     * The popup is null until onCreateView builds it, like every other field here.
     */
    public PopupDialog popup;

    // table footers
    public View snapFooter;
    public RelativeLayout footerSpacer;

    // panel
    public View panelView;
    public View panelSep;

    // open / high / low pairs
    public RelativeLayout pairsContainer;
    public UCBGColorAlter pairsBg;
    public View pairsSep;
    public TextView openCap;
    public TextView openVal;
    public TextView highCap;
    public TextView highVal;
    public TextView lowCap;
    public TextView lowVal;
    public TextView prevCloseCap;
    public TextView prevCloseVal;
    /**
     * A date field goes with the value before it (previous close, life high, life low); year high
     * and low have none.
     */
    public TextView prevCloseDateVal;
    public TextView yearHighCap;
    public TextView yearHighVal;
    public TextView yearLowCap;
    public TextView yearLowVal;
    public TextView lifeHighCap;
    public TextView lifeHighVal;
    public TextView lifeHighDateVal;
    public TextView lifeLowCap;
    public TextView lifeLowVal;
    public TextView lifeLowDateVal;

    // price change block
    public RelativeLayout priceChgContainer;
    public UCIndexPriceChgView priceChgView;
    public View priceChgSep;

    // up / down / no change counts
    public RelativeLayout countContainer;
    public View countSep;
    /**
     * The four notation views are set one by one, and any of them may be null.
     */
    public NotationView notationUp;
    public NotationView notationDown;
    public NotationView notationLeft;
    public NotationView notationRight;
    public TextView upCountText;
    public TextView downCountText;
    public TextView noChgCountText;

    // title bar items
    public TextView titleView;
    public View titleSep;
    public UCWntLinkView wntLinkView;
    public LinearLayout priceBlock;

    // floating pager and drawer
    public RelativeLayout floatContainer;
    public View floatSep;
    public PagerView pager;
    public CustPageIndicator pageIndicator;
    public CustImageButton drawerButton;

    // read by ViewToggleTask; onCreateView does not create them, so they stay null
    public View listView;
    /**
     * Code that toggles listView or bottomBar has to handle null, since nothing here sets them.
     */
    public View bottomBar;
}
