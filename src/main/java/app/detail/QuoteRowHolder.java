package app.detail;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.base2.ListenerRegistry;

import app.list.ui.RowHolder;

import app.model3.Quote2;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;

import app.news.ui.DetailViews;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ColorUtil;
import app.util.ValueFormatter;

import app.config.SessionState;

import app.news.web.UiUpdateRunnable;

import app.ui.refresh.ViewRefreshTask;

import app.math.Conversions;

import app.layout.DateUtils;

import app.text.StringUtils;

import app.lang.Language;
import app.quote3.MarketConfig;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Row view-holder for the quote list.
 */
public final class QuoteRowHolder extends RowHolder
{
    /////////////////////////////////////////////////////////////////////////////////////
    // Member data
    /////////////////////////////////////////////////////////////////////////////////////

    // Controls

    /**
     * Control references.
     */
    public final DetailViews views = new DetailViews();

    /**
     * The field to sort this item.
     */
    public AppSettingKey sortKey = AppSettingKey.None;

    // Data updating

    /**
     * Fields to be set for this item.
     */
    public final ArrayList<AppSettingKey> fieldList = new ArrayList<>();

    /**
     * The list of fields to be displayed in the descending column.
     *
     * @remarks Only used for the dual-row mode.
     */
    public final ArrayList<AppSettingKey> columnFields = new ArrayList<>();

    /*
     * The list of fields to be used for sort upper row color indicator.
     *
     * @remarks Only used for the dual-row mode.
     */
    public final ArrayList<AppSettingKey> pctSortFields = new ArrayList<>();

    /*
     * The list of fields to be used for sort lower row color indicator.
     *
     * @remarks Only used for the dual-row mode.
     */
    public final ArrayList<AppSettingKey> netSortFields = new ArrayList<>();

    // Content properties

    /**
     * Whether we are in mobile mode.
     */
    public boolean isCompact = false;

    /**
     * Whether we are in extended display mode.
     */
    public boolean isExtended = false;

    /**
     * The current quote object of this item.
     */
    public Quote2 quote = null;

    /**
     * The current exchange code.
     */
    public String exchangeCode = null;

    /**
     * Whether the price button is enabled.
     */
    public boolean isBtnEnabled = false;

    /**
     * Whether to use the drag-able button instead of the price button.
     */
    public boolean useDragButton = false;
    // Raised by ControlVisibilityTask's default kind
    public boolean ready = false;

    /**
     * View mode selector; refreshSortLists, updateField and applyFontScale branch on the values 0, 1
     * and 2, and any other value takes the mode-0 path.
     */
    public int viewMode = 0;

    /////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////////////////

