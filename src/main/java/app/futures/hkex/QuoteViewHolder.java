/*
 * Binds one futures quote to a list row and keeps the row current. setQuote swaps the Quote2 being
 * watched: it unregisters this holder from the old quote and registers it for the keys in
 * visibleFields on the new one. It then calls refreshAll, which redraws every visible key. After
 * that, onChange calls from the quote redraw single keys through updateField. visibleFields and
 * changeFields are locked on their own monitors while they are rebuilt or iterated.
 */
package app.futures.hkex;

import android.support.v4.media.EightViewSlots;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import app.res.ViewIds;

import app.base2.ListenerRegistry;

import java.util.ArrayList;
import java.util.Iterator;

import app.model3.Quote2;

import app.login.ViewUpdateTask;

import app.text.StringUtils;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.list.ui.RowHolder;

import market.PriceEntry;

import app.lang.Language;

public final class QuoteViewHolder extends RowHolder {
    public static final int DEFAULT_POSITION = 0;

    /**
     * Slots a to h hold, in order, the price button, the other button and the exchange, name,
     * symbol, other and price labels, then the separator. updateField casts the slots back to
     * TextView, so each slot must keep the view type it was given here.
     */
    public final EightViewSlots views = new EightViewSlots(0);
    public AppSettingKey sortField = AppSettingKey.None;
    public final ArrayList visibleFields = new ArrayList();
    public final ArrayList changeFields = new ArrayList();
    public Quote2 quote = null;
    public PriceEntry details = null;

    public QuoteViewHolder(View view) {
        super(view);

        views.a = (Button) view.findViewById(ViewIds.btn_Price);
        views.b = (CustButton) view.findViewById(ViewIds.btn_Other);
        views.c = (TextView) view.findViewById(ViewIds.lbl_Exchg);
        views.d = (TextView) view.findViewById(ViewIds.lbl_Name);
        views.e = (TextView) view.findViewById(ViewIds.lbl_Symbol);
        views.f = (TextView) view.findViewById(ViewIds.lbl_Other);
        views.g = (TextView) view.findViewById(ViewIds.lbl_Price);
        views.h = view.findViewById(ViewIds.viewSep);

        // Each button's listener is built with this holder and a distinct index: 0 for the price
        // button and 1 for the other button.
        if (views.a != null) {
            ((Button) views.a).setOnClickListener(new ButtonClickListener(this, 0));
        }

        if (views.b != null) {
            ((CustButton) views.b).setOnClickListener(new ButtonClickListener(this, 1));
        }

        resetFieldList();
        // Clearing first means the list holds exactly these four change keys once, even if it
        // already had entries.
        synchronized (changeFields) {
            if (changeFields.size() > 0) {
                changeFields.clear();
            }

            changeFields.add(AppSettingKey.PctChg);
            changeFields.add(AppSettingKey.NetChg);
            changeFields.add(AppSettingKey.Volume);
            changeFields.add(AppSettingKey.OpenInterest);
        }
    }

    @Override
    public final void applyTheme(CardColor colors) {
    }

    /**
     * Rebuilds the canonical key list. Its order matters in refreshAll: later keys can overwrite
     * views.f, which PctChg and the sort key share.
     */
    public final void resetFieldList() {
        synchronized (visibleFields) {
            if (visibleFields.size() > 0) {
                visibleFields.clear();
            }

            visibleFields.add(AppSettingKey.Symbol);
            visibleFields.add(AppSettingKey.LongName);
            visibleFields.add(AppSettingKey.Nominal);
            visibleFields.add(AppSettingKey.PctChg);
            visibleFields.add(AppSettingKey.NetChg);
            visibleFields.add(AppSettingKey.Volume);
            visibleFields.add(AppSettingKey.OpenInterest);
        }
    }

