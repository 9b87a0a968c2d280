/*
 * Base view holder for collection items. It keeps an enabled flag and a highlighted flag, and
 * posts text and value updates to the UI thread through StateUpdateTask and ValueUpdateTask with
 * mode 0. It reacts to screen-setting changes by calling the three abstract apply methods that
 * subclasses implement. CollectionAdapter registers each holder with the shared ScreenSettings
 * instance on attach and unregisters it on detach, so onChange only reaches holders that are on
 * screen.
 */
package app.list.ui;

import android.view.View;
import android.widget.TextView;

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

public abstract class BaseItemHolder extends RecyclerView.ViewHolder implements ChangeListener {
    /**
     * Shared singletons resolved once in the static block, so every holder reads the same session
     * and screen settings.
     */
    public static final SessionState themeColors;
    public static final ScreenSettings themeState;

    public final View itemView;
    public boolean enabled;
    public boolean highlighted;

    public BaseItemHolder(View itemView) {
        super(itemView);
        // Both flags start true. setValue asks for highlight only while enabled is true, and the
        // adapter paints the highlight fill only while highlighted is true.
        enabled = true;
        highlighted = true;
        this.itemView = itemView;
    }

    public abstract void applyLanguage(Language language);

    public abstract void applyFontScale(float fontScale);

    public abstract void applyTheme(CardColor colorType);

    // async Textview setter
    public final void setTextAsync(TextView textView, String text) {
        // Mode 0 selects the holder branch of StateUpdateTask. CellStyle.None means only the text
        // is written, with null shown as an empty string.
        MarketUtils.runOnUiThread(new StateUpdateTask(textView, text, CellStyle.None, false, 0));
    }

    public final void setValue(TextView view, final CellStyle style, final Object value, boolean highlight) {
        // A disabled holder never asks for highlight; for example, highlight true with enabled
        // false gives flag false.
        boolean flag = highlight && this.enabled;
        // The cast requires value to be a Number or null, otherwise ClassCastException is thrown
        // here before anything is posted.
        MarketUtils.runOnUiThread(new ValueUpdateTask(view, style, (Number) value, flag, 0));
    }

    @Override
    public void onChange(ListenerRegistry listener, AppSettingKey key) {
        // Only notifications from ScreenSettings are handled; any other registry is ignored.
        if (listener instanceof ScreenSettings) {
            ScreenSettings state = (ScreenSettings) listener;
            // setting ordinals 4, 5 and 6 carry the language, theme and font scale changes
            int ordinal = key.ordinal();
            if (ordinal == 4) {
                applyLanguage(state.language);
            } else if (ordinal == 5) {
                applyTheme(state.theme);
            } else if (ordinal == 6) {
                applyFontScale(state.fontScale);
            }
        }
    }

    static {
        AppBaseDelegate delegate = (AppBaseDelegate) AppBaseDelegate.appContext;
        themeColors = SessionState.getInstance();
        themeState = ScreenSettings.getInstance();
    }
}
