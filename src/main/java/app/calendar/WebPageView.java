/*
 * Container view whose mode is fixed by the constructor used. The page constructor (mode 1) wraps
 * a BasePageFragment and fills its parent; its touch interception passes the focused input box to
 * the page when a touch starts outside it. The Context constructor (mode 0) inflates a layout
 * holding a WebView, turns on zoom, JavaScript and DOM storage, and installs a
 * BrowserWebViewClient. content and host hold different types in each mode, so check mode before
 * casting them.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import app.base.BasePageFragment;
import app.browser.BrowserWebViewClient;
import app.config.ScreenSettings;
import app.res.LayoutIds;
import app.res.ViewIds;

public final class WebPageView
		extends RelativeLayout
{

	/**
	 * Compares screen coordinates on both sides, e.g. a child at (100, 200) sized 50x40 contains
	 * raw point (120, 230) but not (160, 230); Rect.contains excludes the right and bottom edges.
	 */
	public static boolean isTouchInside( View childView, MotionEvent event )
	{
		int[] childViewPos = new int[ 2 ];
		childView.getLocationOnScreen( childViewPos );
		Rect childViewRect = new Rect( childViewPos[ 0 ],
										childViewPos[ 1 ],
										childViewPos[ 0 ] + childView.getWidth(),
										childViewPos[ 1 ] + childView.getHeight() );

		int x = ( int ) event.getRawX();
		int y = ( int ) event.getRawY();
		if ( childViewRect.contains( x, y ) )
			return true;
		else
			return false;
	}


	@Override
	public boolean onInterceptTouchEvent( MotionEvent event )
	{
		// 只有页面模式处理触摸：点击当前输入框以外的区域时交给页面处理焦点
		if ( mode == 1 )
		{
			if ( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				// The cast holds because only the page constructor sets mode 1, and it stores the
				// page in content.
				BasePageFragment page = ( BasePageFragment ) content;

				if ( page.pendingRequests != null
						&& page.pendingRequests.size() > 0 )
				{
					for ( View childView : ( java.util.ArrayList<View> ) page.pendingRequests )
					{
						if ( isTouchInside( childView, event ) )
						{
							break;
						}
					}
				}

				// Only a touch outside the focused edit text goes to page.focusInput; a touch
				// inside it leaves focus as it is.
				if ( BasePageFragment.focusedEditText != null )
				{
					if ( !isTouchInside( BasePageFragment.focusedEditText, event ) )
					{
						page.focusInput( BasePageFragment.focusedEditText, true );
					}
				}
			}

			// Runs for every event in page mode, not only ACTION_DOWN.
			setClickable( false );
		}

		// The event is never taken here; RelativeLayout's default decides interception.
		return super.onInterceptTouchEvent( event );
	}


	// 1：页面模式；0：网页模式
	public final int mode;
	// 页面模式为 BasePageFragment，网页模式为 WebView
	public final Object content;
	// 页面模式为 Activity，网页模式为顶部 ViewGroup
	public final Object host;
	public ScreenSettings session;


	public WebPageView( BasePageFragment page, Activity activity )
	{
		super( activity );
		mode = 1;
		content = page;
		host = activity;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		setLayoutParams( layoutParams );
	}

	public WebPageView( Context context )
	{
		super( context, null );
		mode = 0;

		// Only web mode fetches the shared ScreenSettings instance; page mode leaves session null.
		session = ScreenSettings.getInstance();

		LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( LayoutIds.page_web_view, this, true );

		ViewGroup viewTop = ( ViewGroup ) findViewById( ViewIds.viewTop );
		host = viewTop;

		WebView webView = ( WebView ) findViewById( ViewIds.webView );
		content = webView;

		WebSettings settings = webView.getSettings();
		settings.setSupportZoom( true );
		settings.setBuiltInZoomControls( true );
		settings.setJavaScriptEnabled( true );
		settings.setDomStorageEnabled( true );

		WebViewClient client = new BrowserWebViewClient( 1, this );
		webView.setWebViewClient( client );
	}
}
