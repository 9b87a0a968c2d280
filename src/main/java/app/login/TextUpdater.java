/*
 * Runnable applying a deferred update to a TextView, chosen by constructor. The String form sets
 * the text and, unless the style is None, colours it with no value. The Double form only colours
 * from the number and never touches the text.
 */
package app.login;

import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorUtil;

import java.io.Serializable;

public final class TextUpdater implements Runnable {
	
	public final int kind;
	
	public final TextView view;
	/**
	 * Declared Serializable so that one field can hold either the String or the Double.
	 */
	public final Serializable value;
	public final CellStyle style;
	public final boolean animate;

	public TextUpdater(TextView view, String value, CellStyle style, boolean animate) {
		this.kind = 0;
		this.view = view;
		this.value = value;
		this.style = style;
		this.animate = animate;
	}

	public TextUpdater(TextView view, CellStyle style, Double value, boolean animate) {
		this.kind = 1;
		this.view = view;
		this.style = style;
		this.value = value;
		this.animate = animate;
	}

	@Override
	public final void run() {

		final CellStyle none = CellStyle.None;
		final int kind = this.kind;
		final boolean animate = this.animate;
		final CellStyle style = this.style;
		final TextView view = this.view;
		final Serializable value = this.value;
		
		switch (kind) {
			case 0: {
				final String text = (String) value;
				if (null != view) {
					view.setText(null != text ? text : "");
					if (none != style) {
						ColorUtil.setColorByStyle(view, style, null, animate);
					}
				}
				break;
			}
			default: {
				final Number number = (Number) value;
				// Nothing happens when the view or the number is null or the style is None.
				if (null != view && none != style && null != number) {
					ColorUtil.setColorByStyle(view, style, number, animate);
				}
				break;
			}
		}
	}
}
