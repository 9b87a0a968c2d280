/*
 * Shows column labels rather than quote data. labelFor maps a field key to a localised string
 * resource, and refreshTexts puts the name, price and sortField labels into the three text views.
 * applyLanguage re-runs refreshTexts, while applyTheme and applyFontScale restyle the same views.
 * A change to sortField shows up only on the next refreshTexts call.
 */
package app.equity.hk;

import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.DimenIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.lang.Language;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.list.ui.RowHolder;

import app.util.ColorUtil;
import app.util.MarketUtils;

public final class SummaryRow extends RowHolder {
	// Row columns / views
	public final RowViews views = new RowViews();
	
	// Field shown in the other column
	public AppSettingKey sortField = AppSettingKey.None;
	
	/**
	 * Any view may be missing from the layout, so each later use checks for null.
	 */
	public SummaryRow(View parent) {
		super(parent);		
		views.nameView = (TextView) parent.findViewById(ViewIds.txt_Name);
		views.priceView = (TextView) parent.findViewById(ViewIds.txt_Price);
		views.otherView = (TextView) parent.findViewById(ViewIds.txt_Other);
		views.separatorView = parent.findViewById(ViewIds.viewSep);
	}

	// Get text label for a market field
	public static String labelFor(AppSettingKey key) {
		// Check arg...
		if (key == AppSettingKey.None) {
			// None returns the empty label without any resource lookup.
			return "";
		}
		
		String rv = null;
		// -1 marks keys with no label, such as Symbol or Nominal, which end up as an empty string.
		int labelID = -1;
		
		// Check the type...
		switch (key) {
        case LongName:
            labelID = StringResIds.LBL_NAME;
            break;
            
        case Price:
            labelID = StringResIds.LBL_PRICE;
            break;
            
        case Value:
            labelID = StringResIds.LBL_TOVER;
            break;
            
        case Volume:
            labelID = StringResIds.LBL_VOLUME;
            break;
                    
        case NetChg:
            labelID = StringResIds.LBL_NETCHG;
            break;
            
        case PctChg:
            labelID = StringResIds.LBL_PCTCHG;
            break;
            
        case OpenInterest:
        	labelID = StringResIds.LBL_OI;
        	break;
            
        default:
        	break;
		}			

		// Get the actual string, if any...
		if (labelID != -1) {
			// A null result from the lookup is turned into an empty string below.
			rv = MarketUtils.getStringRes(labelID);
		}
		
		// Defaults...
		return (rv != null ? rv : "");
	}		
	
	@Override
	public final void applyLanguage(Language language) {
		// Refresh all the texts...
		refreshTexts();
	}

	/**
	 * Only the other and price views are resized, to the small font dimension; the name view keeps
	 * its size.
	 */
	@Override
	public final void applyFontScale(float fontScale) {
		// Apply the font size...
		float textSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
		if (views.otherView != null) {
			ColorUtil.setTextSizeCompat(views.otherView, textSize, true);
		}
		if (views.priceView != null) {
			ColorUtil.setTextSizeCompat(views.priceView, textSize, true);
		}
	}
	//
	// Set colors for changes
	//
	@Override
	public final void applyTheme(CardColor color) {
		// Set the general color scheme from property...
		int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		if (views.nameView != null) {
			views.nameView.setTextColor(textColor);
		}
		if (views.priceView != null) {
			views.priceView.setTextColor(textColor);
		}
		if (views.otherView != null) {
			views.otherView.setTextColor(textColor);
		}
		// Set the row background color
		int rowColor = (debugEnabled ? ResourceIds.BGCOLOR_HEADER_TOP : ResourceIds.BGCOLOR_APPLICATION);
		
		// Set the background color
		if (itemView != null) {
			// The row uses the header top colour in debug mode and the application background
			// colour otherwise.
			itemView.setBackgroundColor(MarketUtils.getThemeColor(rowColor));
		}

		if (views.separatorView != null) {
			views.separatorView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
		}
	}

	// Set text values
	public final void refreshTexts() {
		// Set the texts for labels...
		setText(views.nameView, labelFor(AppSettingKey.LongName));
		setText(views.priceView, labelFor(AppSettingKey.Price));
		// The other column label follows sortField; None gives an empty label.
		setText(views.otherView, labelFor(sortField));
	}
	
	
}
