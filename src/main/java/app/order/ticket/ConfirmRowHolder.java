/*
 * Holds one caption and value row of an order confirmation list and fills it from a Place. The
 * constructor inflates the row layout, tags its root with the holder so the adapter can reuse it,
 * and takes the current language and theme from ScreenSettings. bind stores the caption, value
 * type and visibility, picks the value text from the Place by the type's ordinal and queues the
 * update. applyStyle then queues a RowStyleUpdater whose sizes and colors depend on whether the
 * row is a header.
 */
package app.order.ticket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import app.config.ScreenSettings;
import app.config.SessionState;
import app.data.Place;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.order.ui.UiUpdateTask;
import app.quote.ui.UiDispatchTask;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import views.ViewRefs;

public final class ConfirmRowHolder {

    public final ViewRefs views;
    public final ViewGroup container;
    public final ScreenSettings settings;
    public final SessionState session;
    public Activity activity;
    /**
     * Header rows get the value caption style, the larger font and the header background in
     * applyStyle.
     */
    public boolean header;
    public Place item;
    public String text;
    public AppSettingKey valueType;
    public boolean visible;
    public Language language;
    public CardColor textStyle;

    public ConfirmRowHolder(Activity activity, ViewGroup container, boolean header) {
        this.views = new ViewRefs(this);
        this.settings = ScreenSettings.getInstance();
        this.session = SessionState.getInstance();
        this.activity = null;
        this.header = false;
        this.item = null;
        this.text = "";
        this.valueType = AppSettingKey.None;
        this.visible = true;
        this.language = null;
        this.textStyle = null;
        this.activity = activity;
        this.header = header;
        this.container = container;
        // Inflated with attachToRoot false: the container only supplies layout parameters, and the
        // adapter returns the root itself as the row view.
        View inflated = (ViewGroup) activity.getLayoutInflater().inflate(LayoutIds.ticket_confirm_row_ctrl, container, false);
        this.views.root = inflated;
        this.views.title = (TextView) inflated.findViewById(ViewIds.lbl_Title);
        this.views.value = (TextView) ((ViewGroup) this.views.root).findViewById(ViewIds.lbl_Value);
        ((ViewGroup) this.views.root).setTag(this);
        this.language = this.settings.language;
        this.textStyle = this.settings.theme;
    }

    /**
     * Every view change is queued through MarketUtils.runOnActivity instead of being written
     * directly. With visible false, nothing is queued here or in applyStyle.
     */
    public final void bind(final Place item, String text, AppSettingKey valueType, boolean visible) {
        this.text = text;
        this.valueType = valueType;
        this.visible = visible;
        if (visible) {
            MarketUtils.runOnActivity(new UiDispatchTask(3, this), this.activity);
        }
        // A null item fails this test, so the stored item and the value label are left as they
        // were and only the style step runs.
        if (item instanceof Place) {
            if (this.item != null) {
                this.item = null;
            }
            if (item != null) {
                this.item = item;
            }
            AppSettingKey key = this.valueType;
            final Place detail = this.item;
            AppSettingKey none = AppSettingKey.None;
            String displayText = "";
            // With no value type or no detail, the value label is set to an empty string.
            if (key == none || detail == null) {
                if (this.visible) {
                    MarketUtils.runOnActivity(new UiUpdateTask(this, 4, ""), this.activity);
                }
            } else {
                // The shown value depends on the ordinal of the value type
                int ordinal = key.ordinal();
                // Ordinals are positions in AppSettingKey, so adding or reordering its constants
                // changes which branch matches. An ordinal not listed here leaves displayText
                // empty, which clears the label.
                if (ordinal == 193) {
                    displayText = ValueFormatter.formatByType(QuoteField.Nominal, detail.price, Integer.MIN_VALUE);
                } else if (ordinal == 495) {
                    displayText = detail.clientId;
                } else if (ordinal == 530) {
                    displayText = detail.stockCode;
                } else if (ordinal == 767) {
                    displayText = detail.suffix;
                } else if (ordinal == 776) {
                    displayText = ValueFormatter.formatByType(QuoteField.FormatExerciseQty, detail.qty, Integer.MIN_VALUE);
                } else if (ordinal == 872) {
                    QuoteField quoteField = QuoteField.FormatSubRatio;
                    // Both rate sides are formatted with FormatSubRatio and joined with " : "
                    // between them, from first and to second.
                    displayText = String.format(Locale.US, "%s : %s", new Object[]{ValueFormatter.formatByType(quoteField, detail.rateFrom, Integer.MIN_VALUE), ValueFormatter.formatByType(quoteField, detail.rateTo, Integer.MIN_VALUE)});
                } else if (ordinal == 874) {
                    displayText = ValueFormatter.formatByType(QuoteField.FormatExercisableQty, detail.exercisableQty, Integer.MIN_VALUE);
                } else if (ordinal == 875) {
                    displayText = ValueFormatter.formatByType(QuoteField.FormatExerciseAmount, detail.amount, Integer.MIN_VALUE);
                }
                // A null field such as a missing clientId skips the update, so the label keeps its
                // earlier text.
                if (this.visible && displayText != null) {
                    Runnable task = new UiUpdateTask(this, 4, displayText);
                    MarketUtils.runOnActivity(task, this.activity);
                }
            }
        }
        applyStyle(this.textStyle);
    }

    public final void applyStyle(CardColor cardColor) {
        if (!this.visible) {
            return;
        }
        // cardColor is stored only when a theme was already set; it is not otherwise used here.
        if (this.textStyle != null) {
            this.textStyle = cardColor;
        }
        // Non-header rows keep background 0, a fully transparent color int.
        CellStyle captionStyle = this.header ? CellStyle.StyleVal : CellStyle.StyleDefCap;
        int background = 0;
        if (this.header) {
            background = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_HEADER_TOP);
        }
        Activity activity = this.activity;
        // getDimension returns a size in pixels, which RowStyleUpdater applies as raw pixels.
        float textSize = activity.getResources().getDimension(this.header ? DimenIds.fontsize_x_large : DimenIds.fontsize_medium);
        // Mode 0 makes RowStyleUpdater treat the target as a ConfirmRowHolder.
        Runnable task = new RowStyleUpdater(this, textSize, captionStyle, background, 0);
        MarketUtils.runOnActivity(task, activity);
    }
}
