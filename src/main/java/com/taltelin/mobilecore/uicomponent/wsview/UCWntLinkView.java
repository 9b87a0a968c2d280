/*
 * Builds a grid of buttons, rowCount rows by columnCount columns, and shows per-item state from a
 * Quote2 on them. Buttons are stored in a table keyed by position, and each QuoteState is matched
 * to a button through its key. setDataContext registers this view for WntLink changes and redraws
 * every button. After that, onChange either updates one button from a QuoteState or redraws them
 * all on a WntLink change from the Quote2. Every label or highlight change runs on the main
 * thread, either directly or posted.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import app.base.BasePageFragment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import app.res.DimenIds;

import app.res.DrawableIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import java.util.Hashtable;
import java.util.Locale;
import app.model3.Quote2;
import app.model3.QuoteState;

import app.text.StringUtils;

import app.enums.PriceChange;
import app.enums.AppSettingKey;

import app.util.MarketUtils;
import app.util.ValueFormatter;

import app.flags.BitFlags;

import app.login.ButtonTextUpdater;

import app.switchmap.UiUpdateTask;

import listener.ClickListener;

public class UCWntLinkView extends LinearLayout implements ChangeListener {
    public static final int DEFAULT_ZERO = 0;
    public final Context context;
    public BasePageFragment callback;
    public final Hashtable buttonMap = new Hashtable<>();
    public int rowCount = 4;
    public int columnCount = 5;
    public boolean autoUpdate = true;
    public Quote2 dataContext = null;

    public UCWntLinkView(Activity context) {
        super(context);
        this.context = context;
        buildButtons();
    }

    public UCWntLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildButtons();
    }

    public final void buildButtons() {
        this.removeAllViews();
        // The outer weight sum equals rowCount, and each row has weight 1 with height 0, so the
        // rows split the height evenly. Buttons split each row's width the same way.
        this.setWeightSum(rowCount);
        this.setOrientation(VERTICAL);

        this.buttonMap.clear();
        // Keys are assigned in row-major order. With the default 4 by 5 grid, the button at row 2,
        // column 3 gets key 2*5+3 = 13, and the keys run from 0 to 19.
        int btnIndex = 0;

        for (int r = 0; r < rowCount; r++) {

            LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DEFAULT_ZERO, 1);
            LinearLayout layoutRow = new LinearLayout(this.context);
            layoutRow.setLayoutParams(rowLayout);
            layoutRow.setWeightSum(columnCount);
            layoutRow.setOrientation(HORIZONTAL);
            this.addView(layoutRow);

            for (int c = 0; c < columnCount; c++) {

                int margin = MarketUtils.settings.dpToPx(2);
                LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(DEFAULT_ZERO, LayoutParams.MATCH_PARENT, 1);
                btnLayout.setMargins(margin, margin, margin, margin);

                Button btn = new Button(this.context);
                btn.setLayoutParams(btnLayout);
                btn.setGravity(Gravity.CENTER);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.fontsize_medium));
                btn.setPadding(DEFAULT_ZERO, DEFAULT_ZERO, DEFAULT_ZERO, DEFAULT_ZERO);
                btn.setBackgroundResource(DrawableIds.btn_gray_highlight);
                btn.setEnabled(false);
                btn.setIncludeFontPadding(false);

                btn.setOnClickListener(new ClickListener(8, this));

                layoutRow.addView(btn);

                if (!this.buttonMap.containsKey(btnIndex))
                    this.buttonMap.put(btnIndex, btn);

                btnIndex += 1;
            }
        }
    }

    /**
     * Does nothing for the None property, a null state or a key with no button. Otherwise the
     * property's ordinal picks the label branch or the highlight branch, and any other ordinal
     * changes nothing.
     */
    public final void applyStatus(AppSettingKey property, QuoteState data) {

        if (property == AppSettingKey.None)
            return;

        if (null == data)
            return;

        Integer key = data.key;

        Button btn = null;

        if (this.buttonMap.containsKey(key)) {
            btn = (Button) this.buttonMap.get(key);
        }

        //sanity checks
        if (null == btn)
            return;

        boolean flag;
        String multiplier;
        String symbol;
        String name;
        UiUpdateTask task;

        switch (property.ordinal()) {
            // properties that change the button label
            case 186:
            case 189:
            case 191:
                symbol = null;
                name = data.name;

                boolean fullName = ValueFormatter.useDefaultOrderType;

                // The suffix comes from BitFlags.ordinal on the multiplier: type 1 gives "c", type
                // 2 gives "p", and anything else gives a space.
                int holdingType = BitFlags.ordinal(data.multiplier);

                switch (holdingType) {
                    case 1:
                        symbol = "c";
                        break;
                    case 2:
                        symbol = "p";
                        break;
                    default:
                        symbol = " ";
                        break;

                }

                // The label text is the state's name normalized with argument 2, with the suffix
                // appended; an empty or "0" result gives null text. For example, a normalized "50"
                // with holding type 1 becomes "50c".
                multiplier = MarketUtils.normalizeSymbol(data.name, 2);
                if (StringUtils.isNullOrEmpty(multiplier) || multiplier.equals("0"))
                    multiplier = null;
                else
                    multiplier = String.format(Locale.US, "%s%s", multiplier, symbol);

                flag = data.flagA;

                final ButtonTextUpdater btnTextUpdater = new ButtonTextUpdater(this, flag, multiplier, btn, name);
                if (this.context != null) {
                    // Comparing the current thread with the main looper's thread decides whether
                    // the button can be touched now or the update must be posted to this view's
                    // queue. With a null context the update is dropped.
                    final boolean isUiThread = Thread.currentThread() == this.context.getMainLooper().getThread();

                    if (isUiThread) {
                        btnTextUpdater.run();
                    } else {
                        post(btnTextUpdater);
                    }
                }
                break;

            // properties that change the button highlight
            case 187:
            case 190:
                // The highlight uses the state's price change type and its second flag, while the
                // label branch uses the first flag.
                PriceChange changeType = data.changeType;
                flag = data.flagB;

                task = new UiUpdateTask(changeType, flag, btn, 5);

                if (this.context != null) {
                    final boolean isUiThread = Thread.currentThread() == this.context.getMainLooper().getThread();

                    if (isUiThread) {
                        task.run();
                    } else {
                        post(task);
                    }
                }
                break;
        }
    }

    public final void refreshDisplay() {
        QuoteState qstate;
        // Every button is redrawn, whether or not the source has a state for it.
        for (Object i : this.buttonMap.keySet()) {
            Integer key = (Integer) i;

            // A key at or past the size of quoteStates, or any key when there is no source, gets a
            // fresh QuoteState built from null and the key. Buttons without data still pass
            // through applyStatus.
            if (this.dataContext != null && key < this.dataContext.quoteStates.size())
                qstate = (QuoteState) this.dataContext.quoteStates.get(key);
            else {
                qstate = new QuoteState(null, key);
            }

            applyStatus(AppSettingKey.Symbol, qstate);
            applyStatus(AppSettingKey.Flag, qstate);
        }
    }

    public void setDataContext(Quote2 data) {

        // The old source is always unregistered, even when the same object is passed in, and then
        // registered again. A null argument leaves no source, and refreshDisplay then fills every
        // button from placeholders.
        if (null != this.dataContext) {
            this.dataContext.unregisterAll(this);
            this.dataContext = null;
        }

        if (null != data) {
            this.dataContext = data;
            this.dataContext.register(this, AppSettingKey.WntLink);
        }

        refreshDisplay();
    }

    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey property) {

        // A QuoteState sender updates only its own button. A Quote2 sender redraws the whole grid,
        // but only for WntLink, and other senders are ignored.
        if (sender instanceof QuoteState) {
            applyStatus(property, (QuoteState) sender);
        } else if (sender instanceof Quote2) {
            Quote2 context = (Quote2) sender;
            if (property == AppSettingKey.WntLink) {
                refreshDisplay();
            }
        }
    }
}
