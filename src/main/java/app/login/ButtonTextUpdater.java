/*
 * Runnable applying one deferred update chosen by kind: 0 sets a TextView's text and may colour
 * it, 1 sets text and colours it from a number, and any other kind (the link constructor uses 2)
 * labels and enables a link Button. Fields are shared across kinds: extra holds the CellStyle or
 * the Button, payload holds the colour value or the access type, and underlined is either the
 * colour flag or the underline switch.
 */
package app.login;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.list.PairDataView;
import app.util.CellStyle;
import app.util.ColorUtil;

import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import app.text.StringUtils;

public final class ButtonTextUpdater implements Runnable {

	public final View target;
	public final String text;
	public final Object payload, extra;
	public final int kind;
	public final boolean underlined;

	public ButtonTextUpdater(TextView target, String text, CellStyle style,
							 Object payload, boolean underlined, int kind) {
		this.kind = kind;
		this.target = target;
		this.text = text;
		this.extra = style;
		this.payload = payload;
		this.underlined = underlined;
	}

	public ButtonTextUpdater(UCWntLinkView input, boolean autoLink, String orderNo, Button link, String accessType) {
		this.kind = 2;
		this.target = input;
		this.text = orderNo;
		this.extra = link;
		this.payload = accessType;
		this.underlined = autoLink;
	}

	@Override
	public final void run() {

		final String text = this.text;
		final int kind = this.kind;
		final boolean autoLink = this.underlined;
		final Object payload = this.payload;
		final Object input = this.extra;
		final View target = this.target;

		switch (kind) {
			case 0: {
				final TextView view = (TextView) target;
				final CellStyle style = (CellStyle) input;
				if (null != view) {
					view.setText(null != text ? text : "");
					// Colour is applied only for a real style and a non-null payload; null text is
					// shown as empty.
					if (CellStyle.None != style && null != payload) {
						ColorUtil.setColorByStyle(view, style, payload, autoLink);
					}
				}
				break;
			}
			case 1:
				final TextView label = (TextView) target;
				final CellStyle style = (CellStyle) input;
				final Number value = (Number) payload;
				final boolean useCustomLayout = PairDataView.useTransparentRows;
				// Unlike case 0 there is no null check here, so the label must be non-null.
				label.setText(text);
				ColorUtil.setColorByStyle(label, style, value, autoLink);
				break;

			default:
				final UCWntLinkView view = (UCWntLinkView) target;
				final Button link = (Button) input;
				final String accessType = (String) payload;
				final int l = UCWntLinkView.DEFAULT_ZERO;
				view.getClass();

				if (autoLink) {
					final SpannableString content = new SpannableString(text);
					// The underline covers the whole text, from index 0 to its length.
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					link.setText(content);
				}
				else {
					link.setText(text);
				}
				// A fresh id is generated on each run. The link is enabled only when the view's
				// autoUpdate is set and the access type is non-empty.
				link.setId(View.generateViewId());
				link.setEnabled(view.autoUpdate && !StringUtils.isNullOrEmpty(accessType));
				break;
		}
	}
}
