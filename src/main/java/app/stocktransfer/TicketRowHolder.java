/*
 * Holds one label/value row of the transfer confirmation table and fills it from a TransferDetail.
 * The constructor inflates the row layout, caches its two labels in ViewRefs and tags the root
 * with the holder. bind chooses which ticket field to show from the row's setting key, and
 * applyStyle sizes and colours the row. View changes are posted to the activity through
 * MarketUtils.runOnActivity rather than applied directly, and the language and theme are read once
 * from the ScreenSettings singleton at construction.
 */
package app.stocktransfer;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.calendar.UiUpdateTask;
import app.calendar.ViewUpdater;
import app.config.ScreenSettings;
import data.TransferDetail;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import views.ViewRefs;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import app.lang.Language;

public final class TicketRowHolder {
    public final ViewRefs views;
    public final ScreenSettings settings;
    public final ViewGroup container;
    public Activity activity;
    public boolean isHeader;
    public TransferDetail ticket;
    public String text;
    public AppSettingKey valueKind;
    public boolean enabled;
    public Language style;
    public CardColor theme;

    public TicketRowHolder(Activity activity, ViewGroup container, boolean header) {
        this.views = new ViewRefs(this);
        this.settings = ScreenSettings.getInstance();
        this.activity = null;
        this.isHeader = false;
        this.ticket = null;
        this.text = "";
        this.valueKind = AppSettingKey.None;
        this.enabled = true;
        this.style = null;
        this.theme = null;
        this.activity = activity;
        this.isHeader = header;
        this.container = container;
        // Inflated with attachToRoot false, so the caller must add views.root to its container
        // itself.
        this.views.root = (ViewGroup) activity.getLayoutInflater().inflate(LayoutIds.ticket_confirm_row_ctrl, container, false);
        this.views.title = (TextView) ((ViewGroup) this.views.root).findViewById(ViewIds.lbl_Title);
        this.views.value = (TextView) ((ViewGroup) this.views.root).findViewById(ViewIds.lbl_Value);
        ((ViewGroup) this.views.root).setTag(this);
        this.style = this.settings.language;
        this.theme = this.settings.theme;
    }

    /**
     * A null note leaves the row with no ticket, and a disabled row updates its fields but posts
     * nothing to the UI.
     */
    public final void bind(TransferDetail note, String value, AppSettingKey kind, boolean enabled) {
        String text2 = "";
        this.text = value;
        this.valueKind = kind;
        this.enabled = enabled;
        if (this.enabled) {
            MarketUtils.runOnActivity(new ViewUpdater(22, this), this.activity);
        }
        if (this.ticket != null) {
            this.ticket = null;
        }
        if (note != null) {
            this.ticket = note;
        }
        // With no key or no ticket, an enabled row is cleared by posting an empty value.
        if (this.valueKind == AppSettingKey.None || this.ticket == null) {
            if (!this.enabled) {
                return;
            }
            MarketUtils.runOnActivity(new UiUpdateTask(this, 25, ""), this.activity);
            return;
        }
        AppSettingKey appSettingKey = this.valueKind;
        // The key's ordinal picks the ticket field to show, with quantity formatted through
        // ValueFormatter; an unmatched ordinal keeps the empty string, which is still posted.
        switch (appSettingKey.ordinal()) {
            case 843:
                text2 = this.ticket.accountReference;
                break;
            case 537:
                text2 = ValueFormatter.formatByType(QuoteField.FormatQty, this.ticket.quantity, Integer.MIN_VALUE);
                break;
            case 786:
                text2 = this.ticket.clientCode;
                break;
            case 191:
                text2 = this.ticket.code;
                break;
            case 495:
                text2 = this.ticket.title;
                break;
        }
        // A null field value leaves the previous text on screen.
        if (!this.enabled || text2 == null) {
            return;
        }
        MarketUtils.runOnActivity(new UiUpdateTask(this, 25, text2), this.activity);
    }

    public final void applyStyle(CardColor color) {
        if (!this.enabled) {
            return;
        }
        if (this.theme != null) {
            this.theme = color;
        }
        // Header rows use StyleVal, the header background colour and the x-large font; other rows
        // use StyleDefCap, colour 0 (transparent) and the medium font.
        CellStyle cellStyle = this.isHeader ? CellStyle.StyleVal : CellStyle.StyleDefCap;
        int color2 = this.isHeader ? MarketUtils.getThemeColor(ResourceIds.BGCOLOR_HEADER_TOP) : 0;
        // 10 pixels is the fallback size when no activity is available to resolve the dimension.
        float f = 10.0f;
        if (this.activity != null) {
            f = this.activity.getResources().getDimension(this.isHeader ? DimenIds.fontsize_x_large : DimenIds.fontsize_medium);
        }
        MarketUtils.runOnActivity(new TextSizeUpdater(this, f, cellStyle, color2), this.activity);
    }
}
