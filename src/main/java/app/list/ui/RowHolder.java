/*
 * Base view holder for table rows and section headers. It stores the section and row it is bound
 * to, with -1 in both meaning unbound, and posts text and colour updates to the UI thread with
 * mode 1 tasks. Setting changes go to apply methods that do nothing until a subclass overrides
 * them. TableAdapter writes the indices and registers the holder with ScreenSettings when binding,
 * then clears both when the holder is recycled.
 */
package app.list.ui;

import android.view.View;
import android.widget.TextView;

import app.base.BasePageFragment;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.res.AppBaseDelegate;
import app.util.CellStyle;
import app.util.MarketUtils;

import app.lang.Language;

import androidx.recyclerview.widget.RecyclerView;

public class RowHolder extends RecyclerView.ViewHolder implements ChangeListener {
    public static boolean debugEnabled;
    public static final AppBaseDelegate themeResources;
    public static final SessionState themeColors;
    public static final ScreenSettings themeState;

    /**
     * -1 in both fields marks a holder that is not bound to any table position. When only rowIndex
     * is -1, the holder shows a section header.
     */
    public int sectionIndex = -1;
    public int rowIndex = -1;
    public boolean highlighted = true;
    public boolean enabled = true;
    public final View itemView;
    /**
     * The listener must also implement RowChangeListener, because notifyStateChanged casts it to
     * that interface.
     */
    public BasePageFragment listener;

    public RowHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public void applyLanguage(Language language) {

    }

    public void applyFontScale(float fontScale) {

    }

    public void applyTheme(CardColor colorType) {

    }

    public final void notifyStateChanged(AppSettingKey settingKey) {
        // Changes are dropped for unbound holders and for AppSettingKey.None, so a recycled holder
        // never reports.
        if (this.sectionIndex == -1 && this.rowIndex == -1) return;
        if (settingKey == AppSettingKey.None) return;

        BasePageFragment listener = this.listener;
        // Without a listener the change is dropped.
        if (listener != null) {
            ((RowChangeListener) listener).onRowChanged(this, this.rowIndex, settingKey);
        }
    }

    public final void setText(TextView textView, String text) {
        // Plain text: CellStyle.None and no highlight, so the task only sets the text.
        setTextWithState(textView, text, CellStyle.None, false);
    }

    public final void setTextWithState(TextView textView, String text, CellStyle style, boolean flag) {
        // Highlight is requested only while the holder is enabled.
        boolean valid = flag && this.enabled;
        MarketUtils.runOnUiThread(new StateUpdateTask(textView, text, style, valid, 1));
    }

    public final void setViewValue(View view, String text, CellStyle style, Object value, boolean flag) {
        boolean valid = flag && this.enabled;
        // Unlike setValue, value is not cast, so any object may be passed; the style is applied
        // only when value is not null.
        MarketUtils.runOnUiThread(new TextUpdateTask(view, text, style, value, valid, 1));
    }

    public final void setValue(TextView view, final CellStyle style, final Object value, boolean flag) {
        boolean valid = flag && this.enabled;
        // Value must be a Number or null, otherwise the cast throws before the task is posted.
        MarketUtils.runOnUiThread(new ValueUpdateTask(view, style, (Number) value, valid, 1));
    }

    @Override
    public void onChange(ListenerRegistry listener, AppSettingKey settingKey) {
        if (listener instanceof ScreenSettings) {
            ScreenSettings appSettings = (ScreenSettings) listener;
            // setting ordinals 4, 5 and 6 carry the language, theme and font scale changes
            int ordinal = settingKey.ordinal();
            if (ordinal == 4) {
                applyLanguage(appSettings.language);
            } else if (ordinal == 5) {
                applyTheme(appSettings.theme);
            } else if (ordinal == 6) {
                applyFontScale(appSettings.fontScale);
            }
        }
    }

    static {
        // Resolved once when the class is first used; every holder shares these instances.
        themeResources = (AppBaseDelegate) AppBaseDelegate.appContext;
        themeColors = SessionState.getInstance();
        themeState = ScreenSettings.getInstance();
    }
}
