/*
 * Shows a two-column selector whose left column lists code sets and whose right column is always
 * empty. Each row's label comes from the trade-order book that quoteProvider finds for the code
 * set. Tapping a row sends that book to dialogHost as a Screen.Options event and then closes the
 * host dialog. setItems replaces the list with de-duplicated entries, may select the first one,
 * and refreshes the adapters. items and quoteProvider must be assigned before any row is queried,
 * because neither is created here.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.config.SessionState;
import app.cryptobox.OptionsInfoFragment;
import app.enums.CardColor;
import app.enums.Screen;
import app.lang.Language;
import app.model4.ModelBase;
import app.select.SelectorView;

import market.CodeSet;
import market.EntryBook;

import java.util.ArrayList;

public final class SearchOptionsAdapter extends SelectorView {

    public OptionsInfoFragment dialogHost;
    public ArrayList items;
    public CodeSet selected;
    public boolean selectFirstOnLoad;
    public SessionState quoteProvider;

    public SearchOptionsAdapter(Context main)
    {
        super(main);
    }

    @Override
    public final String getLeftText(int index)
    {
        EntryBook book = null;
        CodeSet codeSet;

        // An index past the end gives a null code set, which is still passed to findTradeOrder;
        // when no book comes back the row shows empty text.
        codeSet = index < items.size() ? (CodeSet) items.get(index) : null;

        book = quoteProvider.findTradeOrder(codeSet, true);

        if (book != null)
        {
            return book.attributes.getText(settings.language, Language.English);
        }
        else
        {
            return "";
        }
    }

    @Override
    public final boolean isLeftEnabled(int index)
    {
        if (index >= 0 && index < items.size())
        {
            // "Enabled" here means "is the current selection", so at most the rows equal to
            // selected report true.
            return ((CodeSet) items.get(index)).equals(selected);
        }
        else
        {
            return false;
        }
    }

    @Override
    public final void selectLeft(int pos)
    {
        EntryBook book = null;
        CodeSet codeSet = null;

        // Same lookup as getLeftText, so the book sent matches the label the user tapped; it may
        // be null.
        codeSet = pos < items.size() ? (CodeSet) items.get(pos) : null;

        book = quoteProvider.findTradeOrder(codeSet, true);
        ModelBase args = new ModelBase();
        args.tag = book;
        dialogHost.dispatchEvent(Screen.Options, args);
        Dialog dialog = dialogHost.dialog;
        // Dismissal is skipped when the host has no dialog or it is already hidden.
        if (dialog != null && dialog.isShowing())
        {
            dialogHost.dialog.dismiss();
        }
    }

    @Override
    public final String getRightText(int index)
    {
        return "";
    }

    @Override
    public final boolean isRightEnabled(int index)
    {
        return false;
    }

    @Override
    public final void selectRight(int pos)
    {
    }

    @Override
    public int getLeftSize()
    {
        return items.size();
    }

    @Override
    public int getRightSize()
    {
        return 0;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public float getLeftWidthRatio() {
        return 0.5f;
    }

    @Override
    public final void onItemTapped(View item)
    {
    }

    @Override
    public final void applyColors(CardColor clr)
    {
        super.applyColors(clr);
    }

    public final void notifyListChanged()
    {
        super.refreshAdapters();
    }

    @Override
    public final void refreshAdapters()
    {
        super.refreshAdapters();
    }

    public final void setItems(ArrayList items)
    {
        // Locks on the list itself, so items must already be non-null or this throws before
        // anything is cleared.
        synchronized (this.items)
        {
            this.items.clear();
            if (items != null && items.size() > 0)
            {
                for (CodeSet codeSet : (ArrayList<CodeSet>) items) {
                    // Duplicates are detected with equals and the first occurrence is kept, e.g.
                    // input [A, B, A] leaves [A, B]; a null or empty argument just leaves the list
                    // cleared.
                    if (!this.items.contains(codeSet)) {
                        this.items.add(codeSet);
                    }
                }
            }
        }

        if (selectFirstOnLoad)
        {
            // An existing selection that isSet survives a reload; otherwise the first item is
            // chosen, or null when the new list is empty.
            if (selected == null || !selected.isSet())
            {
                selected = this.items.size() > 0 ? (CodeSet) this.items.get(0) : null;
            }
        }
        // Refreshing after the selection is settled makes isLeftEnabled draw the updated choice.
        refreshAdapters();
    }
}
