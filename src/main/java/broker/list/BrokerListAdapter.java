/*
 * Supplies the broker list rows. Each row has a left broker cell and an optional right one.
 * setBrokers splits a flat provider list into left and right columns and hands both lists to a
 * task posted on the UI thread. getChildView reuses or builds a BrokerRowHolder, binds the row's
 * brokers, highlights the current broker's cell and applies theme resources. BrokerListFragment
 * creates the adapter and sets fragment, showAll and currentBroker on it.
 */
package broker.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.res.ResourceIds;

import app.table.TableAdapter;

import app.enums.AppSettingKey;

import app.model2.Provider;

import app.util.MarketUtils;

import java.util.ArrayList;

public final class BrokerListAdapter extends TableAdapter
{
    public final ArrayList<Provider> brokers = new ArrayList<Provider>();
    /**
     * Right-cell providers by row index. It may be shorter than brokers, and rows past its end get
     * no right broker.
     */
    public final ArrayList<Provider> rightBrokers = new ArrayList<Provider>();

    /**
     * A value of 1 gives single-column rows with the right cell hidden; any other value lays out
     * two cells per row.
     */
    public int columns = 2;
    public BrokerListFragment fragment = null;

    public Provider currentBroker = null;
    public boolean showAll = true;

    public BrokerListAdapter(Activity activity, CustListView listView)
    {
        super(activity, listView);
    }

    @Override
    public final int getGroupCount()
    {
        return 0;
    }

    @Override
    public final int getCount()
    {
        return this.brokers.size();
    }

    @Override
    public final int getItemCountInGroup(int i)
    {
        return this.brokers.size();
    }

    @Override
    public final Object getItem(int groupPosition)
    {
        return null;
    }

    @Override
    public final View getGroupView(int groupPosition, View view, ViewGroup parent)
    {
        return null;
    }

    @Override
    public final View getChildView(ViewGroup parent, View view, int groupPosition, int childPosition)
    {
        BrokerRowHolder holder = null;

        // A recycled row view carries its holder in the tag set by the BrokerRowHolder
        // constructor. A new holder and view are built only when no holder is found.
        if (view != null)
        {
            holder = (BrokerRowHolder) view.getTag();
        }

        if (holder == null)
        {
            holder = new BrokerRowHolder(this.activity, parent);
            holder.adapter = this;
            view = (RelativeLayout) holder.rowViews.a;
        }

        // Must be set before bindBrokers, which reads columnMode to hide the right cell and
        // re-anchor the left one.
        holder.columnMode = this.columns;

        Provider rightBroker = childPosition < rightBrokers.size() ? rightBrokers.get(childPosition) : null;
        holder.bindBrokers(this.brokers.get(childPosition), rightBroker, true);
        holder.activated = this.showAll;
        // A cell is activated only when showAll is on and its provider is currentBroker by
        // reference. With no current broker both cells are cleared, so a recycled view keeps no
        // stale highlight.
        holder.currentBroker = this.currentBroker;
        {
            ((ViewGroup) holder.rowViews.b).setActivated(this.showAll && this.currentBroker != null ? this.currentBroker == holder.leftBroker : false);
            ((ViewGroup) holder.rowViews.e).setActivated(holder.activated && holder.currentBroker != null ? holder.currentBroker == holder.rightBroker : false);
        }

        // bindBrokers has already bound the names using the holder's previous language, so the
        // names are bound again once the language is updated.
        holder.language = this.metrics.language;
        holder.bindLeftField(AppSettingKey.CompanyName, holder.leftBroker);
        holder.bindRightField(AppSettingKey.CompanyName, holder.rightBroker);
        ((ViewGroup) holder.rowViews.b).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BROKER_LIST_ROW));
        ((TextView) holder.rowViews.d).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BROKER_LIST_TXT));
        ((ViewGroup) holder.rowViews.e).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BROKER_LIST_ROW));
        ((TextView) holder.rowViews.g).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BROKER_LIST_TXT));

        return view;
    }

    /**
     * A null list is treated as empty. With one column every provider goes left; otherwise even
     * indexes go left and odd ones go right, so A, B, C, D, E gives left A, C, E and right B, D.
     * The caller's list is not modified.
     */
    public final void setBrokers(ArrayList<Provider> brokers, int columns)
    {
        if (brokers == null)
        {
            brokers = new ArrayList<Provider>();
        }

        this.columns = columns;

        ArrayList<Provider> leftBrokers = new ArrayList<Provider>();
        ArrayList<Provider> rightBrokers = new ArrayList<Provider>();

        for (int i = 0, count = brokers.size(); i < count; i++)
        {
            if (this.columns == 1 || (i % 2) == 0)
            {
                leftBrokers.add(brokers.get(i));
            }
            else
            {
                rightBrokers.add(brokers.get(i));
            }
        }

        this.activity.runOnUiThread(new n_2(this, leftBrokers, rightBrokers, 19));
    }

    /**
     * Only a LinearLayout item is handled. Each child tagged with a BrokerRowHolder drops both
     * providers and their listener registrations without redrawing; other items and children are
     * ignored.
     */
    @Override
    public final void bindItem(Object item)
    {
        if (item instanceof LinearLayout)
        {
            LinearLayout container = (LinearLayout) item;
            int childCount = container.getChildCount();

            if (childCount > 0)
            {
                for (int i = 0; i < childCount; i++)
                {
                    View view = container.getChildAt(i);
                    Object tag = view.getTag();
                    if (tag instanceof BrokerRowHolder)
                    {
                        BrokerRowHolder holder = (BrokerRowHolder) tag;
                        holder.bindBrokers(null, null, false);
                    }
                }
            }
        }
    }
}
