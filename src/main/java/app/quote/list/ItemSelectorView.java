/*
 * Shows a single-select list of labeled keys for a FuturesFragment and hands the chosen key back
 * to it. Only the left column is used; the right side reports no rows and no text. A tap copies
 * selectedItem to the owner, triggers a table refresh and a message only when the key is new,
 * updates the title and closes the popup.
 */
package app.quote.list;

import android.app.Activity;
import android.view.View;

import app.base2.PopupDialog;
import app.text.StringUtils;
import app.lang.Language;
import app.select.Mode;
import app.select.SelectorView;
import market.LabeledKey;

import java.util.ArrayList;

public final class ItemSelectorView extends SelectorView
{

	/**
	 * Holds this view's own copy of the list passed to setItems; each call replaces the contents.
	 */
	public final ArrayList items = new ArrayList();
    public FuturesFragment owner = null;
    public LabeledKey selectedItem = null;

    public ItemSelectorView(Activity context)
    {
    	super(context);
        setMode(Mode.Single);
    }

    @Override
    public final boolean isLeftEnabled(int index)
    {
        boolean enable = false;
        if (index >= 0 && index < items.size()) {
            // Only the selected row is enabled. The test uses ==, so an equal but distinct
            // LabeledKey is not marked.
            enable = selectedItem == items.get(index);
        }
        return enable;
    }

    @Override
    public final boolean isRightEnabled(int index)
    {
        return false;
    }

    @Override
    public final void onCancel()
    {
        // nothing to do
    }

    @Override
    public final void onItemTapped(View view)
    {
        if (owner != null) {
            // The selection is passed on only if the owner still lists it in futuresItems.
            if (selectedItem != null && owner.futuresItems.contains(selectedItem)) {
                LabeledKey item = selectedItem;
                owner.selectedItem = item;
                String text = item.key;
                // An empty key, or one equal to the owner's pendingKey or pendingTitle, skips the
                // refresh and message; the title is still updated.
                if (StringUtils.isEmpty(text) == false && text.equals(owner.pendingKey) == false && 
                    text.equals(owner.pendingTitle) == false) {
                	owner.pendingTitle = text;
                    owner.refreshTable(true);
                    owner.sendMessageWithType(owner.pendingTitle, 2);
                }
                owner.updateTitle();
            }
            // The popup is dismissed on every tap while an owner is set, even when no item was
            // selected.
            if ((PopupDialog)owner.alertViews.popupDialog != null && ((PopupDialog)owner.alertViews.popupDialog).isShowing()) {
            	((PopupDialog)owner.alertViews.popupDialog).dismiss();
            }
            
        }
    }

    @Override
    public final String getLeftText(int index)
    {
        String label = "";
        if (index >= 0 && index < items.size()) {
        	Language language=settings.language;
            // Labels are read in the current settings language, with English passed as the second
            // language.
            label = ((LabeledKey)items.get(index)).attributes.getText(language,Language.English);
        }
        return label;
    }

    @Override
    public final String getRightText(int index)
    {
        return "";
    }

    @Override
    public final void selectLeft(int position)
    {
        if (position >= 0 && position < items.size()) {
            selectedItem = (LabeledKey)items.get(position);
        }
    }

    @Override
    public final void selectRight(int position)
    {
        // nothing to do
    }

    public void setItems(ArrayList items)
    {
    	ArrayList list2 = this.items;
        list2.clear();
        ArrayList newList = items;
        // A null list leaves the selector empty rather than failing.
        if (items == null) {
            newList = new ArrayList();
        }
        list2.addAll(newList);
        refreshAdapters();
    }

    public void setSelectedItem(LabeledKey item)
    {
        selectedItem = item;
        refreshAdapters();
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
    public float getLeftWidthRatio()
    {
        return 0.4F;
    }

}
