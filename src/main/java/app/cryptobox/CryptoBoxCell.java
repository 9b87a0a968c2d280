package app.cryptobox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.activity.q_2;

import app.base2.ListenerRegistry;


import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.layout.DateUtils;

import app.list.ui.BaseItemHolder;
import app.list.ui.TextUpdateTask;

import app.lang.Language;

import app.model3.Quote2;

import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.mxuicomponent.UCMTCMiniView;

import java.util.ArrayList;

/**
 * Collection cell for a single crypto symbol in the CryptoBox list.
 *
 * <p>Each cell shows the symbol name, last price, net and percent change,
 * an icon and a mini chart of the recent ticks ({@code UCMTCMiniView}).
 *
 * <p>State flow:
 * <ol>
 *   <li>The fragment calls {@link #bindQuote(Quote2)} to attach a live quote.</li>
 *   <li>The cell registers on the keys in {@code symbols}:
 *       Symbol, LongName, Nominal, NetChg, PctChg, PrevClose.</li>
 *   <li>When a key fires, {@link #updateField(AppSettingKey, Quote2)} routes to
 *       the matching view update.</li>
 *   <li>{@link #refreshAll()} re-renders all fields in one pass (called on bind or
 *       theme change).</li>
 *   <li>{@link #bindTicks(TickHistory)} attaches tick history data for the mini chart.</li>
 * </ol>
 */
public final class CryptoBoxCell extends BaseItemHolder
{
	public static final int DEFAULT_TYPE = 0;

	public Quote2 quote = null;
	public TickHistory tickHistory = null;

	/**
	 * Settings keys watched on the bound quote.
	 * Cleared and refilled on each {@code bindQuote()} call.
	 */
	public final ArrayList symbols = new ArrayList();
	/**
	 * The generic field names of this holder are reused for the cell's views; the constructor
	 * below fixes which view each field holds.
	 */
	public final ViewSlots views = new ViewSlots();

	/**
	 * Looks up the cell's views and rounds the corners of the background view.
	 */
	public CryptoBoxCell(View view)
	{
		super(view);
		views.tradeStore = view.findViewById(ViewIds.viewBG);
		views.titleLabel = (TextView) view.findViewById(ViewIds.lblName);
		views.app = (TextView) view.findViewById(ViewIds.lblPrice);
		views.quoteStore = (TextView) view.findViewById(ViewIds.lblNetChg);
		views.session = (TextView) view.findViewById(ViewIds.lblPctChg);
		views.symbolCache = (ImageView) view.findViewById(ViewIds.imgIcon);
		views.worker = (UCMTCMiniView) view.findViewById(ViewIds.viewMTC);
		View background = views.tradeStore;
		if (background != null)
		{
			// A 14 dp radius; the futures cell uses 5 dp.
			DateUtils.setCornerRadius(background, MarketUtils.settings.dpToPx(14));
		}
	}

	/**
	 * Binds (or clears) the tick history for mini-chart rendering.
	 * Unregisters from the old {@link #tickHistory} before switching.
	 */
	public final void bindTicks(TickHistory that)
	{
		// Unregister first so the old history stops calling this cell once it is rebound or
		// recycled.
		if (tickHistory != null)
		{
			tickHistory.unregisterAll(this);
			tickHistory = null;
		}
		if (that != null)
		{
			tickHistory = that;
			tickHistory.register(this, AppSettingKey.Ticks);
		}
		// Always redraws, so binding null empties the chart.
		updateTicks(tickHistory != null ? tickHistory.ticks : null);
	}

	/**
	 * Routes a changed quote field to the matching view.
	 */
	public final void updateField(AppSettingKey key, Quote2 that)
	{
		if (key == AppSettingKey.None || that == null)
			return;
		switch (key)
		{
			case Symbol, LongName:
			{
				var text = that.getDisplayCode(BaseItemHolder.themeState.language);
				setTextAsync((TextView) views.titleLabel, text);
				// The icon update runs on the UI thread through a runnable of type 18.
				MarketUtils.runOnUiThread(new q_2(this, 18, that));
				break;
			}
			case Nominal:
			{
				var text = ValueFormatter.formatByType(QuoteField.Nominal, that.nominal, Integer.MIN_VALUE);
				setTextAsync((TextView) views.app, text);
				UCMTCMiniView chart = (UCMTCMiniView) views.worker;
				if (chart != null)
					chart.setPrices(that.nominal, that.prevClose);
				break;
			}
			case PrevClose:
			{
				UCMTCMiniView chart = (UCMTCMiniView) views.worker;
				if (chart != null)
					chart.setPrices(that.nominal, that.prevClose);
				break;
			}
			case NetChg:
			{
				var text = ValueFormatter.formatByType(QuoteField.NetChg, that.netChg, Integer.MIN_VALUE);
				// NetChg also drives the up and down styling of the percent and price labels and
				// the background tint, so these follow its sign even when only NetChg changes.
				MarketUtils.runOnUiThread(new TextUpdateTask((TextView) views.quoteStore, text, CellStyle.UpDownVal, that.netChg, false, 0));
				setValue((TextView) views.session, CellStyle.UpDownVal, that.netChg, false);
				// Only the price label passes the current enabled flag; refreshAll turns it off
				// first, so a full redraw does not count as a live change.
				setValue((TextView) views.app, CellStyle.UpDownVal, that.netChg, enabled);
				MarketUtils.runOnUiThread(new QuoteUpdateTask(this, that.netChg, 0));
				break;
			}
			case PctChg:
			{
				var text = ValueFormatter.formatByType(QuoteField.PctChg, that.pctChg, Integer.MIN_VALUE);
				setTextAsync((TextView) views.session, text);
				break;
			}
            default:
            	return;
		}
	}

