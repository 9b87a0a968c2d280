/*
 * Turns sensor angles into the activity's orientation value and, when that value changes, copies
 * it into settings.bootCount and dispatches CurrOrientation.
 */
package app.activity;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.OrientationEventListener;

import app.config.ScreenSettings;
import app.enums.AppSettingKey;

public final class OrientationListener extends OrientationEventListener {
	public final BaseActivity activity;
	public OrientationListener(BaseActivity activity, Context context) {
		super(context, SensorManager.SENSOR_DELAY_NORMAL);
		this.activity = activity;
	}
	
	@Override
	public final void onOrientationChanged(int degrees) {
		BaseActivity activity = this.activity;
		int oldValue = activity.orientation;
		
		// 81–99 and 261–279 degrees give 2, while 0–9 and 351–359 give 1. Any other angle, or a
		// negative one when the device lies flat, keeps the current value, so 45 after 90 stays 2.
		if (degrees > 80 && degrees < 100 || degrees > 260 && degrees < 280) {
			oldValue = 2;
		}
		else if (degrees < 0 || degrees >= 10 && degrees <= 350) {
			// orientation stays as it is
		}
		else {
			oldValue = 1;
		}
		if(oldValue != activity.orientation) {
			activity.orientation = oldValue;
			ScreenSettings settings = activity.settings;
			if(settings.bootCount != oldValue) {
				settings.bootCount = oldValue;
				settings.dispatch(AppSettingKey.CurrOrientation);
			}
			Log.d("App:RootBaseVC", "Rotation (Changed) Device Orientation >>> " + degrees);
		}
	}
}
