/*
 * Restyles one password field: it turns the highlight off, picks a normal or error background,
 * sets the focused-highlight background, and sets the placeholder text and color. The variant
 * field selects a branch, but every branch runs the same steps, so the result depends only on
 * field, isError and the resource ids. When the field is null, nothing happens.
 */
package app.changepwd;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.ResourceIds;
import app.res.StringResIds;
import app.util.MarketUtils;

public final class HighlightFieldTask implements Runnable {
	
	/**
	 * Chooses a switch branch in run; 0, 1 and any other value behave the same.
	 */
	public final int variant;
	public final CustEditText field;
	public final boolean isError;
	public final int normalBackground;
	public final int errorBackground;
	public final int highlightBackground;
	public final int textResId;

	
	/**
	 * The three backgrounds are drawable ids, and textResId is the string id for the placeholder
	 * when there is no error.
	 */
	public HighlightFieldTask(CustEditText field, boolean isError, int normalBackground, int errorBackground, int highlightBackground, int textResId, int variant) {
		this.variant = variant;
		this.field = field;
		this.isError = isError;
		this.normalBackground = normalBackground;
		this.errorBackground = errorBackground;
		this.highlightBackground = highlightBackground;
		this.textResId = textResId;
	}

	
	@Override
	public final void run() {
		
		switch (variant) {
		
			case 0:
			{
			
			CustEditText edit = field;
			if(edit != null) {
				// Clears the highlight first, so the new normal or error background shows at once
				// and not the highlight one.
				edit.setHighlight(false);
				edit.setBackgroundResource(isError ? errorBackground : normalBackground);
				edit.setBackgroundHighlightResource(highlightBackground);
				
				// With an error, the placeholder becomes the "required" text in opaque red;
				// without one, it shows the caller's label in the theme's default gray text color.
				final int hintId = (isError ? StringResIds.LBL_REQUIRED : textResId);
				final int hintColor = (isError ? Color.parseColor("#FFFF0000") : MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY));
				
				edit.setPlaceHolder(
						MarketUtils.getStringRes(hintId));
				edit.setPlaceHolderColor(hintColor);
			}
			}
			break;
			
			case 1:
			{
			
			CustEditText edit = field;
			if(edit != null) {
				edit.setHighlight(false);
				edit.setBackgroundResource(isError ? errorBackground : normalBackground);
				edit.setBackgroundHighlightResource(highlightBackground);
				
				final int hintId = (isError ? StringResIds.LBL_REQUIRED : textResId);
				final int hintColor = (isError ? Color.parseColor("#FFFF0000") : MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY));
				
				edit.setPlaceHolder(
						MarketUtils.getStringRes(hintId));
				edit.setPlaceHolderColor(hintColor);
			}
			}	
			break;
			
			default:
			{
				
				CustEditText edit = field;
				if(edit != null) {
					edit.setHighlight(false);
					edit.setBackgroundResource(isError ? errorBackground : normalBackground);
					edit.setBackgroundHighlightResource(highlightBackground);
					
					final int hintId = (isError ? StringResIds.LBL_REQUIRED : textResId);
					final int hintColor = (isError ? Color.parseColor("#FFFF0000") : MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY));
					
					edit.setPlaceHolder(
							MarketUtils.getStringRes(hintId));
					edit.setPlaceHolderColor(hintColor);
				}
			}
			break;
		}
	}
}
