/*
 * Abstract RelativeLayout base for screens. Each constructor picks up the app delegate held in
 * AppBaseDelegate.appContext and the ScreenSettings and SessionState singletons. Size changes are
 * forwarded to the overridable onLayoutChanged hook. The text setters wrap their arguments in
 * TextUpdater or ButtonTextUpdater runnables and hand them to MarketUtils.runOnUiThread, and
 * animationEnabled gates every animated setter.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ScreenSettings;
import app.config.SessionState;
import app.res.AppBaseDelegate;
import app.util.CellStyle;
import app.util.MarketUtils;

public abstract class BaseView extends RelativeLayout {
	
	/**
	 * Shared by all views; NumPadLayoutUpdater switches its spacing and backspace rules on this
	 * flag.
	 */
	public static boolean useSmallLayout = false;
	
	public final AppBaseDelegate settings;
	public final ScreenSettings preferences;
	public final SessionState formatter;
	public boolean animationEnabled;
	
	public final Context context;
	public Dialog dialog  = null;

	public BaseView(Context context) {
		super(context);
		this.context = context;
		this.settings = (AppBaseDelegate) AppBaseDelegate.appContext;
		this.preferences = ScreenSettings.getInstance();
		this.formatter = SessionState.getInstance();
		this.animationEnabled = true;
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.settings = (AppBaseDelegate) AppBaseDelegate.appContext;
		this.preferences = ScreenSettings.getInstance();
		this.formatter = SessionState.getInstance();
		this.animationEnabled = true;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.onLayoutChanged();
	}
	
	public void onUpdate() {
	}

	/**
	 * Size of the view has been changed
	 */
	public void onLayoutChanged() {
	}

	public void onFocusChanged(boolean focused) {
	}

	public void onVisibilityChanged(boolean visible) {
	}

	public final void dismissDialog() {
		// The reference is cleared only after a showing dialog is dismissed; a dialog that is not
		// showing stays referenced.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public final void setLabelText(TextView view, String text) {
		// CellStyle.None makes TextUpdater set the text without applying any colour.
		setTextAnimated(view, text, CellStyle.None, false);
	}

	public final void setNumberText(TextView view, CellStyle style, Double value, boolean animate) {
		// Animation happens only when the caller asks for it and this view also allows it.
		final boolean animation = animate && animationEnabled;
		MarketUtils.runOnUiThread(new TextUpdater(view, style, value, animation));
	}

	public final void setTextWithObject(TextView view, String text, CellStyle style, Object obj) {
		MarketUtils.runOnUiThread(new ButtonTextUpdater(view, text, style, obj, false, 0));
	}

	public final void setTextAnimated(TextView view, String text, CellStyle style, boolean animate) {
		final boolean animation = animate && animationEnabled;
		MarketUtils.runOnUiThread(new TextUpdater(view, text, style, animation));
	}
}
