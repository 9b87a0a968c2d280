/*
 * Holds one list row with a left and a right broker cell. The constructor inflates the row layout,
 * stores its views in rowViews, gives each cell root a RowClickListener, and tags the row root
 * with the holder so the adapter can recycle it. bindBrokers moves the holder's listener
 * registrations from the old providers to the new ones. When asked, it also rewrites both cells'
 * name and icon and fixes the right cell's visibility and the left cell's anchor. Later provider
 * changes come back through onChange.
 */
package broker.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.o_2;

import com.taltelin.mobilecore.customctrl.CustImageView;

import app.pelvavio.PelvaVioFragment;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.common.WebUrlBuilder;

import app.config.ScreenSettings;

import app.enums.AppSettingKey;

import app.lang.Language;

import app.model2.Provider;

import app.ui.list.SetTextTask;

import app.util.MarketUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class BrokerRowHolder implements ChangeListener
{
    public final Activity activity;
    public final ViewGroup parent;
    /**
     * Slots filled in the constructor: a is the row root, b, c and d are the left cell's root,
     * icon and name, e, f and g the same for the right cell, and h is the view_centerHorizontal
     * view.
     */
    public final android.support.v4.media.EightViewSlots rowViews = new android.support.v4.media.EightViewSlots(0);
    /**
     * Keys the holder registers for on each provider and rebinds on update. bindLeftField and
     * bindRightField act on CompanyName and IconName.
     */
    public final ArrayList<AppSettingKey> supportedColumns = new ArrayList<AppSettingKey>();

    public final ScreenSettings settings = ScreenSettings.getInstance();
    public final WebUrlBuilder appSettings = WebUrlBuilder.getInstance();

    /**
     * None until the adapter copies its metrics language in getChildView.
     */
    public Language language = Language.None;

    public Provider leftBroker = null;
    public Provider rightBroker = null;
    public Provider currentBroker = null;
    public BrokerListAdapter adapter = null;

    public boolean activated = true;
    /**
     * When 1, the right cell is gone and the left cell is no longer anchored left of the centre
     * view.
     */
    public int columnMode = 2;

    public BrokerRowHolder(Activity activity, ViewGroup parent)
    {
        this.activity = activity;
        this.parent = parent;

        this.supportedColumns.clear();
        this.supportedColumns.add(AppSettingKey.CompanyName);
        this.supportedColumns.add(AppSettingKey.IconName);

        // Inflated with no parent and not attached, because the adapter returns the row view to
        // the list itself.
        View view = this.activity.getLayoutInflater().inflate(LayoutIds.brokerlist_row_ctrl, null, false);
        this.rowViews.a = (RelativeLayout) view;
        // Each cell root gets its own listener: column 0 for the left cell and 1 for the right.
        this.rowViews.b = (ViewGroup) view.findViewById(ViewIds.view_rootL);
        ((ViewGroup) this.rowViews.b).setOnClickListener(new RowClickListener(this, 0));
        this.rowViews.e = (ViewGroup) view.findViewById(ViewIds.view_rootR);
        ((ViewGroup) this.rowViews.e).setOnClickListener(new RowClickListener(this, 1));
        this.rowViews.c = (CustImageView) view.findViewById(ViewIds.img_BrokerIconL);
        this.rowViews.d = (TextView) view.findViewById(ViewIds.lblVal_BrokerNameL);
        this.rowViews.f = (CustImageView) view.findViewById(ViewIds.img_BrokerIconR);
        this.rowViews.g = (TextView) view.findViewById(ViewIds.lblVal_BrokerNameR);
        this.rowViews.h = view.findViewById(ViewIds.view_centerHorizontal);

        ((RelativeLayout) this.rowViews.a).setTag(this);
    }

    /**
     * Releases both providers without redrawing, which drops the holder's listener registrations
     * on them.
     */
    @Override
    public final void finalize() throws Throwable
    {
        this.bindBrokers(null, null, false);

        super.finalize();
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey key)
    {
        // Providers are matched by reference. If the same provider sits in both cells, both cells
        // are updated.
        if (registry instanceof Provider)
        {
            Provider broker = (Provider) registry;

            if (broker == this.leftBroker)
            {
                this.bindLeftField(key, broker);
            }

            if (broker == this.rightBroker)
            {
                this.bindRightField(key, broker);
            }
        }
    }

    /**
     * Sets the clicked cell's activation to the holder's activated flag and makes that cell's
     * provider the adapter's current broker; column 1 means right, anything else left. An empty
     * cell sets the current broker to null. Relies on adapter and adapter.fragment being set,
     * which the adapter and fragment do when the row is built.
     */
    public static void onRowClick(BrokerRowHolder holder, View v, int column)
    {
        v.setActivated(holder.activated);
        Provider currentBroker = column != 1 ? holder.leftBroker : holder.rightBroker;
        holder.adapter.currentBroker = currentBroker;
        holder.adapter.scheduleLayoutRestore();

        PelvaVioFragment ratioView = holder.adapter.fragment.ratioView;
        // The detail view is opened only for a real broker; a null current broker leaves it
        // untouched.
        if (ratioView != null && currentBroker != null)
        {
            ratioView.currentInfo = currentBroker;
            ratioView.showWebView(true);
        }
    }

    /**
     * Does nothing for a null broker or the None key, and ignores keys other than CompanyName and
     * IconName. The name is set through a SetTextTask passed to runOnActivity. The icon gets a
     * placeholder drawable, the buildLogoUrl source and the buildLogoUrls list, and then loading
     * starts.
     */
    public final void bindLeftField(AppSettingKey key, Provider broker)
    {
        if (this.rowViews != null && broker != null && key != AppSettingKey.None)
        {
            switch (key)
            {
                case CompanyName:
                {
                    MarketUtils.runOnActivity(new SetTextTask(((TextView) this.rowViews.d), broker.names.getText(this.language, Language.English), 1), this.activity);

                    break;
                }

                case IconName:
                {
                    String src = this.buildLogoUrl(broker);

                    if (this.rowViews.c != null)
                    {
                        ((CustImageView) this.rowViews.c).setImageSource(this.activity, DrawableIds.ic_default_img_ph, src, buildLogoUrls(broker));
                        ((CustImageView) this.rowViews.c).loadImagesFromSrc();
                    }

                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Same as bindLeftField but writes the right cell's name and icon slots, g and f.
     */
    public final void bindRightField(AppSettingKey key, Provider broker)
    {
        if (this.rowViews != null && broker != null && key != AppSettingKey.None)
        {
            switch (key)
            {
                case CompanyName:
                {
                    MarketUtils.runOnActivity(new SetTextTask(((TextView) this.rowViews.g), broker.names.getText(this.language, Language.English), 1), this.activity);

                    break;
                }

                case IconName:
                {
                    String src1 = this.buildLogoUrl(broker);

                    if (this.rowViews.f != null)
                    {
                        ((CustImageView) this.rowViews.f).setImageSource(this.activity, DrawableIds.ic_default_img_ph, src1, buildLogoUrls(broker));
                        ((CustImageView) this.rowViews.f).loadImagesFromSrc();
                    }

                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Unregisters the holder from the old providers and registers it with the new ones, so at most
     * one left and one right provider notify it. With update set, it rebinds every supported key
     * for both cells. The right cell is then GONE in single-column mode, INVISIBLE with no right
     * broker (keeping its space) and VISIBLE otherwise. The left cell's LEFT_OF rule targets the
     * centre view, or is cleared with 0 in single-column mode.
     */
    public final void bindBrokers(Provider leftBroker, Provider rightBroker, boolean update)
    {
        if (this.leftBroker != null)
        {
            ((ListenerRegistry) this.leftBroker).unregisterAll(this);
            this.leftBroker = null;
        }

        if (leftBroker != null)
        {
            this.leftBroker = leftBroker;
            this.leftBroker.registerAll(this, this.supportedColumns);
        }

        if (this.rightBroker != null)
        {
            this.rightBroker.unregisterAll(this);
            this.rightBroker = null;
        }

        if (rightBroker != null)
        {
            this.rightBroker = rightBroker;
            this.rightBroker.registerAll(this, this.supportedColumns);
        }

        if (update)
        {
            // bindLeftField skips null brokers, so an empty placeholder provider is bound instead,
            // making sure the cell's fields are rewritten rather than left from a previous row.
            Provider tmpProvider = this.leftBroker;
            if (tmpProvider == null)
            {
                tmpProvider = new Provider("");
            }

            for (Iterator<AppSettingKey> localIterator = this.supportedColumns.iterator(); localIterator.hasNext(); )
            {
                bindLeftField(localIterator.next(), tmpProvider);
            }

            tmpProvider = this.rightBroker;
            if (tmpProvider == null)
            {
                tmpProvider = new Provider("");
            }

            for (Iterator<AppSettingKey> localIterator = this.supportedColumns.iterator(); localIterator.hasNext(); )
            {
                bindRightField(localIterator.next(), tmpProvider);
            }

            ((ViewGroup) this.rowViews.e).setVisibility(this.columnMode == 1 ? View.GONE : (this.rightBroker == null ? View.INVISIBLE : View.VISIBLE));

            ((RelativeLayout.LayoutParams) ((ViewGroup) this.rowViews.b).getLayoutParams()).addRule(RelativeLayout.LEFT_OF, this.columnMode == 1 ? 0 : ((View) this.rowViews.h).getId());
        }
    }

    /**
     * Returns null unless broker, key and iconName are all present. extraInfo is joined with no
     * separator, so with extraInfo "P/", key "K" and iconName "I" the result is
     * "P/BrokerLogo/K/I".
     */
    public final String buildLogoUrl(Provider broker)
    {
        if (broker == null || StringUtils.isNullOrEmpty(broker.key) || StringUtils.isNullOrEmpty(broker.iconName))
        {
            return null;
        }

        return String.format(Locale.US, "%s%s/%s/%s", this.settings.extraInfo, "BrokerLogo", broker.key, broker.iconName);
    }

    /**
     * Returns null for a null broker or an empty icon name. Otherwise it returns zero to two URLs:
     * the one derived from the broker's own URL first, then the one built from the server host.
     */
    public final ArrayList<String> buildLogoUrls(Provider broker)
    {
        if (broker == null || StringUtils.isNullOrEmpty(broker.iconName))
        {
            return null;
        }

        ArrayList<String> retList = new ArrayList<String>();

        // First URL to search for image.
        {
            String url = broker.url;
            String iconName = broker.iconName;
            // 1 on large screens, 0 otherwise; passed to appendFormatted with the logo part.
            int hd = this.settings.isLargeScreen ? 1 : 0;
            StringBuilder builder = new StringBuilder();

            // Drop a trailing "/m/", "/m" or "/" from the broker's URL.
            if (url.toLowerCase().endsWith("/m/"))
            {
                // Only one suffix is removed, and the match ignores case, so "ABC/M/" becomes
                // "ABC" while "ABC/m/m/" becomes "ABC/m".
                url = url.substring(0, url.length() - 3);
            }
            else if (url.toLowerCase().endsWith("/m"))
            {
                url = url.substring(0, url.length() - 2);
            }
            else if (url.toLowerCase().endsWith("/"))
            {
                url = url.substring(0, url.length() - 1);
            }

            if (!StringUtils.isNullOrEmpty(url) && !StringUtils.isNullOrEmpty(iconName))
            {
                // Checked after trimming and ignoring case, so URLs already starting with "http"
                // or "https" keep their scheme.
                if (!url.toLowerCase().startsWith("http"))
                {
                    builder.append(String.format(Locale.US, "%s://", "http"));
                }

                Object[] args = new Object[1];
                builder.append(String.format(Locale.US, "%s/%s?", url, "ProductResource/GetBrokerLogo.jsp"));
                args[0] = o_2.appendFormatted(Locale.US, "logo=%s", new Object[]{iconName}, builder, hd);
                builder.append(String.format(Locale.US, "&hd=%d", args));
            }

            // The builder stays empty when the trimmed URL or the icon name is empty, for example
            // when the URL was just "/", and then nothing is added.
            String result = builder.toString();
            if (!StringUtils.isNullOrEmpty(result))
            {
                retList.add(result);
            }
        }

        // Second URL to search for image.
        {
            String iconName = broker.iconName;
            int hd = this.settings.isLargeScreen ? 1 : 0;
            StringBuilder builder = new StringBuilder();
            String host = this.appSettings.serverHost;
            String productName = this.settings.appName;

            // Two app names are replaced by different product path segments; any other app name is
            // used unchanged.
            if (productName.equalsIgnoreCase("AFETRADE"))
            {
                productName = "AFETradePro";
            }
            else if (productName.equalsIgnoreCase("AFEBASIC"))
            {
                productName = "AFEInfoPro";
            }

            if (!StringUtils.isNullOrEmpty(host) && !StringUtils.isNullOrEmpty(productName))
            {
                String key = broker.key;
                if (!StringUtils.isNullOrEmpty(key) && !StringUtils.isNullOrEmpty(iconName))
                {
                    Object[] args = new Object[1];
                    builder.append(String.format(Locale.US, "%s://%s/%s/%s?", "http", host, productName, "GetBrokerLogo.aspx"));
                    builder.append(String.format(Locale.US, "id=%s", key));
                    args[0] = o_2.appendFormatted(Locale.US, "&logo=%s", new Object[]{iconName}, builder, hd);
                    builder.append(String.format(Locale.US, "&hd=%d", args));
                }
            }

            String result = builder.toString();
            if (!StringUtils.isNullOrEmpty(result))
            {
                retList.add(result);
            }
        }

        return retList;
    }
}
