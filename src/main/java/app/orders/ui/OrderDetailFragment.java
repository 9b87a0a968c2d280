/*
 * Shows the details of one order and keeps them live. The order is found by its key in tradeData
 * and the matching quote in marketData, and the fragment listens to chosen fields on both. Every
 * change goes through updateField, which writes the labels. onCreateView inflates one of two
 * layouts, chosen by popupMode, and caches the views in ExecViews. onViewCreated moves the content
 * sections into a composite control and sets up a one-page pager holding an OrderExecTable.
 * onResume binds the order again from the stored key, and onAfterStop unbinds it. The theme,
 * language and font-scale callbacks restyle the cached views in place. Most text writes go through
 * setTextAsync or tasks posted with MarketUtils.runOnUiThread.
 */
package app.orders.ui;

import app.ui.refresh.ViewRefreshTask;

import app.base.BasePageFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.tasks.DelayedAction;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.fund.ui.UiTask;

import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;

import app.list.ui.CollectionAdapter;

import app.ui.holder.TextUpdater;
import app.melbelio.VisibilityUpdater;

import app.model3.Quote2;
import app.order.Order2;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.enums.ScreenMode;

import app.ui3.StateCallback;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.layout.DateUtils;

import app.text.StringUtils;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderDetailFragment extends BasePageFragment implements StateCallback {

    /**
     * Same value as the starting pageIndex; setPageIndex accepts only 0 and 1.
     */
    public static final int DEFAULT_PAGE = 0;

    /**
     * Holds every view reference looked up in onCreateView. Any of them may be null when the
     * inflated layout lacks that id, which is why each use below checks for null first.
     */
    public final ExecViews views = new ExecViews();

    /**
     * Stored only through setPageIndex, so it is always 0 or 1. It outlives the view, so onResume
     * replays it and onViewCreated uses it as the pager's current item and the indicator's
     * selected item.
     */
    public int pageIndex = 0;

    // Order Info Data.
    public Quote2 stockInfo = null;
    /**
     * The order currently listened to. Change it only through setOrderData, which unregisters the
     * old order before registering the new one.
     */
    public Order2 orderData = null;

    // Order Key for Order Detail View.
    public String orderKey = null;

    /**
     * Set in onViewCreated from subType and read by the order lookups, the exchange label, the
     * title text and the choice of composite groups. Until onViewCreated runs, both flags stay
     * false.
     */
    public boolean isDerivative = false;
    public boolean isStockOpts = false;

    /**
     * Quote fields registered on stockInfo. refreshContextFields rebuilds the list, and every
     * access locks on the list itself because setOrderData iterates it.
     */
    public final ArrayList<AppSettingKey> contextFields = new ArrayList<>();

    /**
     * Order fields registered on orderData and replayed by updateAllFields. Access is synchronized
     * on the list, like contextFields.
     */
    public final ArrayList<AppSettingKey> orderFields = new ArrayList<>();

    /**
     * The adapter and the exec table are built lazily in onViewCreated and dropped in
     * onDestroyView, so a new view gets new instances.
     */
    public CollectionAdapter pagerAdapter = null;
    public OrderExecTable pageListener    = null;

    /**
     * Filling both lists here lets updateAllFields render the blank placeholder order even when
     * the language or theme changes before any order is bound.
     */
    public OrderDetailFragment() {
        // Make sure we have fields to listen to.
        this.refreshContextFields();

        // Always allocate order field
        this.refreshOrderFields();
    }

    @Override
    public final void notifyEnabled(Boolean isEnabled) {
    }

    /**
     * Forwards with isRefresh false, so extra data only stores the key; the order itself is
     * fetched later in onResume.
     */
    @Override
    public final void onExtraData(Object obj) {
        this.onObjectChanged(obj, false);
    }

    /**
     * Only String objects are handled, and they are taken as the order key. The order is fetched
     * only when isRefresh is set; otherwise the key is just stored for onResume.
     */
    @Override
    public final void onObjectChanged(Object obj, boolean isRefresh) {
        // A null object leaves the previously stored key unchanged.
        if (obj == null) {
            return;
        }

        Class<?> objClass = obj.getClass();
        String key        = "";

        // String is final, so this exact class check matches the same objects as instanceof String
        // would. Any other type is ignored.
        if (objClass == String.class) {
            this.orderKey = (String)obj;
            key           = this.orderKey;

            // The lookup uses the flags as they are now. If onViewCreated has not yet run, both
            // flags are still false.
            if (isRefresh) {
                boolean isDerivative = this.isDerivative;
                boolean isStockOpts  = this.isStockOpts;
                Order2 newOrderData = this.tradeData.getOrAddOrder(key, false,
                        isDerivative, isStockOpts);
                this.setOrderData(newOrderData);
            }
        }
    }

    @Override
    public final void notifyVisible(Boolean isVisible) {
        isVisible.booleanValue();
    }

    /**
     * Reapplies the localized caption texts, then repaints every order value, because the order
     * type label, the status labels and the validity text come from language-dependent lookups.
     * Finally it sets the button texts and posts a ViewRefreshTask.
     */
    @Override
    public final void onSettingsChanged(Language newLanguage) {
        this.updateTitleLabel();

        if (this.views.title != null) {
            this.setTextAsync(this.views.title, MarketUtils.getStringRes(
                    StringResIds.TT_ORDER_DETAILS));
        }

        // Order Detail.
        if (this.views.ornCaption != null) {
            this.setTextAsync(this.views.ornCaption, MarketUtils.getStringRes(
                    StringResIds.LBL_ORN));
        }

        if (this.views.statusCaption != null) {
            this.setTextAsync(this.views.statusCaption, MarketUtils.getStringRes(
                    StringResIds.LBL_STATUS));
        }

        if (this.views.bsTypeCaption != null) {
            this.setTextAsync(this.views.bsTypeCaption, MarketUtils.getStringRes(
                    StringResIds.LBL_BUY_SELL));
        }

        if (this.views.qtyCaption != null) {
            this.setTextAsync(this.views.qtyCaption, MarketUtils.getStringRes(
                    StringResIds.LBL_QTY));
        }

        if (this.views.execQtyCaption != null) {
            this.setTextAsync(this.views.execQtyCaption, MarketUtils.getStringRes(
                    StringResIds.LBL_EXEC_QTY));
        }

        if (this.views.orderTypeCaption != null) {
            this.setTextAsync(this.views.orderTypeCaption, MarketUtils.getStringRes(
                    StringResIds.LBL_ORDER_TYPE));
        }

        if (this.views.validityCaption != null) {
            this.setTextAsync(this.views.validityCaption, MarketUtils.getStringRes(
                    StringResIds.LBL_VALIDITY));
        }

        if (this.views.preMktCaption != null) {
            this.setTextAsync(this.views.preMktCaption, MarketUtils.getStringRes(
                    StringResIds.LBL_PRE_MKT));
        }

        if (this.views.nonRthCaption != null) {
            this.setTextAsync(this.views.nonRthCaption, MarketUtils.getStringRes(
                    StringResIds.LBL_NON_RTH));
        }

        if (this.views.remarkCaption != null) {
            this.setTextAsync(this.views.remarkCaption, MarketUtils.getStringRes(
                    StringResIds.LBL_REMARK));
        }

        // Runs after the captions are set, so the order-type branch can overwrite the price, limit
        // and trigger captions with labels that depend on the order.
        this.updateAllFields();

        this.setTextFromRes(this.views.execButton, StringResIds.LBL_ORDER_EXEC);
        this.setTextFromRes(this.views.instrButton, StringResIds.LBL_ORDER_INSTR);

        // The minimum and maximum bounds are the same 30dp, converted to pixels for the current
        // density.
        int inMin = MarketUtils.settings.dpToPx(30);
        int inMax = MarketUtils.settings.dpToPx(30);

        // Refresh...
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, inMin, inMax, 14));
    }

    /**
     * Sizes are read back from dimension resources through MarketUtils.getFontSize instead of
     * being computed from newFontScale. Only the title, the order number, the exchange and the two
     * tab labels change size between popup and full-screen mode.
     */
    @Override
    public final void onScaleChanged(float newFontScale) {
        float mediumFont = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        float largeFont =  MarketUtils.getFontSize(DimenIds.fontsize_large);

        if (this.views.title != null) {
            float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_x_large);

            ColorUtil.setTextSizeCompat(this.views.title, fontSize, true);
        }

        // Popup mode shows the order number in medium text; full-screen mode shows it in large
        // text.
        if (this.views.ornCaption != null) {
            float fontSize = (popupMode) ? mediumFont : largeFont;

            ColorUtil.setTextSizeCompat(this.views.ornCaption, fontSize, true);
        }

        if (this.views.ornValue != null) {
            float fontSize = (popupMode) ? mediumFont : largeFont;

            ColorUtil.setTextSizeCompat(this.views.ornValue, fontSize, true);
        }

        // The exchange tag is smaller than the other text in both modes: extra-extra-small in
        // popup mode, medium in full-screen mode.
        if (this.views.exchange != null) {
            float fontSize = (popupMode) ?
                    MarketUtils.getFontSize(DimenIds.fontsize_xx_small) : mediumFont;

            ColorUtil.setTextSizeCompat(this.views.exchange, fontSize, true);
        }

        if (this.views.name != null) {
            ColorUtil.setTextSizeCompat(this.views.name, mediumFont, true);
        }

        if (this.views.symbol != null) {
            ColorUtil.setTextSizeCompat(this.views.symbol, mediumFont, true);
        }

        if (this.views.statusCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.statusCaption, mediumFont, true);
        }

        if (this.views.statusValue != null) {
            ColorUtil.setTextSizeCompat(this.views.statusValue, mediumFont, true);
        }

        if (this.views.priceCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.priceCaption, mediumFont, true);
        }

        if (this.views.priceValue != null) {
            ColorUtil.setTextSizeCompat(this.views.priceValue, mediumFont, true);
        }

        if (this.views.limitPriceCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.limitPriceCaption, mediumFont, true);
        }

        if (this.views.limitPriceValue != null) {
            ColorUtil.setTextSizeCompat(this.views.limitPriceValue, mediumFont, true);
        }

        if (this.views.triggerPriceCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.triggerPriceCaption, mediumFont, true);
        }

        if (this.views.triggerPriceValue != null) {
            ColorUtil.setTextSizeCompat(this.views.triggerPriceValue, mediumFont, true);
        }

        if (this.views.bsTypeCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.bsTypeCaption, mediumFont, true);
        }

        if (this.views.bsTypeValue != null) {
            ColorUtil.setTextSizeCompat(this.views.bsTypeValue, mediumFont, true);
        }

        if (this.views.qtyCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.qtyCaption, mediumFont, true);
        }

        if (this.views.qtyValue != null) {
            ColorUtil.setTextSizeCompat(this.views.qtyValue, mediumFont, true);
        }

        if (this.views.execQtyCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.execQtyCaption, mediumFont, true);
        }

        if (this.views.execQtyValue != null) {
            ColorUtil.setTextSizeCompat(this.views.execQtyValue, mediumFont, true);
        }

        if (this.views.orderTypeCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.orderTypeCaption, mediumFont, true);
        }

        if (this.views.orderTypeValue != null) {
            ColorUtil.setTextSizeCompat(this.views.orderTypeValue, mediumFont, true);
        }

        if (this.views.validityCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.validityCaption, mediumFont, true);
        }

        if (this.views.validityValue != null) {
            ColorUtil.setTextSizeCompat(this.views.validityValue, mediumFont, true);
        }

        if (this.views.preMktCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.preMktCaption, mediumFont, true);
        }

        if (this.views.preMktValue != null) {
            ColorUtil.setTextSizeCompat(this.views.preMktValue, mediumFont, true);
        }

        if (this.views.nonRthCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.nonRthCaption, mediumFont, true);
        }

        if (this.views.nonRthValue != null) {
            ColorUtil.setTextSizeCompat(this.views.nonRthValue, mediumFont, true);
        }

        if (this.views.remarkCaption != null) {
            ColorUtil.setTextSizeCompat(this.views.remarkCaption, mediumFont, true);
        }

        if (this.views.remarkValue != null) {
            ColorUtil.setTextSizeCompat(this.views.remarkValue, mediumFont, true);
        }

        // The tab labels use the large size in both modes.
        if (this.views.execLabel != null) {
            ColorUtil.setTextSizeCompat(this.views.execLabel, largeFont, true);
        }

        if (this.views.instrLabel != null) {
            ColorUtil.setTextSizeCompat(this.views.instrLabel, largeFont, true);
        }
    }

    /**
     * Runs once the layout has been measured. The name label is capped at the basic view's width
     * minus 120dp. For example, a 1080px view at density 3 leaves 1080 - 360 = 720px. A width of
     * 0, as before measuring, leaves the cap unchanged.
     */
    @Override
    public final void onPageReady() {
        int inWidth = 0;

        if (this.views.basicView != null) {
            inWidth = this.views.basicView.getMeasuredWidth();
        }

        if (inWidth > 0) {
            if (this.views.name != null) {
                int inMax = inWidth - MarketUtils.settings.dpToPx(120);
                this.views.name.setMaxWidth(inMax);
            }
        }

        // Lets the composite control measure and arrange its groups again now that sizes are
        // known.
        if (this.views.compCtrl != null) {
            this.views.compCtrl.relayoutGroups();
        }
    }

    /**
     * Repaints the whole screen in theme colors and drawables. The base class handles its own part
     * first.
     */
    @Override
    public final void onMainEvent(CardColor color) {
        super.onMainEvent(color);

        // titleBar.c holds the inflated root, stored by onCreateView.
        View rootView = (ViewGroup) this.titleBar.c;

        if (rootView != null) {
            rootView.setBackgroundColor(
                    MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }

        // Popup mode uses a plain theme color for the title bar; full-screen mode uses a title
        // drawable.
        if (this.views.titleBar != null) {
            if (popupMode) {
                this.views.titleBar.setBackgroundColor(
                        MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            } else {
                this.views.titleBar.setBackgroundResource(
                        MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }

        if (this.views.titleImage != null) {
            this.views.titleImage.setImageResource(
                    MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE_TOP));
        }

        if (this.views.titleSep != null) {
            this.views.titleSep.setImageResource(
                    MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD));
        }

        if (this.views.title != null) {
            this.views.title.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }

        if (this.views.backButton != null) {
            this.views.backButton.setImageResource(
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK));
        }

        // Separator.
        int sepColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);

        if (this.views.sepH1 != null) {
            this.views.sepH1.setBackgroundColor(sepColor);
        }

        if (this.views.sepH2 != null) {
            this.views.sepH2.setBackgroundColor(sepColor);
        }

        if (this.views.sepH3 != null) {
            this.views.sepH3.setBackgroundColor(sepColor);
        }

        if (this.views.sepH4 != null) {
            this.views.sepH4.setBackgroundColor(sepColor);
        }

        if (this.views.sepV1 != null) {
            this.views.sepV1.setBackgroundColor(sepColor);
        }

        if (this.views.sepV3 != null) {
            this.views.sepV3.setBackgroundColor(sepColor);
        }

        // Order Value.
        int orderValColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

        if (this.views.ornValue != null) {
            this.views.ornValue.setTextColor(orderValColor);
        }

        if (this.views.name != null) {
            this.views.name.setTextColor(orderValColor);
        }

        if (this.views.priceValue != null) {
            this.views.priceValue.setTextColor(orderValColor);
        }

        if (this.views.limitPriceValue != null) {
            this.views.limitPriceValue.setTextColor(orderValColor);
        }

        if (this.views.triggerPriceValue != null) {
            this.views.triggerPriceValue.setTextColor(orderValColor);
        }

        if (this.views.execQtyValue != null) {
            this.views.execQtyValue.setTextColor(orderValColor);
        }

        if (this.views.qtyValue != null) {
            this.views.qtyValue.setTextColor(orderValColor);
        }

        if (this.views.orderTypeValue != null) {
            this.views.orderTypeValue.setTextColor(orderValColor);
        }

        if (this.views.validityValue != null) {
            this.views.validityValue.setTextColor(orderValColor);
        }

        if (this.views.preMktValue != null) {
            this.views.preMktValue.setTextColor(orderValColor);
        }

        if (this.views.nonRthValue != null) {
            this.views.nonRthValue.setTextColor(orderValColor);
        }

        if (this.views.remarkValue != null) {
            this.views.remarkValue.setTextColor(orderValColor);
        }

        int subValColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);

        if (this.views.symbol != null) {
            this.views.symbol.setTextColor(subValColor);
        }

        // Order Caption.
        int orderCapColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);

        if (this.views.ornCaption != null) {
            this.views.ornCaption.setTextColor(orderCapColor);
        }

        if (this.views.statusCaption != null) {
            this.views.statusCaption.setTextColor(orderCapColor);
        }

        if (this.views.priceCaption != null) {
            this.views.priceCaption.setTextColor(orderCapColor);
        }
        
        if (this.views.limitPriceCaption != null) {
            this.views.limitPriceCaption.setTextColor(orderCapColor);
        }

        if (this.views.triggerPriceCaption != null) {
            this.views.triggerPriceCaption.setTextColor(orderCapColor);
        }

        if (this.views.bsTypeCaption != null) {
            this.views.bsTypeCaption.setTextColor(orderCapColor);
        }

        if (this.views.qtyCaption != null) {
            this.views.qtyCaption.setTextColor(orderCapColor);
        }

        if (this.views.execQtyCaption != null) {
            this.views.execQtyCaption.setTextColor(orderCapColor);
        }

        if (this.views.orderTypeCaption != null) {
            this.views.orderTypeCaption.setTextColor(orderCapColor);
        }

        if (this.views.validityCaption != null) {
            this.views.validityCaption.setTextColor(orderCapColor);
        }

        if (this.views.preMktCaption != null) {
            this.views.preMktCaption.setTextColor(orderCapColor);
        }

        if (this.views.nonRthCaption != null) {
            this.views.nonRthCaption.setTextColor(orderCapColor);
        }

        if (this.views.remarkCaption != null) {
            this.views.remarkCaption.setTextColor(orderCapColor);
        }

        // Popup mode styles the tab containers through DateUtils.setFillColor, using a trade-book
        // color and a default highlight color. Full-screen mode gives the tab buttons the
        // selected-background drawable and the value text color.
        if (popupMode) {
            int defBgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);

            if (this.views.execLayout != null) {
                DateUtils.setFillColor(this.views.execLayout,
                        MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_TRADEBOOK_D), 3);

                DateUtils.setFillColor(this.views.execLayout, defBgColor, 2);
            }

            if (this.views.instrLayout != null) {
                DateUtils.setFillColor(this.views.instrLayout,
                        MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_TRADEBOOK_D), 3);

                DateUtils.setFillColor(this.views.instrLayout, defBgColor, 2);
            }
        } else {
            int selectBgRes = MarketUtils.getThemeResId(ResourceIds.IMG_BG_BTN_SELECTED);

            if (this.views.execButton != null) {
                this.views.execButton.setBackgroundResource(selectBgRes);
                this.views.execButton.setTextColor(orderValColor);
            }

            if (this.views.instrButton != null) {
                this.views.instrButton.setBackgroundResource(selectBgRes);
                this.views.instrButton.setTextColor(orderValColor);
            }
        }

        // Force Refresh.
        Order2 forceOrder = (this.orderData != null) ? this.orderData :
                new Order2(null);

        // Uses the bound order, or a blank Order2 when none is bound, so the side-dependent
        // TextUpdater runs again with the new theme. BSType cascades to OrderType, which in turn
        // repaints LimitPrice and TriggerPrice.
        this.updateField(AppSettingKey.BSType, forceOrder);

        if (this.views.compCtrl != null) {
            this.views.compCtrl.applyBackground();
        }

        int inMin = MarketUtils.settings.dpToPx(30);
        int inMax = MarketUtils.settings.dpToPx(30);

        // Refresh...
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, inMin, inMax, 14));
    }

    /**
     * Inflates the popup or the full-screen layout without attaching it to the container, then
     * caches every view by id. A lookup returns null when the id is missing, and a cast throws
     * ClassCastException when the id belongs to a different view type.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = (popupMode) ? LayoutIds.mx_order_detail_view_ctrl :
                LayoutIds.tc_order_detail_view_ctrl;

        View retVal = inflater.inflate(layoutId, container, false);

        // onMainEvent and onViewCreated later use this root, one to paint its background and the
        // other as the parent to remove sections from.
        this.titleBar.c = (ViewGroup)retVal;

        this.views.compCtrl = (CompositeCtrl)retVal.findViewById(ViewIds.compCtrl);
        this.views.title    = (TextView)retVal.findViewById(ViewIds.lbl_Title);
        this.views.titleBar = (RelativeLayout)retVal.findViewById(ViewIds.viewTitle);

        this.views.titleImage = (ImageView)retVal.findViewById(ViewIds.imgTitleTop);
        this.views.titleSep   = (ImageView)retVal.findViewById(ViewIds.imgView_imgSep);

        // These four sections start inside the root. onViewCreated moves them into the composite
        // control.
        this.views.basicView                        = (RelativeLayout)retVal.findViewById(ViewIds.viewBasic);
        this.views.priceView                        = (RelativeLayout)retVal.findViewById(ViewIds.viewPrice);
        this.views.detailView                        = (RelativeLayout)retVal.findViewById(ViewIds.viewDetail);
        this.views.selectView                        = (RelativeLayout)retVal.findViewById(ViewIds.viewSelect);

        this.views.name                = (TextView)retVal.findViewById(ViewIds.lbl_Name);
        this.views.symbol              = (TextView)retVal.findViewById(ViewIds.lbl_Symbol);
        this.views.exchange            = (TextView)retVal.findViewById(ViewIds.lbl_Exchg);
        this.views.ornCaption          = (TextView)retVal.findViewById(ViewIds.lblCap_Orn);
        this.views.ornValue            = (TextView)retVal.findViewById(ViewIds.lblVal_Orn);
        this.views.statusCaption       = (TextView)retVal.findViewById(ViewIds.lblCap_Status);
        this.views.statusValue         = (TextView)retVal.findViewById(ViewIds.lblVal_Status);

        this.views.priceCaption         = (TextView)retVal.findViewById(ViewIds.lblCap_Price);
        this.views.priceValue           = (TextView)retVal.findViewById(ViewIds.lblVal_Price);
        this.views.limitPriceCaption    = (TextView)retVal.findViewById(ViewIds.lblCap_LimitPrice);
        this.views.limitPriceValue      = (TextView)retVal.findViewById(ViewIds.lblVal_LimitPrice);
        this.views.triggerPriceCaption = (TextView)retVal.findViewById(ViewIds.lblCap_TriggerPrice);
        this.views.triggerPriceValue   = (TextView)retVal.findViewById(ViewIds.lblVal_TriggerPrice);

        this.views.bsTypeCaption  = (TextView)retVal.findViewById(ViewIds.lblCap_BSType);
        this.views.bsTypeValue    = (TextView)retVal.findViewById(ViewIds.lblVal_BSType);
        this.views.qtyCaption     = (TextView)retVal.findViewById(ViewIds.lblCap_Qty);
        this.views.qtyValue       = (TextView)retVal.findViewById(ViewIds.lblVal_Qty);
        this.views.execQtyCaption = (TextView)retVal.findViewById(ViewIds.lblCap_ExecQty);
        this.views.execQtyValue   = (TextView)retVal.findViewById(ViewIds.lblVal_ExecQty);
        this.views.orderTypeCaption = (TextView)retVal.findViewById(ViewIds.lblCap_OrderType);
        this.views.orderTypeValue   = (TextView)retVal.findViewById(ViewIds.lblVal_OrderType);
        this.views.validityCaption = (TextView)retVal.findViewById(ViewIds.lblCap_Validity);
        this.views.validityValue   = (TextView)retVal.findViewById(ViewIds.lblVal_Validity);

        this.views.preMktCaption = (TextView)retVal.findViewById(ViewIds.lblCap_PreMkt);
        this.views.preMktValue   = (TextView)retVal.findViewById(ViewIds.lblVal_PreMkt);
        this.views.nonRthCaption = (TextView)retVal.findViewById(ViewIds.lblCap_NonRth);
        this.views.nonRthValue   = (TextView)retVal.findViewById(ViewIds.lblVal_NonRth);
        this.views.remarkCaption = (TextView)retVal.findViewById(ViewIds.lblCap_Remark);
        this.views.remarkValue   = (TextView)retVal.findViewById(ViewIds.lblVal_Remark);

        this.views.backButton = (CustImageButton)retVal.findViewById(ViewIds.btn_Back);
        this.views.execButton = (Button)retVal.findViewById(ViewIds.btn_Exec);
        this.views.instrButton = (Button)retVal.findViewById(ViewIds.btn_Instr);

        // Separators are kept as plain Views because only their background color is ever set.
        this.views.sepH1 = retVal.findViewById(ViewIds.viewSepH1);
        this.views.sepH2 = retVal.findViewById(ViewIds.viewSepH2);
        this.views.sepH3 = retVal.findViewById(ViewIds.viewSepH3);
        this.views.sepH4 = retVal.findViewById(ViewIds.viewSepH4);

        this.views.sepV1 = retVal.findViewById(ViewIds.viewSepV1);
        this.views.sepV3 = retVal.findViewById(ViewIds.viewSepV3);

        // The tab containers and labels are used in popup mode; the execButton and instrButton
        // above are used in full-screen mode. Both sets are looked up, and onViewCreated wires
        // only the one that matches the mode.
        this.views.execLayout = (RelativeLayout)retVal.findViewById(ViewIds.btnExec);
        this.views.instrLayout = (RelativeLayout)retVal.findViewById(ViewIds.btnInstr);

        this.views.execLabel = (TextView) retVal.findViewById(ViewIds.lblExec);
        this.views.instrLabel = (TextView) retVal.findViewById(ViewIds.lblInstr);

        this.views.remarkView = (RelativeLayout)retVal.findViewById(ViewIds.viewRemark);

        // The pager's single page is the OrderExecTable built in onViewCreated.
        this.views.viewPager = (ViewPager2) retVal.findViewById(ViewIds.viewPager);
        this.views.pageIndicator = (CustPageIndicator) retVal.findViewById(ViewIds.pageCtrl);

        return retVal;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tears down in reverse of onViewCreated. The composite is synced and unlocked, and its scroll
     * listener, which is this fragment, is released. The page callback is unregistered before the
     * pager's adapter is cleared, and the base class runs last.
     */
    @Override
    public final void onDestroyView() {
        if (this.views.compCtrl != null) {
            this.views.compCtrl.syncFragments();
            this.views.compCtrl.scrollListener = null;
            this.views.compCtrl.unlockAll();
        }

        // Clearing the adapter and the exec table makes the next onViewCreated build new ones
        // instead of reusing pages bound to the old pager.
        if (this.pagerAdapter != null) {
            this.pagerAdapter = null;
        }

        if (this.views.viewPager != null) {
            if (this.views.pageCallback != null) {
                // Must be the same instance registered in onViewCreated. Clearing it makes the
                // next view register a new callback.
                this.views.viewPager.unregisterOnPageChangeCallback(this.views.pageCallback);
                this.views.pageCallback = null;
            }
            // Removes the page views first, then detaches the adapter, so the pager holds no
            // reference to this fragment's pages.
            this.views.viewPager.removeAllViews();

            this.views.viewPager.setAdapter(null);
        }

        if (this.pageListener != null) {
            this.pageListener = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onBeforeStart() {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Starts unbound. The order is attached again in onResume.
     */
    @Override
    public final void onAfterStop() {
        // With a null order, setOrderData unregisters this fragment from the old order, repaints
        // every field with a blank Order2, and asks marketData for a segment with a null code.
        this.setOrderData(null);
    }

    /**
     * Any index other than 0 or 1 returns at once without posting anything. For example,
     * setPageIndex(2) changes nothing. A valid index posts two UI tasks and then tells the exec
     * table it lost focus and should update.
     */
    public final void setPageIndex(int inPageIndex) {
        switch (inPageIndex) {
            case 0:
            case 1:
                this.pageIndex = inPageIndex;
                break;
            default:
                return;
        }

        // Force Refresh.
        MarketUtils.runOnUiThread(new IdleRunnable());
        MarketUtils.runOnUiThread(new UiTask(20, this));

        if (this.pageListener != null) {
            this.pageListener.onFocusChanged(false);
            this.pageListener.onUpdate();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Rebuilt each time an order is bound, holding 17 keys. updateAllFields repaints them in this
     * order, and the cascading cases in updateField repaint some of them more than once.
     */
    public final void refreshOrderFields() {
        synchronized (this.orderFields) {
            // Allocate.
            if (this.orderFields.size() > 0) {
                this.orderFields.clear();
            }

            this.orderFields.add(AppSettingKey.StockCode);
            this.orderFields.add(AppSettingKey.Market);
            this.orderFields.add(AppSettingKey.ORN);
            this.orderFields.add(AppSettingKey.BSType);
            this.orderFields.add(AppSettingKey.Price);
            this.orderFields.add(AppSettingKey.Qty);
            this.orderFields.add(AppSettingKey.ExecQty);
            this.orderFields.add(AppSettingKey.OrderType);
            this.orderFields.add(AppSettingKey.Validity);
            this.orderFields.add(AppSettingKey.Status);
            this.orderFields.add(AppSettingKey.TriggerPrice);
            this.orderFields.add(AppSettingKey.LimitPrice);
            this.orderFields.add(AppSettingKey.Currency);
            this.orderFields.add(AppSettingKey.LongName);
            this.orderFields.add(AppSettingKey.IsPreMkt);
            this.orderFields.add(AppSettingKey.IsNonRth);
            this.orderFields.add(AppSettingKey.Remark);
        }
    }

    /**
     * Binds the order again from the stored key. With an empty key it binds null, which clears the
     * labels. Then it replays the page index and scrolls the composite back to its top.
     */
    @Override
    public final void onResume() {
        super.onResume();

        Order2 newOrderData = null;

        if (!StringUtils.isEmpty(this.orderKey)) {
            String key        = this.orderKey;
            boolean isDerivative = this.isDerivative;
            boolean isStockOpts = this.isStockOpts;

            newOrderData = this.tradeData.getOrAddOrder(key, false,
                    isDerivative, isStockOpts);
        }

        this.setOrderData(newOrderData);
        this.setPageIndex(this.pageIndex);

        if (this.views.compCtrl != null) {
            this.views.compCtrl.scrollToTop(false);
        }
    }

    /**
     * Four quote keys are registered. Only LongName is acted on, in setOrderData and in onChange.
     */
    public final void refreshContextFields() {
        synchronized (this.contextFields) {
            // Allocate.
            if (this.contextFields.size() > 0) {
                this.contextFields.clear();
            }

            this.contextFields.add(AppSettingKey.LongName);
            this.contextFields.add(AppSettingKey.SpreadCode);
            this.contextFields.add(AppSettingKey.TradeLotSize);
            this.contextFields.add(AppSettingKey.TradeSpreadCode);
        }
    }

    /**
     * The old order is unregistered before the new one is stored, so a previous order cannot keep
     * calling onChange. The field list is rebuilt and registered, and every label is repainted.
     * The quote is then swapped the same way, using a code built from the order's stock code and
     * market.
     */
    public final void setOrderData(Order2 newOrderData) {
        if (this.orderData != null) {
            orderData.unregisterAll(this);
            this.orderData = null;
        }

        if (newOrderData != null) {
            this.orderData = newOrderData;
            this.refreshOrderFields();
            this.orderData.registerAll(this, orderFields);
        }

        // This runs before stockInfo is swapped, so the LongName entry still renders the title
        // from the previous quote. The contextFields loop below renders it again from the new
        // quote.
        this.updateAllFields();

        String code = null;

        if (this.orderData != null)
            code = MarketUtils.normalizeCode(this.orderData.stockCode, this.orderData.market, 2);
        // With no bound order the code stays null, and whatever getSegment returns for null
        // becomes the new stockInfo.
        Quote2 newStockInfo = this.marketData.getSegment(code, true);

        if (this.stockInfo != null) {
            this.stockInfo.unregisterAll(this);
            this.stockInfo = null;
        }

        if (newStockInfo != null) {
            this.stockInfo = newStockInfo;

            this.refreshContextFields();
            this.stockInfo.registerAll(this, contextFields);
        }

        if (stockInfo == null) {
            new Quote2(null);
        }

        synchronized (this.contextFields) {
            for (AppSettingKey fieldId : this.contextFields) {
                // None entries are skipped, matching the guard in updateField.
                if (fieldId == AppSettingKey.None) {
                    continue;
                }

                switch (fieldId) {
                    case LongName:
                        this.updateTitle();
                        break;
                    default:
                        break;
                }
            }
        }

        // Pass to the page view.
        if (this.pageListener != null) {
            // The exec table receives the same order as the labels, including null when unbound.
            this.pageListener.setDataContext(this.orderData);
        }
    }

    /**
     * Quote events only repaint the title when LongName changes. Order events are applied only
     * when the sender equals the bound order, which drops late notifications from an order that
     * was already unbound.
     */
    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey field) {
        super.onChange(sender, field);

        if (sender instanceof Quote2) {
            Quote2 stockInfo = (Quote2)sender;

            if (field != AppSettingKey.None && stockInfo != null) {
                switch (field) {
                    case LongName:
                        this.updateTitle();
                        break;
                    default:
                        break;
                }
            }
        } else if (sender instanceof Order2) {
            // This local variable shadows the orderData field; the equals check compares it with
            // the field.
            Order2 orderData = (Order2)sender;

            if (orderData.equals(this.orderData)) {
                this.updateField(field, orderData);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Maps one order field to its label. A None field or a null order does nothing. Some cases
     * trigger others: Market repaints StockCode, and BSType repaints OrderType, which repaints
     * LimitPrice and TriggerPrice. None of these chains loops back.
     */
    public final void updateField(AppSettingKey field, Order2 order) {
        if (field == AppSettingKey.None || order == null) {
            return;
        }

        switch (field) {
            case Market:
                Exchange exchangeId         = order.market;

                // In popup mode, derivatives and stock options always show the Local exchange,
                // whatever market the order has.
                if (popupMode && (this.isDerivative || this.isStockOpts)) {
                    exchangeId = Exchange.Local;
                }

                String exchangeName  = ValueFormatter.getMarketButtonLabel(exchangeId, true);

                this.setTextWithStyle(this.views.exchange, exchangeName, CellStyle.Exchange, exchangeId);

                this.updateField(AppSettingKey.StockCode, order);

                // Reads the bound order, not the order parameter, so the blank placeholder used
                // when nothing is bound gives Exchange.None and hides both views. For example, a
                // NYSE order with showOrderExec and strictMode both true shows the exec view; the
                // instruction view also needs showOrderInstr.
                Exchange market = (orderData != null) ? orderData.market : Exchange.None;
                boolean isUSMarket = (market == Exchange.US) ||
                        (market == Exchange.Nasdaq) ||
                        (market == Exchange.AMEX) ||
                        (market == Exchange.NYSE) ||
                        (market == Exchange.OTC);
                boolean showExecView      = isUSMarket && this.appDelegate.orderManager.showOrderExec && this.session.strictMode;
                boolean showInstrView     = isUSMarket && this.appDelegate.orderManager.showOrderInstr && this.session.strictMode;

                MarketUtils.runOnUiThread(new VisibilityUpdater(
                        this, showExecView, showInstrView, 2));
                break;
            case LongName:
                this.updateTitle();
                break;
            case StockCode:
                this.setTextAsync(this.views.symbol,
                        ValueFormatter.formatStockCode(order.stockCode, order.market, true));
                break;
            case ORN:
                // Order ID
                this.setTextAsync(this.views.ornValue, String.format("%s",
                        (order.originalRefNo != null) ? order.originalRefNo : ""));
                break;
            case BSType:
                // Sell gives -1.0, and every other side, including Buy, gives 1.0.
                double sign = (order.bsType == OrderSide.Sell) ? -1.0 : 1.0;

                MarketUtils.runOnUiThread(new TextUpdater(this,
                        order, sign, 1));

                this.updateField(AppSettingKey.OrderType, order);
                break;
            case Price:
                String priceValue = "";

                // The checks run in order. If the bound order's type passes isAccountTypeA, the
                // market-price label is shown. Otherwise a price that is neither NaN nor zero is
                // formatted. Anything else leaves the label empty, so a price of 0 shows nothing.
                if (MarketUtils.isAccountTypeA(orderData != null ? orderData.orderType : null)) {
                    priceValue = MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE);
                } else if (!Double.isNaN(order.price) && order.price != 0)
                {
                    priceValue = ValueFormatter.formatByType(
                            QuoteField.Price, order.price, Integer.MIN_VALUE);
                }

                TextView priceView = this.views.priceValue;
                this.setTextAsync(priceView, priceValue);
                break;
            case LimitPrice:
                priceValue = "";

                // The limit price is shown only for order types that pass isAccountTypeB;
                // otherwise the label is cleared.
                if (MarketUtils.isAccountTypeB(orderData != null ? orderData.orderType : null)) {
                    priceValue = ValueFormatter.formatByType(
                            QuoteField.Price, order.limitPrice, Integer.MIN_VALUE);
                }

                priceView = this.views.limitPriceValue;
                this.setTextAsync(priceView, priceValue);
                break;
            case TriggerPrice:
                priceValue = "";

                // The trigger price is shown only for order types that pass isSpecialType;
                // otherwise the label is cleared.
                if (MarketUtils.isSpecialType(orderData != null ? orderData.orderType : null)) {
                    priceValue = ValueFormatter.formatByType(
                            QuoteField.Price, order.triggerPrice, Integer.MIN_VALUE);
                }

                priceView = this.views.triggerPriceValue;
                this.setTextAsync(priceView, priceValue);
                break;
            case Qty:
                // The number of decimal places comes from the order's market. Executed quantity
                // below uses the same rule.
                String qtyValue = ValueFormatter.formatDecimal(order.qty, MarketUtils.getDecimalPlaces(order.market), null);

                TextView qtyView = this.views.qtyValue;
                this.setTextAsync(qtyView, qtyValue);
                break;
            case ExecQty:
                String execQtyValue = ValueFormatter.formatDecimal(order.execQty, MarketUtils.getDecimalPlaces(order.market), null);

                TextView execQtyView = this.views.execQtyValue;
                this.setTextAsync(execQtyView, execQtyValue);
                break;
            // Currency shares this branch because the price caption ends with the currency, e.g.
            // the stop-type label followed by " (USD)". An empty currency adds nothing to the
            // caption.
            case OrderType:
            case Currency:
                String priceTypeLabel      = ValueFormatter.getStopTypeLabel(order.orderType);
                String priceLabel = "";

                if (MarketUtils.isAccountTypeB(orderData != null ? orderData.orderType : null)) {
                    priceLabel = ValueFormatter.getPriceLabel(order.orderType, order.bsType);
                }

                String securitylabel = "";
                if (MarketUtils.isSpecialType(orderData != null ? orderData.orderType : null)) {
                    securitylabel = ValueFormatter.getTriggerLabel(order.orderType);
                }

                String countryLabel = "";

                if (!StringUtils.isEmpty(order.currency)) {
                    countryLabel = String.format(Locale.US, " (%s)", order.currency);
                }

                this.setTextAsync(this.views.priceCaption, String.format(Locale.US,
                        "%s%s", priceTypeLabel, countryLabel));
                this.setTextAsync(this.views.limitPriceCaption, priceLabel);
                this.setTextAsync(this.views.triggerPriceCaption, securitylabel);

                String orderType = order.orderType;
                String orderTypeLbl = this.session.getTextByKey(this.settings.language, orderType);

                // When the session has no text for this order type, the generic limit-order label
                // is shown.
                if (StringUtils.isEmpty(orderTypeLbl)) {
                    orderTypeLbl = MarketUtils.getStringRes(StringResIds.LBL_OT_LO);
                }

                TextView orderTypeView = this.views.orderTypeValue;
                this.setTextAsync(orderTypeView, orderTypeLbl);

                this.updateField(AppSettingKey.LimitPrice, order);
                this.updateField(AppSettingKey.TriggerPrice, order);

                // The height starts at 45dp, becomes 90dp when the limit row applies, and adds
                // 45dp when the trigger row applies. For example, a type passing both checks gives
                // 135dp, converted to pixels before being passed to DelayedAction.
                int inHeight = 45;
                if (MarketUtils.isAccountTypeB(orderData != null ? orderData.orderType : null)) {
                    inHeight = 90;
                }

                if (MarketUtils.isSpecialType(orderData != null ? orderData.orderType : null)) {
                    inHeight += 45;
                }

                inHeight = MarketUtils.settings.dpToPx(inHeight);

                MarketUtils.runOnUiThread(new DelayedAction(inHeight, 11, this));
                break;
            case Validity:
                Date valueDate      = order.validityTime;
                // An empty validity date is shown as the Today label; any other date is formatted.
                boolean isToday = DateUtils.isEmpty(valueDate);

                String valueLabel = (isToday) ?
                        MarketUtils.getStringRes(StringResIds.LBL_TODAY) :
                        ValueFormatter.formatDate(QuoteField.Date, valueDate);

                this.setTextAsync(this.views.validityValue, valueLabel);
                break;
            case Status:
            case StatusDetail:
                // Both keys share one renderer. StatusDetail reads statusDetail and Status reads
                // status.
                OrderStatus status = (field == AppSettingKey.StatusDetail) ? order.statusDetail : order.status;

                String statusLabel = ValueFormatter.getOrderStatusLabel(status);

                MarketUtils.runOnUiThread(new app.melbelio.TextUpdater(this,
                        statusLabel, status, order, 2));
                break;
            case IsPreMkt:
                // The flags are written as the literal letters Y and N, not as localized strings.
                this.setTextAsync(this.views.preMktValue, (order.isPreMkt) ? "Y" : "N");
                break;
            case IsNonRth:
                this.setTextAsync(this.views.nonRthValue, (order.isNonRth) ? "Y" : "N");
                break;
            case Remark:
                this.setTextAsync(this.views.remarkValue, order.remark);

                // Visibility follows the bound order's remark, not the parameter's, so the blank
                // placeholder hides the remark row.
                boolean isRemarkOK = (orderData != null) && !StringUtils.isEmpty(orderData.remark);
                MarketUtils.runOnUiThread(new ViewUpdateTask(this, isRemarkOK, 29));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * The title prefers the quote's long name in the current language, with Language.English
     * passed as the second language. Next comes the order's own name texts. Last comes a code text
     * from the session, chosen by the kind of screen. If none of these exist, the label is set to
     * an empty string.
     */
    public final void updateTitle() {
        String stockName = (stockInfo != null) ?
                stockInfo.longName.getText(
                        this.settings.language, Language.English) : null;
        String stockCode = null;

        // Derivatives use the session description, stock options its short text, and everything
        // else its formatted text. Each is looked up by the quote code.
        if (stockInfo != null) {
            if (this.isDerivative) {
                String code     = stockInfo.code ;

                stockCode = this.session.getDescription(this.settings.language, code);
            } else if (this.isStockOpts) {
                String code     = stockInfo.code ;

                stockCode = this.session.getShortText(this.settings.language, code);
            } else {
                String code = stockInfo.code ;

                stockCode = this.session.getFormattedText(code, this.settings.language, false);
            }
        }

        if (this.orderData != null && StringUtils.isEmpty(stockName)) {
            stockName = this.orderData.stockNameTexts.getText(this.settings.language, Language.English);
        }

        String labelText = "";

        if (!StringUtils.isEmpty(stockName)) {
            labelText = stockName;
        } else {
            if (stockCode != null) {
                labelText = stockCode;
            }
        }

        this.setTextAsync(this.views.name, labelText);
    }

    /**
     * Rebuilds the layout around the composite control and wires the tabs and the pager. The
     * sections are removed from the root first because a view can have only one parent, and adding
     * a view that already has a parent throws IllegalStateException.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        if (this.views.priceView != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.views.priceView);
        }

        if (this.views.detailView != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.views.detailView);
        }

        if (this.views.selectView != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.views.selectView);
        }

        if (this.views.viewPager != null) {
            ((ViewGroup) this.titleBar.c).removeView(this.views.viewPager);
        }

        // Each clickable gets a TabClickListener with a different index: 0 and 1 for the popup tab
        // containers, 2 and 3 for the full-screen buttons, and 4 for back.
        if (popupMode) {
            if (this.views.execLayout != null) {
                View.OnClickListener execListener = new TabClickListener(this, 0);
                this.views.execLayout.setOnClickListener(execListener);
            }

            if (this.views.instrLayout != null) {
                View.OnClickListener orderListener = new TabClickListener(this, 1);
                this.views.instrLayout.setOnClickListener(orderListener);
            }
        } else {
            if (this.views.execButton != null) {
                View.OnClickListener execListener = new TabClickListener(this, 2);
                this.views.execButton.setOnClickListener(execListener);
            }

            if (this.views.instrButton != null) {
                View.OnClickListener orderListener = new TabClickListener(this, 3);
                this.views.instrButton.setOnClickListener(orderListener);
            }
        }

        if (this.views.backButton != null) {
            View.OnClickListener backListener = new TabClickListener(this, 4);
            this.views.backButton.setOnClickListener(backListener);
        }

        // The flags are set here, after the base class has run, so order lookups made before this
        // point use false for both.
        this.isDerivative = (this.subType == ScreenMode.Derivatives);
        this.isStockOpts = (this.subType == ScreenMode.StockOpts);

        // For derivatives and stock options the select section and the pager are not added to the
        // composite. Having already been removed from the root, they are left without a parent.
        boolean useScroll = !this.isDerivative && !this.isStockOpts;

        if (this.views.compCtrl != null) {
            this.views.compCtrl.setFragmentManager(this.getChildFragmentManager());

            // The composite reports scrolling back to this fragment. onDestroyView clears that
            // link again.
            this.views.compCtrl.fixedCount     = 1;
            this.views.compCtrl.stretchLast  = true;
            this.views.compCtrl.scrollListener = this;

            if (this.views.priceView != null) {
                this.views.compCtrl.addGroup(this.views.priceView);
            }

            if (this.views.detailView != null) {
                this.views.compCtrl.addGroup(this.views.detailView);
            }

            if (this.views.selectView != null && useScroll) {
                this.views.compCtrl.addGroup(this.views.selectView);
            }
        }

        // The exec table and adapter are created once and kept across view recreation, unless
        // onDestroyView has cleared them.
        // The exec table is the pager's page (the pager is the composite's group), so it goes in
        // no composite group of its own: a view can sit in one parent only.
        if (this.pageListener == null) {
            this.pageListener = new OrderExecTable(this.hostActivity);
        }

        if (this.pagerAdapter == null) {
            this.pagerAdapter =new CollectionAdapter(this.hostActivity);
            this.pagerAdapter.addLayout(this.pageListener);
        }

        if (this.views.viewPager != null) {
            if (this.views.pageCallback == null) {
                // Created once per view, then registered after the adapter and the current item
                // are set.
                this.views.pageCallback = new androidx.viewpager2.adapter.PageSelectedCallback(9, this);
            }

            this.views.viewPager.setAdapter(this.pagerAdapter);
            this.views.viewPager.setOffscreenPageLimit(1);
            this.views.viewPager.setCurrentItem(this.pageIndex);

            this.views.viewPager.registerOnPageChangeCallback(this.views.pageCallback);

            if (useScroll) {
                this.views.compCtrl.addGroup(this.views.viewPager);
            }
        }


        if (this.views.pageIndicator != null) {
            // The adapter is never null here because it was just ensured above. The indicator's
            // count and selection mirror the pager's.
            this.views.pageIndicator.setItemCount(this.pagerAdapter.getItemCount());
            this.views.pageIndicator.setAutoHide(true);
            this.views.pageIndicator.setItemDrawable(
                    MarketUtils.getThemeResId(ResourceIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            this.views.pageIndicator.setItemSelected(this.pageIndex);
        }

        if (popupMode) {
            // In popup mode both tab containers get a 10dp corner radius, converted to pixels.
            int inText = MarketUtils.settings.dpToPx(10);

            if (this.views.execLayout != null) {
                DateUtils.setCornerRadius(this.views.execLayout, inText);
            }

            if (this.views.instrLayout != null) {
                DateUtils.setCornerRadius(this.views.instrLayout, inText);
            }
        }


        if (this.views.compCtrl != null) {
            // Runs after every group has been added, so the composite syncs against the final set
            // of groups.
            this.views.compCtrl.syncFragments();
        }
    }

    /**
     * Repaints every field in orderFields. A blank Order2 stands in when nothing is bound, so the
     * labels are cleared rather than left stale. The loop holds the list's lock, so
     * refreshOrderFields cannot change the list while it runs.
     */
    public final void updateAllFields() {
        Order2 orderData = this.orderData != null ? this.orderData :
                new Order2(null);

        synchronized (this.orderFields) {
            if (orderData == null || orderFields.size() <= 0) {
                return;
            }

            for (AppSettingKey fieldId : this.orderFields) {
                this.updateField(fieldId, orderData);
            }
        }
    }
}