	/**
	 * Re-renders all watched fields with {@code enabled} off, then posts a
	 * follow-up runnable to the UI thread.
	 */
	public final void refreshAll()
	{
		enabled = false;
		// Locked on the same list that bindQuote refills, so a rebind cannot change it during the
		// loop.
		synchronized (symbols)
		{
			for (AppSettingKey key : (ArrayList<AppSettingKey>) symbols)
			{
				updateField(key, quote);
			}
		}
		// The follow-up runnable is posted after the fields are rendered.
		MarketUtils.runOnUiThread(new k_2(18, this));
	}

	/**
	 * Updates the mini-chart with a new set of ticks.
	 * Replaces all points in the chart and triggers a fresh render.
	 */
	public final void updateTicks(ArrayList that)
	{
		UCMTCMiniView chart = (UCMTCMiniView) views.worker;
		if (chart != null)
		{
			// Clears and refills under the points lock so the chart never sees a half-replaced
			// list; a null or empty input leaves it empty.
			synchronized (chart.points)
			{
				if (chart.points.size() > 0)
				{
					chart.points.clear();
				}
				if (that != null && that.size() > 0)
				{
					chart.points.addAll(that);
				}
			}
			chart.updateRange();
			// Raising the counter marks the chart for a redraw.
			chart.updateCount += 1;
		}
	}

	/**
	 * Re-renders the name for the new language.
	 */
	@Override
	public final void applyLanguage(Language lang)
	{
		// Only the name depends on the language.
		updateField(AppSettingKey.LongName, quote);
	}

	/**
	 * Applies the font sizes of the text views.
	 */
	@Override
	public final void applyFontScale(float scale)
	{
		float small = MarketUtils.getFontSize(DimenIds.fontsize_small);
		if ((TextView) views.titleLabel != null)
		{
			ColorUtil.setTextSizeCompat((TextView) views.titleLabel, MarketUtils.getFontSize(DimenIds.fontsize_medium), true);
		}
		if ((TextView) views.app != null)
		{
			ColorUtil.setTextSizeCompat((TextView) views.app, MarketUtils.getFontSize(DimenIds.fontsize_xx_large), true);
		}
		if ((TextView) views.quoteStore != null)
		{
			ColorUtil.setTextSizeCompat((TextView) views.quoteStore, small, true);
		}
		if ((TextView) views.session != null)
		{
			ColorUtil.setTextSizeCompat((TextView) views.session, small, true);
		}
	}

	/**
	 * Handles observer notifications:
	 * <ul>
	 *   <li>Quote2 changes → updateField().</li>
	 *   <li>TickHistory changes → only responds to AppSettingKey.Ticks; calls updateTicks().</li>
	 * </ul>
	 */
	@Override
	public final void onChange(ListenerRegistry that, AppSettingKey key)
	{
		if (that instanceof Quote2)
		{
			updateField(key, (Quote2) that);
		}
		else if (that instanceof TickHistory)
		{
			TickHistory pool = (TickHistory) that;
			// Other keys from a tick history are ignored.
			if (key == AppSettingKey.Ticks)
			{
				updateTicks(pool.ticks);
			}
		}
	}

	/**
	 * Applies the theme text color to the name, then calls {@link #refreshAll()}
	 * to redraw all fields.
	 */
	@Override
	public final void applyTheme(CardColor colorHint)
	{
		if ((TextView) views.titleLabel != null)
		{
			((TextView) views.titleLabel).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
		}
		// Redrawing all fields also reapplies the up and down colours for the new theme.
		refreshAll();
	}

	// =====================
	// Bind / unbind quote
	// =====================

	/**
	 * Attaches a live {@link Quote2} to this cell, detaching from any previous quote first.
	 * Afterwards all current field values are rendered at once (refreshAll).
	 */
	public final void bindQuote(Quote2 that)
	{
		if (quote != null)
		{
			quote.unregisterAll(this);
			quote = null;
		}
		if (that != null)
		{
			quote = that;
			synchronized (symbols)
			{
				if (symbols.size() > 0)
				{
					symbols.clear();
				}
				symbols.add(AppSettingKey.Symbol);
				symbols.add(AppSettingKey.LongName);
				symbols.add(AppSettingKey.Nominal);
				symbols.add(AppSettingKey.NetChg);
				symbols.add(AppSettingKey.PctChg);
				symbols.add(AppSettingKey.PrevClose);
			}
			// Register only after the key list is complete, since the registration reads it.
			quote.registerAll(this, symbols);
		}
		// Also runs for a null quote; updateField returns early for null, so the fields keep their
		// old text.
		refreshAll();
	}
}
