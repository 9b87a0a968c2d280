/*
 * ModelBase for a page source with ScreenMode.None, holding a view reference.
 */
package app.model4;

import android.view.View;

import app.enums.PageType;
import app.enums.ScreenMode;

public class ViewItem extends ModelBase {
	public View view;
	
	public ViewItem(PageType source) {
		super(source, ScreenMode.None);
		
	}
}