    public QuoteRowHolder(View itemView) {
        super(itemView);

        // Every lookup may yield null when the inflated layout lacks that view, so each later use
        // of a control is null-checked.
        views.btnPrice = (Button) itemView.findViewById(ViewIds.btn_Price);
        views.btnOther = (Button) itemView.findViewById(ViewIds.btn_Other);
        views.txtExchg = (TextView) itemView.findViewById(ViewIds.txt_Exchg);
        views.txtName = (TextView) itemView.findViewById(ViewIds.txt_Name);
        views.txtSymbol = (TextView) itemView.findViewById(ViewIds.txt_Symbol);
        views.txtOther = (TextView) itemView.findViewById(ViewIds.txt_Other);
        views.txtPrice = (TextView) itemView.findViewById(ViewIds.txt_Price);
        views.imgCheckBox = (ImageView) itemView.findViewById(ViewIds.imgCheckBox);

        // Use extra view to hold the drag icon
        views.btnDrag = (CustImageButton) itemView.findViewById(ViewIds.btn_Drag);

        views.viewSep = itemView.findViewById(ViewIds.viewSep);

        views.viewColor = itemView.findViewById(ViewIds.viewColor);
        views.viewBG = itemView.findViewById(ViewIds.viewBG);

        views.lblOtherSub1 = (TextView) itemView.findViewById(ViewIds.lblOtherSub1);
        views.lblOtherSub2 = (TextView) itemView.findViewById(ViewIds.lblOtherSub2);
        views.imgMTC = (ImageView) itemView.findViewById(ViewIds.imgMTC);

        // Only trading users get a price action; for others the button is made non-clickable and
        // transparent, which also makes applyTheme skip its border.
        if (views.btnPrice != null) {
            if (MarketConfig.isTradingUser()) {
                views.btnPrice.setOnClickListener(new ActionClickListener(this, 0));
            } else {
                views.btnPrice.setClickable(false);
                views.btnPrice.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Action index 1 tells this listener apart from the price button's index 0.
        if (views.btnOther != null) {
            views.btnOther.setOnClickListener(new ActionClickListener(this, 1));
        }

        // Set round corner for item
        DateUtils.setCornerRadius(views.viewBG, MarketUtils.settings.dpToPx(15));

        // Build the watched field list
        buildFieldList();

        // Refresh the column sort field list
        refreshSortLists();
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Methods
    /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final void applyTheme(CardColor cardColor) {
        // Colors are read from the theme on each call, so calling this again after a theme switch
        // recolors the row.
        int descColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        int valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

        if (views.txtName != null) {
            views.txtName.setTextColor(valColor);
        }

        if (views.txtSymbol != null) {
            views.txtSymbol.setTextColor(descColor);
        }

        if (views.viewSep != null) {
            views.viewSep.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }

        // The border is tied to clickability, so a price button disabled in the constructor keeps
        // its transparent background.
        if (views.btnPrice != null && views.btnPrice.isClickable()) {
            DateUtils.setFillColor(views.btnPrice, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H), 2);
        }

        if (views.viewBG != null) {
            DateUtils.setFillColor(views.viewBG, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_TABLE_ROW), 4);
        }

        // Set the image based on enable / disable
        int imgId = MarketUtils.getThemeResId(isBtnEnabled ? ResourceIds.IMG_BTN_CLICK_ENABLE_N : ResourceIds.IMG_BTN_CLICK_DISABLE_N);
        // Update the status
        MarketUtils.runOnUiThread(new DetailViewTask(this, imgId, 1));
    }

    /**
     * Sets the cell display modes (compact and extended) for this item.
     *
     * @param compact  Whether we are in mobile mode
     * @param extended Whether we are in extended display mode.
     * @remarks We need to refresh the layout to adjust cell padding
     */
    public final void setModes(boolean compact, boolean extended) {
        // Update properties
        this.isCompact = compact;
        // Both flags feed buildFieldList and refreshSortLists; those are not called here, so
        // callers must rebuild the lists after changing modes.
        this.isExtended = extended;

        // With debugEnabled the other button is enabled only outside mode 0; the padding refresh
        // below runs only when debugEnabled is off.
        if (debugEnabled) {
            if (views.btnOther != null) {
                views.btnOther.setEnabled(viewMode != 0);
            }
        }

        if (!debugEnabled) {
            // Get the cell padding to be updated
            int cellPadding = MarketUtils.settings.dpToPx(!compact && !extended ? 10 : 25);
            // Get the view ID to be updated
            int viewId = useDragButton ? views.btnDrag != null ? views.btnDrag.getId() : 0
                    : views.btnPrice != null ? views.btnPrice.getId() : 0;

            // Update the status
            MarketUtils.runOnUiThread(new ViewRefreshTask(this, cellPadding, viewId, 5));
        }
    }

    /**
     * Rebuilds the column and sort lists from viewMode, debugEnabled, isCompact and isExtended;
     * each list is cleared first, so calling this again never accumulates entries.
     */
    public final void refreshSortLists() {
        if (debugEnabled) {
            // Refresh the sort lists
            synchronized (pctSortFields) {
                // Each list is locked on its own, so readers that also lock it never see it half
                // rebuilt.
                if (pctSortFields.size() > 0) {
                    pctSortFields.clear();
                }

                // The pct, net and column lists are matched by index in updateField. For example,
                // in mode 2, columnFields is [Nominal, NetChg, PctChg], so a sortKey of NetChg
                // (index 1) drives lblOtherSub1 with PctChg and lblOtherSub2 with Nominal.
                if (viewMode == 2) {
                    pctSortFields.add(AppSettingKey.PctChg);
                    pctSortFields.add(AppSettingKey.PctChg);
                }

                // NetChg is added in every mode, so the pct list is never empty; in mode 0 it
                // holds just [NetChg].
                pctSortFields.add(AppSettingKey.NetChg);

                if (viewMode == 1) {
                    pctSortFields.add(AppSettingKey.NetChg);
                }
            }

            synchronized (netSortFields) {
                if (netSortFields.size() > 0) {
                    netSortFields.clear();
                }

                // Outside mode 2 the net list stays empty, so lblOtherSub2 is never updated from
                // it.
                if (viewMode == 2) {
                    netSortFields.add(AppSettingKey.NetChg);
                    netSortFields.add(AppSettingKey.Nominal);
                    netSortFields.add(AppSettingKey.Nominal);
                }
            }

            synchronized (columnFields) {
                if (columnFields.size() > 0) {
                    columnFields.clear();
                }

                if (viewMode == 2) {
                    columnFields.add(AppSettingKey.Nominal);
                    columnFields.add(AppSettingKey.NetChg);
                }

                // PctChg is always present, so columnFields is never empty after this method.
                columnFields.add(AppSettingKey.PctChg);

                if (viewMode == 1) {
                    columnFields.add(AppSettingKey.Value);
                }
            }
        } else {
            synchronized (columnFields) {
                if (columnFields.size() > 0) {
                    columnFields.clear();
                }

                // We always show the PctChg / NetChg for sorting purpose
                columnFields.add(AppSettingKey.PctChg);
                columnFields.add(AppSettingKey.NetChg);

                // In compact or extended mode, we need to display 2 additional fields in the column
                if (!isCompact && !isExtended) {
                    columnFields.add(AppSettingKey.Value);
                } else {
                    columnFields.add(AppSettingKey.Volume);
                    columnFields.add(AppSettingKey.OpenInterest);
                }
            }
        }
    }

    /**
     * Builds the field list to be watched for this quote list.
     */
    public final void buildFieldList() {
        // Runs under the fieldList lock because refreshAll iterates it under the same lock;
        // rebuilding without it could fail that iteration.
        synchronized (fieldList) {
            fieldList.clear();
            fieldList.add(AppSettingKey.Symbol);
            fieldList.add(AppSettingKey.LongName);
            fieldList.add(AppSettingKey.Nominal);
            fieldList.add(AppSettingKey.PctChg);
            fieldList.add(AppSettingKey.NetChg);

            // Decide which field should be based on the display mode
            if (isCompact || isExtended) {
                fieldList.add(AppSettingKey.Volume);
                fieldList.add(AppSettingKey.OpenInterest);

                if (debugEnabled) {
                    fieldList.add(AppSettingKey.Value);
                }
            } else {
                fieldList.add(AppSettingKey.Value);
            }

            if (debugEnabled) {
                // Add the raw field used for MTC status color
                fieldList.add(AppSettingKey.MTCRaw);
            }
        }
    }

    /**
     * Binds a quote object to this item.
     *
     * @param newQuote     The quote object to be bound. It is set to null for the
     *                     hidden parent quote
     * @param exchangeCode The market exchange code.
     */
    public final void bindQuote(Quote2 newQuote, String exchangeCode) {
        // We're changing the object, unbind the old one
        if (quote != newQuote) {
            // Release the old object
            if (quote != null) {
                quote.unregisterAll(this);
                quote = null;
            }

            // Bind the new object
            if (newQuote != null) {
                // The field list is rebuilt before subscribing, so the subscription uses the
                // current mode flags.
                this.quote = newQuote;

                // Get the field list to be watched
                buildFieldList();

                // Start watching the field list
                quote.registerAll(this, fieldList);
            }
        }

        // Remember the exchange code
        this.exchangeCode = exchangeCode;
        // To get the data model updated, and also make sure the status is refreshed once the quote is updated
        refreshAll();
    }

    /**
     * Updates the quote field with the given quote object.
     *
     * @param key    The field to be updated.
     * @param rootTI The root TI object.
     */
    public final void updateField(final AppSettingKey key, Quote2 rootTI) {
        // Failsafe check
        if (rootTI == null || key == AppSettingKey.None) {
            // A null quote or None key is ignored, so a None sortKey never matches a field below.
            return;
        }

        final String code = rootTI.code;

        switch (key) {
            case Symbol: {
                // Get the exchange object from the code
                Exchange exchg = MarketUtils.getExchange(code);
                // Create the formatted symbol
                String formattedSymbol = ValueFormatter.formatStockCode(themeColors.resolveAlias(code), exchg, false);
                // Update the symbol
                setText(views.txtSymbol, formattedSymbol);

                // In compact debug mode the exchange label always shows Local, whatever the code's
                // exchange.
                if (debugEnabled && isCompact) {
                    exchg = Exchange.Local;
                }
                // The exchange code string is parsed as a color with 0 as the fallback, and that
                // color is posted to the row's background task.
                int bgColor = Conversions.parseColorOrDefault(exchangeCode, 0);
                // Update the exchange button
                setViewValue(views.txtExchg, ValueFormatter.getMarketButtonLabel(exchg, true), CellStyle.Exchange, exchg, false);

                MarketUtils.runOnUiThread(new DetailViewTask(this, bgColor, 0));
                break;
            }
            case LongName: {
                String name = rootTI.getDisplayCode(themeState.language);
                // A name from the quote is preferred; fallback text from the code is used only
                // when the name is blank and the code is not.
                if (StringUtils.isBlank(name) && !StringUtils.isBlank(code)) {
                    if (isCompact) {
                        name = themeColors.getDescription(themeState.language, code);
                    } else {
                        name = isExtended ? themeColors.getShortText(themeState.language, code) : themeColors.getFormattedText(code, themeState.language, true);
                    }
                }

                // Set the name
                setText(views.txtName, name);
                break;
            }
            case Nominal: {
                // Set this field to the Price view
                setText(views.txtPrice, ValueFormatter.formatByType(QuoteField.Nominal, rootTI.nominal, Integer.MIN_VALUE));
                break;
            }
            case PctChg: {
                // The PctChg case writes netChg to both the other view and the price view, with
                // different styles.
                CellStyle style = debugEnabled && viewMode != 2 ? CellStyle.UpDownVal : CellStyle.PctChg;
                // Set this field to the PctChg view
                setValue(views.txtOther, style, rootTI.netChg, false);
                // Set this field to the Price view
                setValue(views.txtPrice, CellStyle.UpDownVal, rootTI.netChg, enabled);
                break;
            }
            case MTCRaw: {
                // Update the MTC status
                MarketUtils.runOnUiThread(new UiUpdateRunnable(this, rootTI, 7));
                break;
            }
            default:
                break;
        }

        // Refresh the main cell for each update
        if (key == sortKey) {
            // Refresh the given view
            updateValueView(key, rootTI, views.txtOther, debugEnabled && viewMode != 2);
        }

        // Check if we need to handle dual-mode fields
        if (debugEnabled) {
            // Fetch the dual-mode fields from the column field list
            int idx = columnFields.indexOf(sortKey);
            // Check if there's dual-mode mapping
            if (idx >= 0) {
                // The index check guards the parallel lists; when they are shorter than
                // columnFields, None is compared, which never equals a real key.
                if (key == (idx < pctSortFields.size() ? pctSortFields.get(idx) : AppSettingKey.None)) {
                    updateValueView(key, rootTI, views.lblOtherSub1, true);
                }

                if (key == (idx < netSortFields.size() ? netSortFields.get(idx) : AppSettingKey.None)) {
                    updateValueView(key, rootTI, views.lblOtherSub2, true);
                }
            }
        }
    }

    /**
     * Sets the value view.
     *
     * @param key      The field to be updated.
     * @param quote    The quote object.
     * @param view     The view to be updated.
     * @param isSlide  Whether the value is shown with its cell style.
     */
    public final void updateValueView(AppSettingKey key, Quote2 quote, TextView view, boolean isSlide) {
        if (key == AppSettingKey.None || quote == null || view == null) {
            return;
        }

        CellStyle style = CellStyle.Val;
        String value = null;
        // NaN stays when the field has no up/down meaning; Nominal and PctChg use netChg as their
        // sort value so their color follows the net change.
        double sortValue = Double.NaN;

        switch (key) {
            case NetChg: {
                value = ValueFormatter.formatByType(QuoteField.NetChg, quote.netChg, Integer.MIN_VALUE);
                style = CellStyle.UpDownNoChg;
                sortValue = quote.netChg;
                break;
            }
            case Nominal: {
                value = ValueFormatter.formatByType(QuoteField.Nominal, quote.nominal, Integer.MIN_VALUE);
                style = CellStyle.UpDownNoChg;
                sortValue = quote.netChg;
                break;
            }
            case PctChg: {
                value = ValueFormatter.formatByType(QuoteField.PctChg, quote.pctChg, Integer.MIN_VALUE);
                style = CellStyle.UpDownNoChg;
                sortValue = quote.netChg;
                break;
            }
            case Value: {
                value = ValueFormatter.formatByType(QuoteField.Turnover, quote.value, Integer.MIN_VALUE);
                break;
            }
            case OpenInterest: {
                value = ValueFormatter.formatByType(QuoteField.FuturesQty, quote.openInterest, Integer.MIN_VALUE);
                break;
            }
            case Volume: {
                value = ValueFormatter.formatByType(QuoteField.Volume, quote.volume, Integer.MIN_VALUE);
                break;
            }
            default:
                break;
        }

        // When isSlide is false the style is dropped to None, so the value shows without up/down
        // coloring.
        setViewValue(view, value, !isSlide ? CellStyle.None : style, sortValue, enabled);
    }

    /**
     * Refreshes the item with everything in fields.
     */
    public final void refreshAll() {
        // Disabled during the full refresh so the views are drawn in the disabled style; the
        // visibility task posted at the end runs after that.
        enabled = false;
        // With no bound quote, an empty-code placeholder is used so every field is cleared rather
        // than skipped.
        Quote2 quote = this.quote != null ? this.quote : new Quote2("");

        AppSettingKey field;
        synchronized (fieldList) {
            Iterator<AppSettingKey> iterator = fieldList.iterator();
            while (iterator.hasNext()) {
                field = iterator.next();
                // Update the field from current quote
                updateField(field, quote);
            }
        }

        // Posted to the UI thread because this may run on the thread that delivered the quote
        // update.
        MarketUtils.runOnUiThread(new ControlVisibilityTask(this, 1));
    }

    // EventListener implementation

    /**
     * Updates the field when the quote object is updated.
     *
     * @param source   The object whose fields need to be updated.
     * @param property The property to be updated.
     */
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey property) {
        if (source instanceof Quote2) {
            Quote2 quote = (Quote2) source;

            // Make sure the object is found before updating the property
            if (quote.equals(this.quote)) {
                updateField(property, quote);
            }
        }
    }

