package app.activity;

import android.view.View;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

/**
 * action selects the handler; 1 and 2 behave the same, other values go to default.
 */
public final class SplashClickListener implements View.OnClickListener {
	public final int action;
	public final SplashBaseActivity activity;
	
	public SplashClickListener(SplashBaseActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		switch(action) {
			case 0: {
				activity.w(false);
				break;
			}
			case 1: {
				SplashBaseActivity.t(activity);
				activity.y();
				break;
			}
			case 2: {
				SplashBaseActivity.t(activity);
				activity.y();
				break;
			}
			default: {
				activity.v();
			}
		}
	}
}
