/*
 * Stacks an ImageView under a centred, initially hidden ProgressBar and fills the image from the
 * network. setImageSource only stores the URLs. loadImagesFromSrc hides the image, shows the
 * progress view, downloads on a background thread trying each URL in turn, and hands the result
 * back to the UI thread.
 */
package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.k_2;
import androidx.activity.q_2;

import app.util.MarketUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Image loaded from a URL: a progress view shows while it downloads, and the placeholder is shown
 * when no source gives an image. The source URL is tried first, then each fallback URL in order.
 */
public class CustImageView extends RelativeLayout {
	public ImageView imageView;
	public View progressView;
	public View badgeView;
	public int placeholderResId = 0;
	/** 0 idle, 1 while a download runs. */
	public int loadState = 0;
	public String source = null;
	public ArrayList<String> fallbackSources = null;

	public CustImageView(Context context) {
		this(context, null);
	}

	public CustImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		progressView = new ProgressBar(context);
		LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(CENTER_IN_PARENT);
		progressView.setVisibility(View.GONE);
		addView(progressView, progressParams);
	}

	/**
	 * Sets where the image comes from; loadImagesFromSrc loads it.
	 */
	public void setImageSource(Activity activity, int placeholderResId, String src, ArrayList<String> fallbacks) {
		this.placeholderResId = placeholderResId;
		this.source = src;
		this.fallbackSources = fallbacks;
	}

	/**
	 * Downloads the image in the background and shows it, or the placeholder, when done. A
	 * download already running is not started again.
	 */
	public void loadImagesFromSrc() {
		if (loadState == 1) {
			return;
		}
		loadState = 1;
		imageView.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.VISIBLE);

		// The list is built on the calling thread, so later changes to source or fallbackSources
		// do not affect a download already started.
		final ArrayList<String> urls = new ArrayList<>();
		// A null or empty source is skipped and only the fallbacks are tried. With neither, no URL
		// is tried and the result is null.
		if (source != null && source.length() > 0) {
			urls.add(source);
		}
		if (fallbackSources != null) {
			urls.addAll(fallbackSources);
		}
		MarketUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				for (String url : urls) {
					bitmap = download(url);
					// The first URL that yields a bitmap wins, and the remaining URLs are not
					// fetched.
					if (bitmap != null) {
						break;
					}
				}
				// Shows the result (q_2 kind 6), then the badge (k_2 kind 7) on the UI thread.
				MarketUtils.runOnUiThread(new q_2(CustImageView.this, 6, bitmap));
				// The badge step runs only for a real image and only when a badge view exists.
				if (bitmap != null && badgeView != null) {
					MarketUtils.runOnUiThread(new k_2(7, CustImageView.this));
				}
			}
		});
	}

	public static Bitmap download(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			// The stream is closed on every path. A failure while closing is ignored so it cannot
			// replace the result.
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
