/*
 * Shows a dropdown of three mode buttons for a watchlist and, when one is tapped, switches the
 * attached WatchlistFragment to that mode. The constructor inflates the layout into this view and
 * stores its buttons, labels and separators in modeViews, where applyColors later reads them back.
 * Each button gets its own SelectClickListener with index 0, 1 or 2. onAttachedToWindow paints the
 * theme colors and then runs the label update. onModeClick pushes the chosen mode into
 * modeController, which must be set for a click to change anything.
 */
package com.taltelin.mobilecore.mxworkspace.watchlist;

import app.detail.ListUpdateRunnable;
import app.detail.WatchlistFragment;

import android.content.Context;
import android.support.v4.media.EightViewSlots;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ScreenSettings;
import app.enums.CardColor;
import app.layout.DateUtils;
import app.login.BaseView;
import app.math.Conversions;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.MarketUtils;
import app.watchlist.edit.SelectClickListener;
import app.watchlist.edit.TabLabelUpdater;
import app.lang.Language;

public class UCWatchlistSelectView extends BaseView {
    public static final int DEFAULT_MODE = 0;
    /**
     * While this is null, onModeClick reads the tag but changes nothing.
     */
    public WatchlistFragment modeController;

    // holds the mode buttons, labels and separators of the inflated layout
    public final EightViewSlots modeViews = new EightViewSlots(0);
    public int selectedMode = DEFAULT_MODE;

    public UCWatchlistSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true as attachToRoot makes the inflated views children of this view, so rootView
        // is this view itself and the lookups below search the inflated tree.
        View rootView = inflater.inflate(LayoutIds.uc_watchlist_select_view, this, true);
        modeViews.a = (RelativeLayout) rootView.findViewById(ViewIds.btnModeA);
        modeViews.b = (RelativeLayout) rootView.findViewById(ViewIds.btnModeB);
        modeViews.c = (RelativeLayout) rootView.findViewById(ViewIds.btnModeC);
        modeViews.d = (TextView) rootView.findViewById(ViewIds.lblModeA);
        modeViews.e = (TextView) rootView.findViewById(ViewIds.lblModeB);
        modeViews.f = (TextView) rootView.findViewById(ViewIds.lblModeC);
        modeViews.g = rootView.findViewById(ViewIds.viewSepH1);
        modeViews.h = rootView.findViewById(ViewIds.viewSepH2);
        // A listener is attached only when that button was found, so a missing button id leaves
        // that mode without a listener instead of throwing.
        View btnModeA = (RelativeLayout) modeViews.a;
        if (btnModeA != null) btnModeA.setOnClickListener(new SelectClickListener(this, 0));
        View btnModeB = (RelativeLayout) modeViews.b;
        if (btnModeB != null) btnModeB.setOnClickListener(new SelectClickListener(this, 1));
        View btnModeC = (RelativeLayout) modeViews.c;
        if (btnModeC != null) btnModeC.setOnClickListener(new SelectClickListener(this, 2));
    }

    @Override public final void onUpdate() {
        // Only the runnable is posted; updateTextColors is started directly on the calling thread
        // and posts its own label work.
        MarketUtils.runOnUiThread(new androidx.activity.k_2(25, this));
        updateTextColors();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Language lang = preferences.language;
        // updateTextColors runs here, again inside applyColors and again through onUpdate, so the
        // label task is posted three times on each attach.
        updateTextColors();
        applyColors(preferences.theme);
        onUpdate();
    }

    public final void onModeClick(View sender) {
        Object tag = sender.getTag();
        if (tag instanceof String) {
            // The mode number comes from the tapped view's String tag, with DEFAULT_MODE passed as
            // the fallback; for example a tag of "2" gives mode 2. A missing or non-String tag
            // skips the whole update.
            int mode = Conversions.parseIntOrDefault(DEFAULT_MODE, (String) tag, false);
            WatchlistFragment controller = this.modeController;
            if (controller != null) {
                // The steps keep this order: the mode is stored, a ListUpdateRunnable with 3 is
                // posted, the select dialog is hidden, the column map is rebuilt, and only then is
                // sortColumn picked from the new viewMode before a second runnable with 2 is
                // posted.
                controller.viewMode = mode;
                MarketUtils.runOnUiThread(new ListUpdateRunnable(controller, 3));
                controller.setSelectDialogVisible(this, false);
                controller.rebuildColumnMap();
                controller.sortColumn = controller.pickColumnForCount(controller.viewMode);
                MarketUtils.runOnUiThread(new ListUpdateRunnable(controller, 2));
            }
        }
    }

    public final void updateTextColors() {
        ScreenSettings settings = MarketUtils.settings;
        // The same 25 dp is converted twice and passed as two separate size arguments; the
        // highlight color comes before the value color in the TabLabelUpdater arguments.
        int s25 = settings.dpToPx(25);
        int s25b = settings.dpToPx(25);
        int textVal = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        int textHl = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_HL);
        // Colors and sizes are read on the calling thread; only the label change itself goes
        // through runOnUiThread.
        MarketUtils.runOnUiThread(new TabLabelUpdater(this, textHl, textVal, s25, s25b));
    }

    public final void applyColors(CardColor theme) {
        // The whole view takes the dropdown background, both separators take the default separator
        // color, and each of the three buttons takes a fill in the BGCOLOR_BTN_DEF_H color.
        setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_DROPDOWN));
        int sepColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        View sepH1 = (View) modeViews.g;
        // A separator that was not found is skipped rather than dereferenced.
        if (sepH1 != null) sepH1.setBackgroundColor(sepColor);
        View sepH2 = (View) modeViews.h;
        if (sepH2 != null) sepH2.setBackgroundColor(sepColor);
        int selColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H);
        DateUtils.setFillColor((RelativeLayout) modeViews.a, selColor, 2);
        DateUtils.setFillColor((RelativeLayout) modeViews.b, selColor, 2);
        DateUtils.setFillColor((RelativeLayout) modeViews.c, selColor, 2);
        updateTextColors();
    }

    @Override
    public final void onDetachedFromWindow() { super.onDetachedFromWindow(); }
}
