/*
 * Shows an account's balance figures as caption and value label pairs over background boxes, and
 * keeps them current by listening to an AccountBalance. inflateViews builds the cash or
 * derivatives layout, chosen by cashMode, and caches its views in viewHolder. setDataContext then
 * picks the AppSettingKey fields for that mode, registers for their changes and runs a full
 * onUpdate. Each field update, whether from onUpdate's loop or from an onChange callback, goes
 * through updateField, which formats one amount into one value label. setFontSize, applyTheme and
 * onLayoutChanged restyle the cached views and skip those the inflated layout lacks.
 */
package com.taltelin.mobilecore.mxuicomponent;

import app.ui.refresh.ClickListener;
import app.ui.refresh.MilaVanViews;
import app.ui.refresh.RefreshController;

import app.base.BasePageFragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.DimenIds;
import app.res.ViewIds;
import app.res.StringResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import java.util.ArrayList;
import java.util.Iterator;

import app.login.BaseView;

import app.order.AccountBalance;

import app.enums.ProductType;
import app.enums.BrokerCode;
import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.util.ValueFormatter;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.CellStyle;

import app.lang.Language;

/**
 * Implements ChangeListener so that an AccountBalance can call onChange for each key it was
 * registered for; setDataContext does the registering.
 */
public class UCMilaVanView extends BaseView implements ChangeListener {

    public static final int DEFAULT_FLAG;

    /**
     * Receives the account-type value from updateField. It is cast to RefreshController there, so
     * it must implement that type. While it is null, that update is dropped.
     */
    public BasePageFragment pageFragment = null;
    /**
     * Filled by inflateViews. Each view stays null until then, and also when the chosen layout has
     * no view with that id, which is why the restyling methods check for null.
     */
    public final MilaVanViews viewHolder;
    /**
     * Selects both the layout that inflateViews inflates and the field set that setDataContext
     * builds, so set it before calling either. Changing it later needs both to run again.
     */
    public boolean cashMode = false;
    /**
     * The balance currently listened to. When it is null, onUpdate renders from a blank
     * placeholder balance instead.
     */
    public AccountBalance dataContext;
    /**
     * The format passed to ValueFormatter.formatByType for every amount that updateField writes.
     */
    public QuoteField amountFormat = QuoteField.FormatCashAmtKMBT;
    /**
     * The keys this view registered for and refreshes in onUpdate. setDataContext rebuilds it
     * while holding a lock on the list, and leaves it unchanged when a null balance is set.
     */
    public final ArrayList fieldKeys;

    static {
        DEFAULT_FLAG = 0;
    }

