/*
 * Prepares each activity: the stored locale and density are applied before the base context is
 * attached, and onCreate registers the activity as current, replaces the default sans-serif font,
 * starts an orientation listener and applies the theme. onCreate also saves the decor view.
 * updateKeyboardListener attaches a layout listener to that view between onResume and onStop.
 * openUrl passes a URL that parses to a viewing intent.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.fragment.app.FinishOnBackCallback;
import androidx.fragment.app.FragmentActivity;

import app.config.ScreenSettings;
import app.config.SessionState;
import app.math.Conversions;
import app.res.AppBaseDelegate;
import app.util.MarketUtils;
import app.text.StringUtils;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.regex.Pattern;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Non-null only while it is registered on rootView's tree observer, so updateKeyboardListener
	 * treats it as the registered flag.
	 */
	public KeyboardLayoutListener keyboardListener;
	/**
	 * Written by OrientationListener; it stays 0 until a matching angle has been seen.
	 */
	public int orientation;
	public ScreenSettings settings;
	
	public SessionState appConfig;
	
	public static boolean debugEnabled;
	
	public AppBaseDelegate appState;

	// decor view, set in onCreate
	public View rootView;
	
	private OrientationEventListener orientationListener;
	
	@Override
	public final void attachBaseContext(Context context) {
		final Resources resources = context.getResources();
		resources.getDisplayMetrics();
		// Without a stored locale the incoming context is used as it is; otherwise it is replaced
		// by a context built from a configuration with the stored locale and density.
		if(settings.locale != null) {
			Configuration configuration = resources.getConfiguration();
			configuration.locale = settings.locale;
			configuration.densityDpi = settings.metrics.densityDpi;
			configuration.setTo(configuration);
			context = context.createConfigurationContext(configuration);
		}
		// Passing this activity as lifecycle owner ties the back callback to the activity's
		// lifecycle.
		getOnBackPressedDispatcher().addCallback(this, new FinishOnBackCallback(this, true, 1));
		super.attachBaseContext(context);
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(1); // no title bar
		appState.activityTracker = this;
		AppBaseDelegate.currentActivity = this;
		
		// Overwrites this activity's display metrics with the stored ones, so later size
		// conversions use them.
		getResources().getDisplayMetrics().setTo(settings.metrics);
		
		// Replaces the static Typeface.SANS_SERIF through reflection, so any code that reads that
		// field later gets the asset font; a reflection failure is only logged.
		try {
			Typeface tf = Typeface.createFromAsset(getAssets(), "HelveticaNeue.otf");
			Field staticField = Typeface.class.getDeclaredField("SANS_SERIF");
			staticField.setAccessible(true);
			staticField.set(null, tf);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
		
		// This listener is kept in a field and disabled in onDestroy.
		orientationListener = new OrientationListener(this, this);
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
		// Must be set before onResume, because updateKeyboardListener returns early while rootView
		// is null.
		rootView = getWindow().getDecorView();
		
		MarketUtils.setTheme(settings.theme, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		updateKeyboardListener(true);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		updateKeyboardListener(false);
	}
	
	@Override
	public void onDestroy() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		super.onDestroy();
	}
	
	public final void updateKeyboardListener(final boolean register) {
		if (rootView == null)
			return;
		
		if (register) {
			// The null check stops repeated resumes without a stop in between from adding a second
			// listener.
			if (keyboardListener == null) {
				keyboardListener = new KeyboardLayoutListener(this);
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
			}
		} else {
			if (keyboardListener != null) {
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
				keyboardListener = null;
			}
		}
	}
	
	
	
	// opens the URL in the system browser
	public final void openUrl(String text) {
		Pattern pattern = Conversions.IPV4_PATTERN;
		if (!StringUtils.isBlank(text)) {
			URL url = null;
			try {
				// Any string java.net.URL rejects, such as one with no known scheme, ends the call
				// and nothing is opened.
				url = new URL(text); // test if string is valid url
			} catch (Exception e) {
				return;
			}
			
			// Only the scheme is lowercased; path and query case is kept.
			Uri uri = Uri.parse(text).normalizeScheme();
			if (uri != null) {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
				// A failure to start, such as no app able to view the URI, is logged and
				// swallowed.
				try {
					startActivity(sendIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
