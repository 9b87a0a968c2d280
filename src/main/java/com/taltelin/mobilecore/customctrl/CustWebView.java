/*
 * Exposes WebView's two layout constructors unchanged under this class name, with no added
 * behaviour.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view placed in layouts under the app's own name; it behaves as a plain WebView.
 */
public class CustWebView extends WebView {

	public CustWebView(Context context) {
		super(context);
	}

	public CustWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
