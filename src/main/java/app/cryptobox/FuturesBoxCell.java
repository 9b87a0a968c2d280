/*
 * Shows one futures quote in a list cell: name, price, net change and percent change.
 * bindFuturesQuote detaches any earlier quote, registers on five quote keys, stores the
 * PriceEntry, renders every watched key once and posts a follow-up runnable to the UI thread.
 * After that, each change notification goes from onChange to updateFuturesField, which updates
 * only the view for that key. The PriceEntry supplies a fallback name and the format value used
 * for the price and the net change.
 */
package app.cryptobox;

import android.view.View;
import android.widget.TextView;

import androidx.activity.k_2;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.layout.DateUtils;

import app.list.ui.BaseItemHolder;
import app.list.ui.TextUpdateTask;

import app.lang.Language;

import app.model3.Quote2;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.text.StringUtils;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import market.PriceEntry;

import java.util.ArrayList;

// FuturesBoxCell: binds a Quote2 + PriceEntry for futures markets.
// Views: background view, nameView, priceView, netChgView, pctChgView.
// Like CryptoBoxCell but formats with FuturesNominal/FormatFuturesNChg.
public final class FuturesBoxCell extends BaseItemHolder
{
	public static final int DEFAULT_TYPE = 0;

	public Quote2 quote = null;
	public PriceEntry futuresInfo = null;
	public final QuoteViews views = new QuoteViews();
	public final ArrayList symbols = new ArrayList();

	public FuturesBoxCell(View view)
	{
		super(view);
		views.background = view.findViewById(ViewIds.viewBG);
		views.nameView = (TextView) view.findViewById(ViewIds.lblName);
		views.priceView = (TextView) view.findViewById(ViewIds.lblPrice);
		views.netChgView = (TextView) view.findViewById(ViewIds.lblNetChg);
		views.pctChgView = (TextView) view.findViewById(ViewIds.lblPctChg);
		if (views.background != null)
		{
			views.background.setBackgroundResource(DrawableIds.bg_dummy);
			DateUtils.setCornerRadius(views.background, MarketUtils.settings.dpToPx(5));
		}
	}

	public final void updateFuturesField(AppSettingKey key, Quote2 that)
	{
		if (key == AppSettingKey.None || that == null) return;
		// Format value for the price and net change. It is 2 when there is no PriceEntry or its
		// count is negative; a count of 4 passes 4 through unchanged.
		int format = futuresInfo == null || futuresInfo.count < 0 ? 2 : futuresInfo.count;
		switch (key)
		{
			case Symbol:
			case LongName:
			{
				String text = that.getDisplayCode(BaseItemHolder.themeState.language);
				// When the quote has no display code, the name comes from the PriceEntry
				// attributes for the current language, with English as the second argument. If
				// there is no PriceEntry, the empty text is shown.
				if (StringUtils.isEmpty(text))
				{
					PriceEntry info = futuresInfo;
					if (info != null)
					{
						text = info.attributes.getText(BaseItemHolder.themeState.language, Language.English);
					}
				}
				setTextAsync(views.nameView, text);
				return;
			}
			case Nominal:
			{
				String text = ValueFormatter.formatByType(QuoteField.FuturesNominal, that.nominal, format);
				setTextAsync(views.priceView, text);
				return;
			}
			case PctChg:
			{
				String text = ValueFormatter.formatByType(QuoteField.PctChg, that.pctChg, Integer.MIN_VALUE);
				setTextAsync(views.pctChgView, text);
				return;
			}
			case NetChg:
			{
				// One net change value styles three views. Its text and style go to the UI thread
				// through TextUpdateTask, and its sign colours the percent and price views. Only
				// the price view gets the enabled flag, which is false during a bind.
				String text = ValueFormatter.formatByType(QuoteField.FormatFuturesNChg, that.netChg, format);
				MarketUtils.runOnUiThread(new TextUpdateTask(views.netChgView, text, CellStyle.UpDownVal, that.netChg, false, 0));
				setValue(views.pctChgView, CellStyle.UpDownVal, that.netChg, false);
				setValue(views.priceView, CellStyle.UpDownVal, that.netChg, enabled);
				return;
			}
            default:
            	break;
		}
	}

	/**
	 * Does nothing on a language change, so the name stays the same until a Symbol or LongName
	 * notification arrives or the cell is bound again.
	 */
	@Override
	public final void applyLanguage(Language lang)
	{
	}

	@Override
	public final void applyFontScale(float scale)
	{
		float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
		if (views.nameView != null)
		{
			ColorUtil.setTextSizeCompat(views.nameView, MarketUtils.getFontSize(DimenIds.fontsize_medium), true);
		}
		if (views.priceView != null)
		{
			ColorUtil.setTextSizeCompat(views.priceView, MarketUtils.getFontSize(DimenIds.fontsize_xx_large), true);
		}
		if (views.netChgView != null)
		{
			ColorUtil.setTextSizeCompat(views.netChgView, fontSize, true);
		}
		if (views.pctChgView != null)
		{
			ColorUtil.setTextSizeCompat(views.pctChgView, fontSize, true);
		}
	}

	@Override
	public final void onChange(ListenerRegistry that, AppSettingKey key)
	{
		if (that instanceof Quote2)
		{
			updateFuturesField(key, (Quote2) that);
		}
	}

	@Override
	public final void applyTheme(CardColor colorHint)
	{
		if (views.nameView != null)
		{
			views.nameView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
		}
		if (views.background != null)
		{
			views.background.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_BOX));
		}
	}

	public final void bindFuturesQuote(Quote2 that, PriceEntry info)
	{
		if (quote != null)
		{
			quote.unregisterAll(this);
			quote = null;
		}
		if (that != null)
		{
			quote = that;
			// Uses the same lock as the render loop below, so the key list is not refilled while
			// it is being walked.
			synchronized (symbols)
			{
				if (symbols.size() > 0) symbols.clear();
				symbols.add(AppSettingKey.Symbol);
				symbols.add(AppSettingKey.LongName);
				symbols.add(AppSettingKey.Nominal);
				symbols.add(AppSettingKey.NetChg);
				symbols.add(AppSettingKey.PctChg);
			}
			quote.registerAll(this, symbols);
		}
		// Set before the render pass so that the format value comes from the new entry.
		futuresInfo = info;
		enabled = false;
		// When the quote is null, the loop still walks the old keys, but updateFuturesField
		// returns at once for a null quote.
		synchronized (symbols)
		{
			for (AppSettingKey key : (ArrayList<AppSettingKey>) symbols)
			{
				updateFuturesField(key, quote);
			}
		}
		MarketUtils.runOnUiThread(new k_2(20, this));
	}
}
