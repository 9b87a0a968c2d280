/*
 * Holds the views of one selectable settings row and restyles them for font size, theme and
 * selection. The constructor looks up five views by id and stores them in a FiveViewSlots; each
 * later method null-checks a slot before casting it back to its view type. setSelectedState does
 * not touch views directly. It passes the holder, a chosen color resource and the flag to a
 * Runnable posted to the UI thread.
 */
package app.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FiveViewSlots;

import com.taltelin.mobilecore.customctrl.NotationView;
import app.enums.CardColor;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class SelectRowViewHolder extends RowHolder {
	public final FiveViewSlots rowViews = new FiveViewSlots();

	public SelectRowViewHolder(final View rowView) {
		super(rowView);
		
		// Any lookup returns null if the inflated layout lacks that id, which is why each apply
		// method checks its slot first.
		this.rowViews.h = (TextView) rowView.findViewById(ViewIds.lbl_Cap);
		this.rowViews.g = (NotationView) rowView.findViewById(ViewIds.viewNotation);
		this.rowViews.f = rowView.findViewById(ViewIds.viewSep);
		this.rowViews.i = (ImageView) rowView.findViewById(ViewIds.imgSelect);
		this.rowViews.j = (ImageView) rowView.findViewById(ViewIds.imgBG_HL);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Table Cell event listener

	@Override
	public final void applyLanguage(Language language) {
	}
	
	/**
	 * 套用字體大小
	 */
	@Override
	public final void applyFontScale(final float fontRatio) {
		// The caption in slot h takes the medium font size from MarketUtils.
		final float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
		
		if (this.rowViews.h != null) {
			ColorUtil.setTextSizeCompat((TextView) this.rowViews.h, mediumSize, true);
		}
	}
	
	/**
	 * 套用外框線條
	 */
	@Override
	public final void applyTheme(final CardColor cardColor) {
		// The separator gets the default border color and the notation view the panel highlight
		// color. The highlight and tick images are taken from the current theme's resource ids.
		final int bgColorPanelH = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H);
		final int bdColorSepDef = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
		
		if (this.rowViews.f != null) {
			((View) this.rowViews.f).setBackgroundColor(bdColorSepDef);
		}
		if (this.rowViews.g != null) {
			((NotationView) this.rowViews.g).setNotationColor(bgColorPanelH);
		}
		
		if (this.rowViews.j != null) {
			final int bgResId = MarketUtils.getThemeResId(ResourceIds.IMG_BG_ROW_HL);
			((ImageView) this.rowViews.j).setImageResource(bgResId);
		}
		
		if (this.rowViews.i != null) {
			final int resId = MarketUtils.getThemeResId(ResourceIds.IMG_IC_TICK);
			((ImageView) this.rowViews.i).setImageResource(resId);
		}
	}
	
	/**
	 * 套用顏色
	 */
	public final void setSelectedState(final Boolean isSelected) {
		// FGCOLOR_TEXT_HL is chosen only when RowHolder.debugEnabled and isSelected are both true;
		// any other case gives FGCOLOR_TEXT_VAL. isSelected is unboxed here, so passing a null
		// Boolean throws a NullPointerException.
		final int borderColor = RowHolder.debugEnabled && isSelected.booleanValue() ?
				ResourceIds.FGCOLOR_TEXT_HL : ResourceIds.FGCOLOR_TEXT_VAL;
		final Runnable runnable = new androidx.activity.m_2(this, borderColor, isSelected, 12);
		MarketUtils.runOnUiThread(runnable);
	}
}
