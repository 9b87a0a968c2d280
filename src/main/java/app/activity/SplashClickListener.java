package app.activity;

import android.view.View;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

/**
 * action selects the handler; 1 and 2 behave the same, other values go to default.
 * 0 leaves the splash as after a biometric match; 1 and 2 open the update URL and start the status
 * timer again; any other value (the "later" button) goes on without updating.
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
				activity.navigateNext(false);
				break;
			}
			case 1: {
				SplashBaseActivity.openUpdateUrl(activity);
				activity.startTimer();
				break;
			}
			case 2: {
				SplashBaseActivity.openUpdateUrl(activity);
				activity.startTimer();
				break;
			}
			default: {
				activity.proceed();
			}
		}
	}
}
