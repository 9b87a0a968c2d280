/*
 * Hosts the broker list in a TableBaseView backed by a BrokerListAdapter, which is created in
 * onViewCreated. onStart registers for the ratio, language and theme settings, the session's
 * current broker id and the cached broker list; onStop removes the same registrations.
 * reloadBrokers copies the cache's providers, picks the current broker, passes both to the adapter
 * and posts a table refresh. It runs on each resume and on each broker-list change. Language and
 * theme changes restyle the table, and broker-id changes post a ViewUpdater.
 */
package broker.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.table.TableListener;
import app.table.TableRefreshTask;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.pelvavio.PelvaVioFragment;

import app.base2.BaseFragment;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.calendar.ViewUpdater;

import app.common.ItemCache;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.enums.AppSettingKey;
import app.enums.SortOrder;

import app.model2.Provider;

import app.util.MarketUtils;

import java.util.ArrayList;

public class BrokerListFragment extends BaseFragment implements ChangeListener, TableListener
{
    /**
     * When null, onRefresh does nothing, and a row click only changes the adapter's current
     * broker.
     */
    public PelvaVioFragment ratioView = null;
    public final ArrayList<Provider> brokers = new ArrayList<Provider>();
    /**
     * Copied into adapter.showAll once, when the view is created, so later changes do not reach an
     * existing adapter.
     */
    public boolean showHeader = true;
    /**
     * Passed to setBrokers as the column count, where 1 means single column.
     */
    public int layoutMode = 2;

    public final ScreenSettings settings = ScreenSettings.getInstance();
    public final SessionState session = SessionState.getInstance();
    public final ItemCache itemCache = ItemCache.getInstance();

    public Activity activity = null;
    public TableBaseView tableView = null;
    public BrokerListAdapter adapter = null;

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof Activity)
        {
            this.activity = (Activity) context;
            // Overwrites the activity's display metrics with the shared settings' metrics. onStart
            // repeats this on every start.
            this.activity.getResources().getDisplayMetrics().setTo(this.settings.metrics);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Built from the activity stored in onAttach, so it relies on the context having been an
        // Activity.
        return new TableBaseView(this.activity);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        this.tableView = (TableBaseView) view;
        this.tableView.tableListener = this;
        this.tableView.setHeaderEnabled(true);

        this.adapter = new BrokerListAdapter(this.activity, this.tableView.views.listView);
        this.adapter.fragment = this;
        this.adapter.showAll = this.showHeader;
        this.tableView.setAdapter(this.adapter);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        this.requireActivity().getResources().getDisplayMetrics().setTo(ScreenSettings.getInstance().metrics);
        // Each registration here has a matching unregister in onStop, so callbacks arrive only
        // between start and stop. Add or remove keys in both places together.
        this.settings.register(this, AppSettingKey.CurrRatio);
        this.settings.register(this, AppSettingKey.CurrLang);
        this.settings.register(this, AppSettingKey.CurrTheme);
        this.session.register(this, AppSettingKey.CurrBrokerID);
        this.itemCache.register(this, AppSettingKey.BrokerList);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Reloading on each resume shows cache changes that happened while the fragment was
        // stopped and unregistered.
        this.reloadBrokers();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onStop()
    {
        this.settings.unregister(this, AppSettingKey.CurrRatio);
        this.settings.unregister(this, AppSettingKey.CurrLang);
        this.settings.unregister(this, AppSettingKey.CurrTheme);
        this.session.unregister(this, AppSettingKey.CurrBrokerID);
        this.itemCache.unregister(this, AppSettingKey.BrokerList);

        super.onStop();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        if (this.tableView != null)
        {
            // Detaches the adapter so the table view stops referring to it once the view is gone.
            this.tableView.setAdapter(null);
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Cell selection, sort changes, cell actions and clear requests are ignored here. Taps reach
     * BrokerRowHolder through RowClickListener instead.
     */
    @Override
    public final void onCellSelected(View view, int position, int columnType)
    {
    }

    @Override
    public final void onRowChanged(AppSettingKey key, SortOrder sort)
    {
    }

    @Override
    public final void onCellAction(View view, int position, AppSettingKey key)
    {
    }

    @Override
    public final void onClear()
    {
    }

    @Override
    public final void onRefresh()
    {
        if (this.ratioView != null)
        {
            this.ratioView.loadBrokerFiles();
        }
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key)
    {
        // Dispatches first on the registry type, then on the key. Keys not listed for a registry
        // fall through to a no-op.
        if (registry instanceof ScreenSettings)
        {
            ScreenSettings screenSettings = (ScreenSettings) registry;

            switch (key)
            {
                case CurrLang:
                    if (this.tableView != null)
                    {
                        this.tableView.applyLanguage(screenSettings.language);
                    }
                    break;

                case CurrTheme:
                    if (this.tableView != null)
                    {
                        this.tableView.applyTheme(screenSettings.theme);
                    }
                    break;

                case CurrRatio:
                {
                    float ratio = screenSettings.fontScale;
                    break;
                }

                default:
                    break;
            }
        }
        else if (registry instanceof SessionState)
        {
            SessionState session = (SessionState) registry;

            switch (key)
            {
                case CurrBrokerID:
                    // The ViewUpdater is handed to MarketUtils.runOnActivity together with the
                    // fragment's activity.
                    MarketUtils.runOnActivity(new ViewUpdater(13, this), this.activity);
                    break;

                default:
                    break;
            }
        }
        else if (registry instanceof ItemCache)
        {
            switch (key)
            {
                case BrokerList:
                    this.reloadBrokers();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Clears and refills brokers under its own lock, so the calls from onResume and from cache
     * callbacks cannot interleave. A copy taken inside the lock goes to the adapter, so adapter
     * work runs without holding it. The cast assumes the cache holds Provider items.
     */
    public final void reloadBrokers()
    {
        ArrayList<Provider> copy;
        synchronized (this.brokers)
        {
            this.brokers.clear();

            for (Provider broker : (ArrayList<Provider>) this.itemCache.items)
            {
                this.brokers.add(broker);
            }
            copy = new ArrayList<Provider>(this.brokers);
        }

        if (this.adapter != null)
        {
            // The current broker is looked up in the cache by the session token. When deviceClass
            // is 3, no broker is set, so no cell is highlighted.
            this.adapter.currentBroker = this.settings.deviceClass != 3 ? this.itemCache.findItem(this.session.sessionToken) : null;
            this.adapter.setBrokers(copy, this.layoutMode);
        }

        // Posted even when there is no adapter. It uses tableView, so this method needs
        // onViewCreated to have run.
        this.tableView.activity.runOnUiThread(new TableRefreshTask(this.tableView, 3));
    }
}