    public UCMilaVanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewHolder = new MilaVanViews();
        dataContext = null;
        fieldKeys = new ArrayList();
    }

    @Override
    public final void onLayoutChanged() {
        // Sizes the interest background box to a third of the view width, or to zero width under
        // the DA auth mode. A 900 px view gives 300 px, and a 1000 px view gives 333 after integer
        // division.
        BrokerCode brokerCode = formatter.authMode;
        boolean da = (brokerCode == BrokerCode.DA);
        int width = this.getWidth();
        // Before the first layout the width is 0, so nothing is resized until a later layout
        // change.
        if (width > 0) {
            int twoWide = width / 2;
            int width2 = width / 3;
            MilaVanViews holder = this.viewHolder;
            View view = holder.imgBGInterest;
            if (view != null) {
                // The cast requires the box's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.width = da ? 0 : width2;
                holder.imgBGInterest.setLayoutParams(params);
            }
        }
    }

    @Override
    public final void onUpdate() {
        AccountBalance balance;
        AppSettingKey setting;
        balance = this.dataContext;
        // Without a context, a blank balance built from nulls and ProductType.None is used, so
        // every listed key still passes through updateField.
        if (balance == null) {
            balance = new AccountBalance(null, null, ProductType.None);
        }

        // Turns the inherited animation flag off before the bulk refresh of every field.
        super.animationEnabled = false;
        // Runs each registered key through updateField, in the order setDataContext added them.
        for (Iterator iterator = this.fieldKeys.iterator(); iterator.hasNext(); ) {
            setting = (AppSettingKey) iterator.next();
            this.updateField(setting, balance);
        }

        // Once every field is written, posts a further runnable to the UI thread through
        // MarketUtils.
        MarketUtils.runOnUiThread(new androidx.activity.k_2(11, this));
    }

    /**
     * Replaces the children with the cash or derivatives layout and caches its captions, values
     * and background boxes in viewHolder. Ids missing from the chosen layout leave null entries.
     */
    public final void inflateViews() {
        // Clears earlier children, so calling this again after changing cashMode does not stack
        // two layouts.
        this.removeAllViews();
        // attachToRoot is true, so the returned view is this view itself, and the lookups below
        // search the whole inflated tree.
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.cashMode ? LayoutIds.uc_cash_holding_view : LayoutIds.uc_derivatives_cash_holding_view, this, true);
        TextView labelStockMktVal = (TextView) view.findViewById(ViewIds.lblCapStockMktVal);
        this.viewHolder.lblCapStockMktVal = labelStockMktVal;
        this.viewHolder.lblValStockMktVal = (TextView) view.findViewById(ViewIds.lblValStockMktVal);
        this.viewHolder.lblCapMaxBP = (TextView) view.findViewById(ViewIds.lblCapMaxBP);
        this.viewHolder.lblValMaxBP = (TextView) view.findViewById(ViewIds.lblValMaxBP);
        this.viewHolder.lblCapAvailCash = (TextView) view.findViewById(ViewIds.lblCapAvailCash);
        this.viewHolder.lblValAvailCash = (TextView) view.findViewById(ViewIds.lblValAvailCash);
        this.viewHolder.lblCapCash = (TextView) view.findViewById(ViewIds.lblCapCash);
        this.viewHolder.lblValCash = (TextView) view.findViewById(ViewIds.lblValCash);
        this.viewHolder.lblCapMaxWithdrawableAmt = (TextView) view.findViewById(ViewIds.lblCapMaxWithdrawableAmt);
        this.viewHolder.lblValMaxWithdrawableAmt = (TextView) view.findViewById(ViewIds.lblValMaxWithdrawableAmt);
        this.viewHolder.lblCapAccruedInterest = (TextView) view.findViewById(ViewIds.lblCapAccruedInterest);
        this.viewHolder.lblValAccruedInterest = (TextView) view.findViewById(ViewIds.lblValAccruedInterest);
        this.viewHolder.lblCapCashOnHold = (TextView) view.findViewById(ViewIds.lblCapCashOnHold);
        this.viewHolder.lblValCashOnHold = (TextView) view.findViewById(ViewIds.lblValCashOnHold);
        this.viewHolder.imgBGMktVal = (ImageView) view.findViewById(ViewIds.imgBGMktVal);
        this.viewHolder.imgBGBP = (ImageView) view.findViewById(ViewIds.imgBGBP);
        this.viewHolder.imgBGCash = (ImageView) view.findViewById(ViewIds.imgBGCash);
        this.viewHolder.imgBGAvailCash = (ImageView) view.findViewById(ViewIds.imgBGAvailCash);
        this.viewHolder.imgBGAmt = (ImageView) view.findViewById(ViewIds.imgBGAmt);
        this.viewHolder.imgBGInterest = (ImageView) view.findViewById(ViewIds.imgBGInterest);
        this.viewHolder.imgBGCashHold = (ImageView) view.findViewById(ViewIds.imgBGCashHold);
        this.viewHolder.lblCapInitialMargin = (TextView) view.findViewById(ViewIds.lblCapInitialMargin);
        this.viewHolder.lblValInitialMargin = (TextView) view.findViewById(ViewIds.lblValInitialMargin);
        this.viewHolder.lblCapPurchasePower = (TextView) view.findViewById(ViewIds.lblCapPurchasePower);
        this.viewHolder.lblValPurchasePower = (TextView) view.findViewById(ViewIds.lblValPurchasePower);
        this.viewHolder.lblCapBalance = (TextView) view.findViewById(ViewIds.lblCapBalance);
        this.viewHolder.lblValBalance = (TextView) view.findViewById(ViewIds.lblValBalance);
        this.viewHolder.lblCapMaintenanceMargin = (TextView) view.findViewById(ViewIds.lblCapMaintenanceMargin);
        this.viewHolder.lblValMaintenanceMargin = (TextView) view.findViewById(ViewIds.lblValMaintenanceMargin);
        this.viewHolder.imgBGIntMargin = (ImageView) view.findViewById(ViewIds.imgBGIntMargin);
        this.viewHolder.imgBGPP = (ImageView) view.findViewById(ViewIds.imgBGPP);
        this.viewHolder.imgBGBalance = (ImageView) view.findViewById(ViewIds.imgBGBalance);
        this.viewHolder.imgBGMainMargin = (ImageView) view.findViewById(ViewIds.imgBGMainMargin);
        // A single ClickListener, built with 0 and this view, handles clicks anywhere on the
        // panel.
        view.setOnClickListener(new ClickListener(0, this));
    }

    /**
     * Writes one field. It reads the value selected by the key's ordinal from the balance, formats
     * it with amountFormat unless it is NaN, and hands the label, text, style and raw value to
     * setTextWithObject. AppSettingKey.None, a null balance and any key without a case change
     * nothing.
     */
    public final void updateField(AppSettingKey setting, AccountBalance dataContext) {
        if (setting == AppSettingKey.None) {
            return;
        }

        if (dataContext == null) {
            return;
        }

        double v = 0.0;
        // The style for most fields; only the first two cases below choose a P/L style instead.
        CellStyle cellStyle = CellStyle.StyleDownOnly;
        TextView textView;

        // Stays empty when the value is NaN, but the NaN itself is still passed to
        // setTextWithObject as the raw value.
        String str = "";
        // Cases match the key's position in AppSettingKey, so reordering that enum changes which
        // case a key reaches.
        switch (setting.ordinal()) {
            case 546:
                v = dataContext.marginUsed;
                if (!Double.isNaN(v)) {
                    str = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(v), Integer.MIN_VALUE);
                }
                textView = this.viewHolder.lblValMaintenanceMargin;
                cellStyle = CellStyle.StyleUnrealizedPL;
                break;
            case 558:
                v = dataContext.dailyUsed;
                if (!Double.isNaN(v)) {
                    str = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(v), Integer.MIN_VALUE);
                }
                textView = this.viewHolder.lblValBalance;
                cellStyle = CellStyle.StyleRealizedPL;
                break;
            case 654:
                v = dataContext.lendingValue;
                if (!Double.isNaN(v)) {
                    str = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(v), Integer.MIN_VALUE);
                }
                textView = this.viewHolder.lblValAccruedInterest;
                break;
            case 656:
                v = dataContext.fundValue;
                if (!Double.isNaN(v)) {
                    str = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(v), Integer.MIN_VALUE);
                }
                textView = this.viewHolder.lblValCash;
                break;
            case 658:
                v = dataContext.optionValue;
                if (!Double.isNaN(v)) {
                    str = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(v), Integer.MIN_VALUE);
                }
                textView = this.viewHolder.lblValMaxWithdrawableAmt;
                break;
            case 665:
                v = dataContext.cashWithdrawals;
                if (!Double.isNaN(v)) {
                    str = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(v), Integer.MIN_VALUE);
                }
                textView = this.viewHolder.lblValCashOnHold;
                break;
            case 670:
                v = dataContext.cashPending;
                if (!Double.isNaN(v)) {
                    str = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(v), Integer.MIN_VALUE);
                }
                textView = this.viewHolder.lblValAvailCash;
                break;
            case 735:
                v = dataContext.totalValue;
                if (!Double.isNaN(v)) {
                    str = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(v), Integer.MIN_VALUE);
                }
                textView = this.viewHolder.lblValStockMktVal;
                break;
            case 744:
                // This case fills two labels from the same buying-power value. The max buying
                // power label is written here with the default style, and the purchasing power
                // label through the shared call at the end.
                String maxBuyingPower = str;
                if (!Double.isNaN(dataContext.buyingPowerValue)) {
                    maxBuyingPower = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(dataContext.buyingPowerValue), Integer.MIN_VALUE);
                }
                this.setTextWithObject(this.viewHolder.lblValMaxBP, maxBuyingPower, cellStyle, dataContext.buyingPowerValue);
                v = dataContext.buyingPowerValue;
                if (!Double.isNaN(dataContext.buyingPowerValue)) {
                    str = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(v), Integer.MIN_VALUE);
                }
                textView = this.viewHolder.lblValPurchasePower;
                break;
            case 852:
                v = dataContext.sectorExposure;
                if (!Double.isNaN(dataContext.sectorExposure)) {
                    str = ValueFormatter.formatByType(this.amountFormat, Double.valueOf(v), Integer.MIN_VALUE);
                }
                textView = this.viewHolder.lblValInitialMargin;
                break;
            case 891:
                // Instead of writing a label, this case reports the account type to the page: 270
                // for an Equity balance, and 180 for any other type, including the
                // ProductType.None of the placeholder balance.
                int newRotation = 270;
                if (dataContext.balanceType != ProductType.Equity) {
                    newRotation = 180;
                }
                if (this.pageFragment != null) {
                    ((RefreshController) this.pageFragment).onAccountTypeChanged(newRotation);
                }
                // Returns before the shared call, so no label is written for this key.
                return;
            default:
                return;
        }
        this.setTextWithObject(textView, str, cellStyle, v);
    }

    /**
     * The caption text is chosen here, not from the view id. For example, lblCapBalance gets the
     * realized P/L caption and lblCapMaintenanceMargin the unrealized P/L one, matching the styles
     * updateField gives their value labels.
     */
    public final void applyLabels(Language language) {
        setLabelText(this.viewHolder.lblCapStockMktVal, MarketUtils.getStringRes(StringResIds.LBL_STOCK_MKT_VAL));
        setLabelText(this.viewHolder.lblCapMaxBP, MarketUtils.getStringRes(StringResIds.LBL_MAX_BUYING_POWER));
        setLabelText(this.viewHolder.lblCapCash, MarketUtils.getStringRes(StringResIds.LBL_WITHDRAWABLE_BAL));
        setLabelText(this.viewHolder.lblCapAvailCash, MarketUtils.getStringRes(StringResIds.LBL_AVAIL_BALANCE));
        setLabelText(this.viewHolder.lblCapMaxWithdrawableAmt, MarketUtils.getStringRes(StringResIds.LBL_BUY_SELL_CONSIDERATION));
        setLabelText(this.viewHolder.lblCapAccruedInterest, MarketUtils.getStringRes(StringResIds.LBL_ACCRUED_INTEREST));
        setLabelText(this.viewHolder.lblCapCashOnHold, MarketUtils.getStringRes(StringResIds.LBL_CASH_ON_HOLD));
        setLabelText(this.viewHolder.lblCapBalance, MarketUtils.getStringRes(StringResIds.LBL_REALIZED_PL));
        setLabelText(this.viewHolder.lblCapPurchasePower, MarketUtils.getStringRes(StringResIds.LBL_PURCHASING_POWER));
        setLabelText(this.viewHolder.lblCapInitialMargin, MarketUtils.getStringRes(StringResIds.LBL_INITIAL_MARGIN));
        setLabelText(this.viewHolder.lblCapMaintenanceMargin, MarketUtils.getStringRes(StringResIds.LBL_UNREALIZED_PL));
    }

    /**
     * Switches the balance being listened to. It unregisters from the old one; for a non-null
     * balance it then rebuilds fieldKeys for the current cashMode and registers for those keys. It
     * always ends with a full onUpdate.
     */
    public void setDataContext(AccountBalance accountBalance) {
        // This assignment compiles because AccountBalance is a ListenerRegistry. Unregistering
        // first stops the old balance from calling onChange on this view.
        ListenerRegistry listenerRegistry = this.dataContext;
        if (listenerRegistry != null) {
            listenerRegistry.unregisterAll(this);
            this.dataContext = null;
        }
        if (accountBalance != null) {
            this.dataContext = accountBalance;
            synchronized (this.fieldKeys) {
                if (this.fieldKeys.size() > 0) {
                    this.fieldKeys.clear();
                }
                // These two keys are listened to in both modes; the rest depend on cashMode, with
                // six extra keys in cash mode and three otherwise.
                this.fieldKeys.add(AppSettingKey.AcctType);
                this.fieldKeys.add(AppSettingKey.PurchasingPower);
                if (this.cashMode) {
                    this.fieldKeys.add(AppSettingKey.AccruedInterest);
                    this.fieldKeys.add(AppSettingKey.CashOnHold);
                    this.fieldKeys.add(AppSettingKey.AvailCashBalance);
                    this.fieldKeys.add(AppSettingKey.BuySellConsideration);
                    this.fieldKeys.add(AppSettingKey.AvailStockMarketValue);
                    this.fieldKeys.add(AppSettingKey.AvailBalance);
                } else {
                    this.fieldKeys.add(AppSettingKey.RealizedPL);
                    this.fieldKeys.add(AppSettingKey.UnrealizedPL);
                    this.fieldKeys.add(AppSettingKey.InitialMargin);
                }
            }
            // Registration takes the whole list, so it runs only after the list is complete.
            this.dataContext.registerAll(this, this.fieldKeys);
        }
        // Also runs for a null balance, which refreshes the previous keys against the blank
        // placeholder.
        this.onUpdate();
    }

    /**
     * Captions get the extra-small font size and values the medium one. Each view missing from the
     * inflated layout is skipped.
     */
    public final void setFontSize(float scale) {
        float smallSize = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        TextView textView = this.viewHolder.lblCapStockMktVal;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValStockMktVal;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
        textView = this.viewHolder.lblCapMaxBP;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValMaxBP;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
        textView = this.viewHolder.lblCapAvailCash;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValAvailCash;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
        textView = this.viewHolder.lblCapCash;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValCash;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
        textView = this.viewHolder.lblCapAccruedInterest;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValAccruedInterest;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
        textView = this.viewHolder.lblCapMaxWithdrawableAmt;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValMaxWithdrawableAmt;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
        textView = this.viewHolder.lblCapCashOnHold;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValCashOnHold;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
        textView = this.viewHolder.lblCapInitialMargin;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValInitialMargin;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
        textView = this.viewHolder.lblCapPurchasePower;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValPurchasePower;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
        textView = this.viewHolder.lblCapBalance;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValBalance;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
        textView = this.viewHolder.lblCapMaintenanceMargin;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, smallSize, true);
        }
        textView = this.viewHolder.lblValMaintenanceMargin;
        if (textView != null) {
            ColorUtil.setTextSizeCompat(textView, mediumSize, true);
        }
    }

    /**
     * Colours only the caption labels, using the theme's value-text colour, and gives every
     * background box the themed box image. Value labels are not touched here.
     */
    public final void applyTheme(CardColor cardColor) {
        int fgColorText = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        TextView textView = this.viewHolder.lblCapStockMktVal;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        textView = this.viewHolder.lblCapMaxBP;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        textView = this.viewHolder.lblCapCash;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        textView = this.viewHolder.lblCapAvailCash;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        textView = this.viewHolder.lblCapMaxWithdrawableAmt;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        textView = this.viewHolder.lblCapAccruedInterest;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        textView = this.viewHolder.lblCapCashOnHold;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        textView = this.viewHolder.lblCapInitialMargin;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        textView = this.viewHolder.lblCapPurchasePower;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        textView = this.viewHolder.lblCapBalance;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        textView = this.viewHolder.lblCapMaintenanceMargin;
        if (textView != null) {
            textView.setTextColor(fgColorText);
        }
        int themeResId = MarketUtils.getThemeResId(ResourceIds.IMG_BG_BOX);
        ImageView imageView = this.viewHolder.imgBGMktVal;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
        imageView = this.viewHolder.imgBGBP;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
        imageView = this.viewHolder.imgBGAvailCash;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
        imageView = this.viewHolder.imgBGCash;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
        imageView = this.viewHolder.imgBGAmt;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
        imageView = this.viewHolder.imgBGInterest;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
        imageView = this.viewHolder.imgBGCashHold;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
        imageView = this.viewHolder.imgBGIntMargin;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
        imageView = this.viewHolder.imgBGPP;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
        imageView = this.viewHolder.imgBGBalance;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
        imageView = this.viewHolder.imgBGMainMargin;
        if (imageView != null) {
            imageView.setImageResource(themeResId);
        }
    }

    /**
     * Called by a registered AccountBalance for one changed key. Sources of other types are
     * ignored, and the key takes the same updateField path as in onUpdate.
     */
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey key) {
        if (source instanceof AccountBalance) {
            this.updateField(key, (AccountBalance) source);
        }
    }

    /**
     * Only delegates to BaseView. Being final, it keeps subclasses from overriding attach
     * handling, and the override below does the same for detach.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
