/*
 * Watches global layouts of the activity's decor view to tell whether the soft keyboard covers
 * part of the window, and reports the height and shown state through the activity's settings.
 */
package app.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import app.enums.AppSettingKey;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final BaseActivity activity;
	public KeyboardLayoutListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onGlobalLayout() {
		BaseActivity activity = this.activity;
		Rect rt = new Rect();
		activity.rootView.getWindowVisibleDisplayFrame(rt);
		// The hidden height is the root height minus the visible frame's bottom, and dividing by
		// density gives dp, e.g. (2000 − 1200) / 2.5 = 320.
		float our_hgt_diff = activity.rootView.getHeight() - rt.bottom;
		int our_delta = (int) (our_hgt_diff / activity.settings.metrics.density);
		// Above 150 dp the keyboard counts as shown; firstRun holds that state, and IsShowKeyboard
		// is dispatched only when it flips.
		if (our_delta > 150) {
			if (activity.settings.keyboardHeight != our_delta) {
				activity.settings.keyboardHeight = our_delta;
				activity.settings.dispatch(AppSettingKey.KeyboardHeightDP);
			}
			if (!activity.settings.firstRun) {
				activity.settings.firstRun = true;
				activity.settings.dispatch(AppSettingKey.IsShowKeyboard);
			}
		}
		else {
			if (activity.settings.firstRun) {
				activity.settings.firstRun = false;
				activity.settings.dispatch(AppSettingKey.IsShowKeyboard);
			}
		}
	}
}
