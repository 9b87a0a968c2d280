/*
 * Drives a two-column picker of ValueRecords: the left column lists groups, and the right column
 * lists the records of the selected group's code, loaded from the owning fragment's session.
 * Selections are held by reference in selectedLeft and selectedRight and kept in step by matching
 * codes, so picking a right record re-selects the left group with the same code. setSelectedItem
 * seeds both sides before the popup shows, and onItemTapped pushes the chosen record back to the
 * fragment and closes the dialog.
 */
package app.velnotor;

import android.app.Activity;
import android.view.View;

import app.lang.Language;
import app.select.Mode;
import app.select.SelectorView;

import market.ValueRecord;

import java.util.ArrayList;
import java.util.Iterator;

public final class DualListSelector extends SelectorView {
    public final ArrayList leftItems;
    public final ArrayList rightItems;
    public VelnoTorFragment owner;
    public boolean showAll;
    public ValueRecord selectedLeft;
    public ValueRecord selectedRight;
    
    public DualListSelector(Activity activity) {
        super(activity);
        leftItems = new ArrayList();
        rightItems = new ArrayList();
        owner = null;
        showAll = false;
        selectedLeft = null;
        selectedRight = null;
        setMode(Mode.Double);
    }
    
    @Override
    public int getLeftSize() {
        return leftItems.size();
    }
    
    @Override
    public final String getLeftText(int position) {
        if ((position < 0) || (position >= this.leftItems.size())) {
            return "";
        }
        ValueRecord item = (ValueRecord) this.leftItems.get(position);
        return item.attributes.getText(settings.language, Language.English);
    }
    
    @Override
    public int getRightSize() {
        return rightItems.size();
    }
    
    @Override
    public final String getRightText(int position) {
        if ((position < 0) || (position >= rightItems.size())) {
            return "";
        }
        return ((ValueRecord) rightItems.get(position)).format(settings.language, showAll);
    }
    
    @Override
    public final boolean isLeftEnabled(int position) {
        // Enabled here means selected: a row reports true only when it is the very object held in
        // selectedLeft, compared by reference rather than equals.
        return (position >= 0) && (position < leftItems.size()) && (selectedLeft == leftItems.get(position));
    }
    
    @Override
    public final boolean isRightEnabled(int position) {
        return (position >= 0) && (position < rightItems.size()) && (selectedRight == rightItems.get(position));
    }
    
    public void setSelectedItem(ValueRecord selectedItem) {
        // With no item, both sides fall back to the first entries, but only when both lists are
        // non-empty; otherwise both selections are cleared.
        if (selectedItem == null) {
            if (leftItems.size() <= 0 || rightItems.size() <= 0) {
                selectedLeft = null;
                selectedRight = null;
            } else {
                selectedLeft = (ValueRecord) leftItems.get(0);
                selectedRight = (ValueRecord) rightItems.get(0);
            }
        } else {
            // Example: left codes [1, 2, 3] and an item of code 2 select the left record with code
            // 2, while an item of code 9 leaves selectedLeft null. The item becomes selectedRight
            // even if it is not in rightItems.
            short itemType = selectedItem.code;
            ValueRecord item = null;
            Iterator it = leftItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ValueRecord obj = (ValueRecord) it.next();
                if (obj.code == itemType) {
                    item = obj;
                    break;
                }
            }
            selectedLeft = item;
            selectedRight = selectedItem;
        }
        refreshAdapters();
    }
    
    @Override
    public float getLeftWidthRatio() {
        return 0.4f;
    }
    
    @Override
    public final void selectLeft(int position) {
        // Tapping the group that is already selected does nothing, so the right list is not
        // reloaded.
        if (((position >= 0) && (position < leftItems.size())) && ((ValueRecord) leftItems.get(position) != selectedLeft)) {
            selectedLeft = (ValueRecord) leftItems.get(position);
            short type = selectedLeft.code;
            ArrayList items = null;
            // Records are fetched only with a session and a positive code; otherwise the right
            // list is emptied. owner must be set before this runs.
            if (owner.session != null && type > 0) {
                items = owner.session.getItemsByType(type);
            }
            if (items == null) {
                items = new ArrayList();
            }
            rightItems.clear();
            rightItems.addAll(items);
            // With an empty list, selectedRight keeps its previous record.
            if (items.size() > 0) {
                selectedRight = (ValueRecord) items.get(0);
            }
        }
    }
    
    @Override
    public final void selectRight(int position) {
        if ((position < 0) || (position >= rightItems.size())) {
            return;
        }
        selectedRight = (ValueRecord) rightItems.get(position);
        short type = selectedRight.code;
        ValueRecord match = null;
        Iterator it = leftItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ValueRecord item = (ValueRecord) it.next();
            if (item.code == type) {
                match = item;
                break;
            }
        }
        // selectedLeft becomes null when no group shares the record's code.
        selectedLeft = match;
    }
    
    @Override
    public final void onCancel() {
        if (this.owner != null) {
            this.owner.dismissDialog();
        }
    }
    
    @Override
    public final void onItemTapped(View view) {
        VelnoTorFragment fragment = owner;
        if (fragment != null && selectedRight != null) {
            ValueRecord index = selectedRight;
            // Picking the record that is already current is only applied again while the network
            // is ready; otherwise just the dialog is closed.
            if (fragment.isNetworkReady() || !index.equals(fragment.indexDetail)) {
                fragment.indexDetail = index;
                fragment.refreshIndexDetail();
                // The request uses the record's key, or an empty code when indexDetail is null
                // after refreshIndexDetail.
                String indexCode = fragment.indexDetail != null ? fragment.indexDetail.key : "";
                boolean networkReady = fragment.isNetworkReady();
                if (networkReady) {
                    fragment.dispatchHide(false);
                }
                fragment.requestIndex(indexCode);
            }
            fragment.dismissDialog();
        }
    }
    
}
