/*
 * A single-selection picker that lists index types in its left column, with an empty right column.
 * It starts with WORLD_INDEX_DELAY and WORLD_INDEX_LTD, and setItems replaces that list.
 * selectLeft records a type, and onItemTapped hands the recorded type to the owner fragment's
 * selectTab and closes its popup if showing. isLeftEnabled reports true only for the row holding
 * the current selection, and refreshAdapters redraws after each change to items or the selection.
 */
package app.index;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.config.ScreenSettings;
import app.res.StringResIds;
import app.select.Mode;
import app.select.SelectorView;
import app.util.MarketUtils;

public final class IndexSelector extends SelectorView
{

    public IndexSelector(Activity activity)
    {
        super(activity);
        owner = null;
        selectedItem = null;
        setMode(Mode.Single);
        items.clear();
        items.add(IndexType.WORLD_INDEX_DELAY);
        items.add(IndexType.WORLD_INDEX_LTD);
    }

    @Override
    public int getLeftSize()
    {
        return items.size();
    }

    @Override
    public final String getLeftText(int i)
    {
        // An index outside the list, or a type without a label, yields an empty string.
        if(i >= 0 && i < items.size())
        {
            IndexType indextype = (IndexType)items.get(i);
            int deviceClass = ScreenSettings.getInstance().deviceClass;
            int resId;
            // Only ordinals 1 and 2, WORLD_INDEX_DELAY and WORLD_INDEX_LTD, have labels. The other
            // types give resId 0 and show as empty.
            switch(indextype.ordinal())
            {
            case 1:
                resId = StringResIds.LBL_IDX_WORLD_DELAY;
                break;

            case 2:
                resId = StringResIds.LBL_IDX_WORLD_LTD;
                break;

            default:
                resId = 0;
                break;
            }
            if(resId != 0)
                return MarketUtils.getStringRes(resId);
        }
        return "";
    }

    @Override
    public float getLeftWidthRatio()
    {
        return 0.4F;
    }

    @Override
    public int getRightSize()
    {
        return 0;
    }

    @Override
    public final String getRightText(int i)
    {
        return "";
    }

    @Override
    public final boolean isLeftEnabled(int i)
    {
        boolean flag;
        // Enum constants are single instances, so == matches the selected type; with no selection,
        // no row is enabled.
        if(i >= 0 && i < items.size() && selectedItem == items.get(i))
            flag = true;
        else
            flag = false;
        return flag;
    }

    @Override
    public final boolean isRightEnabled(int i)
    {
        return false;
    }

    @Override
    public final void onCancel()
    {
    }

    @Override
    public final void onItemTapped(View view)
    {
        // With no owner, a tap does nothing. selectTab receives the type last set by selectLeft or
        // setSelectedItem, which is null until one of them runs.
        if(owner != null)
        {
            owner.selectTab(selectedItem);
            if(owner.indexPopup != null && owner.indexPopup.isShowing())
                owner.indexPopup.dismiss();
        }
    }

    @Override
    public final void selectLeft(int i)
    {
        if(i >= 0 && i < items.size())
            selectedItem = (IndexType)items.get(i);
    }

    @Override
    public final void selectRight(int i)
    {
    }

    public void setItems(ArrayList arraylist)
    {
        items.clear();
        // A null list is treated as empty, so the picker then shows no rows.
        if(arraylist == null)
            arraylist = new ArrayList();
        items.addAll(arraylist);
        refreshAdapters();
    }

    public void setSelectedItem(IndexType indextype)
    {
        selectedItem = indextype;
        refreshAdapters();
    }

    public final ArrayList items = new ArrayList();
    public IndexFragment owner;
    public IndexType selectedItem;
}