    @Override
    public final void applyLanguage(Language languageCode) {
        // Refresh the item
        refreshAll();
    }

    @Override
    public final void applyFontScale(float fontScale) {
        // All sizes are read on each call so a font-size setting change takes effect on the next
        // call.
        float smallFontSize = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        float smallerFontSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
        float normalFontSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);

        if (views.txtOther != null) {
            float fontSize = debugEnabled && viewMode != 2 ? MarketUtils.getFontSize(DimenIds.fontsize_large) : normalFontSize;
            ColorUtil.setTextSizeCompat(views.txtOther, fontSize, true);
        }

        if (views.lblOtherSub1 != null) {
            ColorUtil.setTextSizeCompat(views.lblOtherSub1, smallFontSize, true);
        }

        if (views.txtPrice != null) {
            float fontSize = debugEnabled ? smallerFontSize : normalFontSize;

            ColorUtil.setTextSizeCompat(views.txtPrice, fontSize, true);
        }

        if (views.txtExchg != null) {
            float fontSize = debugEnabled ? MarketUtils.getFontSize(DimenIds.fontsize_xx_small) : normalFontSize;
            ColorUtil.setTextSizeCompat(views.txtExchg, fontSize, true);
        }

        if (views.txtName != null) {
            float fontSize = normalFontSize;
            ColorUtil.setTextSizeCompat(views.txtName, fontSize, true);
        }

        if (views.txtSymbol != null) {
            float fontSize = !debugEnabled ? normalFontSize : smallerFontSize;
            ColorUtil.setTextSizeCompat(views.txtSymbol, fontSize, true);
        }

        if (views.lblOtherSub2 != null) {
            ColorUtil.setTextSizeCompat(views.lblOtherSub2, smallFontSize, true);
        }
    }
}