    /**
     * The comparison is by identity, so passing the same quote skips re-registration, yet details
     * are still replaced and the row is still redrawn. Passing null unregisters the old quote, and
     * refreshAll then draws from an empty Quote2.
     */
    public final void setQuote(Quote2 quote, PriceEntry details) {
        if (this.quote != quote) {
            if (this.quote != null) {
                this.quote.unregisterAll(this);
                this.quote = null;
            }

            if (quote != null) {
                this.quote = quote;
                resetFieldList();
                this.quote.registerAll(this, visibleFields);
            }
        }

        this.details = details;
        refreshAll();
    }

    /**
     * NetChg, Volume and OpenInterest draw nothing unless they match sortField. For example, with
     * sortField Volume, refreshAll first writes the percent change into views.f, then replaces it
     * with the volume text, because Volume comes later in visibleFields.
     */
    public final void updateField(AppSettingKey field, Quote2 quote) {
        if ((field != AppSettingKey.None) && (quote != null)) {
            switch (field) {
                case LongName:
                    String name = quote.getDisplayCode(RowHolder.themeState.language);
                    // A blank display code falls back to a label built from details, when details
                    // are present.
                    if (StringUtils.isBlank(name) && (details != null)) {
                        name = ValueFormatter.formatContractLabel(details.note, details.timestamp, details.value);
                    }
                    setText((TextView) views.d, name);
                    break;
                case Symbol:
                    setText((TextView) views.e, quote.code);
                    break;
                case PctChg:
                    setValue((TextView) views.f, CellStyle.PctChg, quote.pctChg, false);
                    // The price cell is styled by quote.pctChg, so a percent-change update also
                    // redraws Nominal.
                    updateField(AppSettingKey.Nominal, quote);
                    break;
                case Nominal:
                    setViewValue((TextView) views.g, ValueFormatter.formatByType(QuoteField.FuturesNominal, quote.nominal, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.pctChg, true);
                    break;
            }

            // A sortField of None never matches, because None is rejected at the top of the
            // method.
            if (field == sortField) {
                String sVal = null;
                switch (field) {
                    case NetChg:
                        sVal = ValueFormatter.formatByType(QuoteField.NetChg, Double.valueOf(quote.netChg), Integer.MIN_VALUE);
                        break;
                    case PctChg:
                        sVal = ValueFormatter.formatByType(QuoteField.PctChg, Double.valueOf(quote.pctChg), Integer.MIN_VALUE);
                        break;
                    case Volume:
                        sVal = ValueFormatter.formatByType(QuoteField.Volume, Double.valueOf(quote.volume), Integer.MIN_VALUE);
                        break;
                    case OpenInterest:
                        sVal = ValueFormatter.formatByType(QuoteField.FuturesQty, quote.openInterest, Integer.MIN_VALUE);
                        break;
                }

                setText((TextView) views.f, sVal == null ? "" : sVal);
            }
        }
    }

    public final void refreshAll() {
        // Visible keys are iterated under the list lock, so they cannot be rebuilt by
        // resetFieldList midway through the redraw.
        enabled = false;
        // A null quote is replaced by a new Quote2(""), so every cell is still written rather than
        // keeping values from an earlier binding.
        Quote2 state = quote != null ? quote : new Quote2("");
        synchronized (visibleFields) {
            Iterator it = visibleFields.iterator();
            while (it.hasNext()) {
                updateField(((AppSettingKey) it.next()), state);
            }
        }

        MarketUtils.runOnUiThread(new ViewUpdateTask(7, this));
    }

    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey field) {
        if (sender instanceof Quote2) {
            Quote2 state = (Quote2) sender;
            // Changes from any sender other than a Quote2 equal to the bound quote are dropped, so
            // a quote that has been swapped out cannot redraw this row.
            if (state.equals(quote)) {
                updateField(field, state);
            }
        }
    }

    @Override
    public final void applyLanguage(Language value) {
        // A full redraw is needed because the name cell is read with
        // RowHolder.themeState.language.
        refreshAll();
    }
}
