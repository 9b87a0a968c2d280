/*
 * Hosts a WebView that shows the e-service web pages for one screen mode and picks the page to
 * load in onShown. The URL is an override string set through onObjectChanged, a FINI home URL
 * built from the host and session with plain query parameters, or a base URL whose login, session,
 * language, theme and action parameters are AES-encrypted into a single ct parameter. The chosen
 * URL reaches the UI through posted UiUpdateRunnable tasks. onCreateView fills the shared
 * ItemViews holder that onViewCreated, the theme and language handlers and DownloadHandler all
 * read. Language and theme changes are posted to the FINI page through script; other modes rebuild
 * and reload the URL.
 */
package eservice;

import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;


import androidx.activity.result.ActivityResultLauncher;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.layout.DateUtils;

import app.base2.ListenerRegistry;

import app.config.ScreenSettings;
import app.config.SessionState;

import app.common.WebUrlBuilder;
import app.news.web.NewsWebFragment;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.CardColor;
import app.enums.Screen;
import app.enums.ScreenMode;

import app.lang.Language;

import app.math.Conversions;

import app.model4.ModelBase;

import app.news.web.ItemViews;
import app.news.web.UiUpdateRunnable;

import app.text.StringUtils;

import app.util.ColorUtil;
import app.util.MarketUtils;


import app.browser.DragListener;

import app.quote.FundamentalWebViewClient;
import app.quote.ProgressChromeClient;

import app.fund.ui.UiTask;

import app.ui.refresh.RefreshClickListener;

import java.util.HashSet;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;


public class EServiceFragment extends BasePageFragment {

	public static final int
			DEFAULT_INDEX = 0;

	/**
	 * Filled in onCreateView; each view stays null when the inflated layout lacks it, which is why
	 * every use is null-checked.
	 */
	public final ItemViews viewHolder = new ItemViews();
	/**
	 * Last URL chosen by onShown, set even when empty; cleared by onPause unless skipLifecycle is
	 * set.
	 */
	public String currentUrl = null;
	/**
	 * When non-empty, it wins over every built URL in onShown and is also registered as an allowed
	 * message origin in onViewCreated.
	 */
	public String overrideUrl = null;
	public String loadedUrl = null;
	/** The stored server certificate (PEM text) that FundamentalWebViewClient trusts for this page. */
	public String certificateText = null;
	public ValueCallback filePathCallback = null;
	public ActivityResultLauncher fileChooserLauncher = null;

	/**
	 * Acts only on cmd "OPENURL" with a non-empty url; ext defaults to false, selecting
	 * BrowserURL, while true selects ExternURL. The URL goes into both key and tag of a fresh
	 * ModelBase that is then dispatched.
	 */
	public final void handleJsonCommand(JSONObject json)
	{
		String cmdString, urlString;
		boolean isExtern = false;

		cmdString = DateUtils.getString(json, "cmd");
		isExtern = DateUtils.getBoolean(json, "ext", false);
		urlString = DateUtils.getString(json, "url");

		if (StringUtils.isEmpty(cmdString) == false && cmdString.equals("OPENURL")
				&& StringUtils.isEmpty(urlString) == false) {
			Screen scr = isExtern ? Screen.ExternURL : Screen.BrowserURL;
			ModelBase model = new ModelBase();
			model.key = urlString;
			model.tag = urlString;
			dispatchEvent(scr, model);
		}
	}

	@Override
	public final void onShown()
	{
		String url;

		if (StringUtils.isEmpty(overrideUrl) == false) {
			url = overrideUrl;
		} else {
			// The branch depends on enum ordinals, so reordering the mode enum changes behaviour:
			// 14 uses action "eipo" and 15 builds the FINI URL. Ordinal 27 yields an empty URL,
			// and any other ordinal uses "dashboard"; the eipo and dashboard cases go through the
			// encrypted branch below.
			int ordinal = subType.ordinal();
			String action = "dashboard";
			String token = null;
			String defat;
			if (ordinal != 14) {
				String siteName = "";
				if (ordinal == 15) {
					WebUrlBuilder state = appDelegate.userProfile;
					StringBuilder builder = new StringBuilder();
					SessionState session = WebUrlBuilder.sessionState;
					String loginId = session.mailAddress;
					String sessionKey = session.brokerCode;
					BrokerCode site = session.authMode;
					if (site != null) {
						siteName = site.toString();
					}
					String host = state.finiHost;
					if (StringUtils.isEmpty(host) == false) {
						// With an empty finiHost the builder stays empty, so url is "" rather than
						// null; the encrypted branch is skipped and nothing loads.
						builder.append(String.format(Locale.US, "%s://%s/%s?", "https", host, "finipage/home"));
						builder.append(String.format(Locale.US, "channel=%s", session.getClientType()));
						ScreenSettings settings = WebUrlBuilder.screenSettings;
						builder.append(String.format(Locale.US, "&lang=%s", WebUrlBuilder.getLanguageCode(settings.language)));
						builder.append(String.format(Locale.US, "&theme=%s", WebUrlBuilder.getThemeIndex(settings.theme)));
						// Login parameters are appended only when both the mail address and
						// session key exist, and here they are not URL-encoded.
						if (StringUtils.isEmpty(loginId) == false && StringUtils.isEmpty(sessionKey) == false) {
							builder.append(String.format(Locale.US, "&loginID=%s", loginId));
							builder.append(String.format(Locale.US, "&sessionKey=%s", sessionKey));
							builder.append(String.format(Locale.US, "&siteName=%s", siteName));
						}
					}
					url = builder.toString();
					defat = null;
				} else if (ordinal == 27) {
					// An empty but non-null URL skips the encrypted branch, so hasUrl is false and
					// no page load is posted.
					defat = null;
					url = "";
				} else {
					defat = "dashboard";
					url = null;
				}
			} else {
				defat = "eipo";
				url = null;
			}
			if (url == null) {
				WebUrlBuilder state = appDelegate.userProfile;
				StringBuilder builder = new StringBuilder();
				String baseUrl;
				// streamUrl is used only when eServiceUrl is empty and futures are allowed;
				// otherwise eServiceUrl is used, even if it is empty.
				if (StringUtils.isEmpty(state.eServiceUrl) && WebUrlBuilder.appBase.orderManager.allowFutures) {
					baseUrl = state.streamUrl;
				} else {
					baseUrl = state.eServiceUrl;
				}
				SessionState session = WebUrlBuilder.sessionState;
				String loginId = session.mailAddress;
				String sessionKey = session.brokerCode;
				if (StringUtils.isEmpty(defat) == false) {
					action = defat;
				}
				// If the base URL, login or session key is missing, the builder stays empty and
				// the resulting URL is "".
				if (StringUtils.isEmpty(baseUrl) == false && StringUtils.isEmpty(loginId) == false
						&& StringUtils.isEmpty(sessionKey) == false) {
					builder.append(String.format(Locale.US, "%s?", baseUrl));
					String loginParam = String.format(Locale.US, "loginID=%s", loginId);
					// Only the session key is URL-encoded inside the plaintext query; the login id
					// is inserted as is.
					String keyParam = String.format(Locale.US, "&sessionKey=%s", Conversions.urlEncode(sessionKey));
					ScreenSettings settings = WebUrlBuilder.screenSettings;
					String query = loginParam + keyParam
							+ String.format(Locale.US, "&language=%s", WebUrlBuilder.getLanguageCode(settings.language))
							+ String.format(Locale.US, "&theme=%s", WebUrlBuilder.getThemeIndex(settings.theme))
							+ String.format(Locale.US, "&action=%s", action)
							+ String.format(Locale.US, "&channel=%s", session.getClientType())
							+ String.format(Locale.US, "&prodid=%s", WebUrlBuilder.getProductId());
					// The query is AES-encrypted and passed as the ct parameter
					if (query != null && query.length() != 0) {
						byte[] plain = Conversions.toUtf8Bytes(query);
						if (plain != null && plain.length > 0) {
							byte[] encrypted;
							if (plain.length != 0) {
								try {
									byte[] keyBytes = Conversions.toUtf8Bytes("<AES_KEY_PLACEHOLDER>");
									SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
									// CBC mode needs an IV of one AES block, which is 16 bytes.
									byte[] iv = new byte[16];
									Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
									// If the key bytes are not a valid AES key length, init
									// throws, the catch below runs, and encrypted becomes null.
									cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
									encrypted = cipher.doFinal(plain);
								} catch (Exception ex) {
									// On failure token stays null and is still passed to urlEncode
									// on the ct line, so the URL keeps its ct parameter.
									ex.printStackTrace();
									encrypted = null;
								}
							} else {
								encrypted = null;
							}
							if (encrypted != null && encrypted.length > 0) {
								// PKCS5 padding rounds up to the next 16-byte block, adding a full
								// block on exact multiples. For example, a 100-byte query encrypts
								// to 112 bytes, which Base64-encodes to 152 characters; the URL
								// encoding on the ct line then escapes any + / = characters.
								token = DateUtils.encodeBase64(encrypted);
							}
						}
					}
					// The final form is "base?ct=token", so the server receives the encrypted blob
					// as its only parameter.
					builder.append(String.format(Locale.US, "ct=%s", Conversions.urlEncode(token)));
				}
				url = builder.toString();
			}
		}
		currentUrl = url;
		final boolean hasUrl = StringUtils.isEmpty(url) == false;
		// Task 27, carrying the URL, is posted only for a non-empty URL, while task 26 with the
		// hasUrl flag is always posted.
		if (hasUrl && StringUtils.isEmpty(currentUrl) == false) {
			MarketUtils.runOnUiThread(new UiUpdateRunnable(this, currentUrl, 27));
		}
		MarketUtils.runOnUiThread(new UiUpdateRunnable(this, hasUrl, 26));
	}

	@Override
	public final void onExtraData(Object obj)
	{
		// Stores the extra data without rendering; the next onShown picks it up.
		onObjectChanged(obj, false);
	}

	@Override
	public final void onObjectChanged(Object obj, boolean render)
	{
		// Non-String objects are ignored and leave the previous override in place; with render
		// true the page is rebuilt at once.
		if (obj instanceof String) {
			this.overrideUrl = (String)obj;
		} else {
			return;
		}
		if (render) {
			this.onShown();
		}
	}

	@Override
	public final void onSettingsChanged(Language lang)
	{
		int rid, identifier;
		String txt, jscript;

		super.onSettingsChanged(lang);

		// Title follows the mode ordinal: 15 FINI, 14 EIPO, 16 open account, 27 PATN, and all
		// others e-service.
		identifier = subType.ordinal();
		switch (identifier) {
		case 15:
			rid = StringResIds.TT_MENU_FINI;
			break;
		case 14:
			rid = StringResIds.TT_MENU_EIPO;
			break;
		case 16:
			rid = StringResIds.TT_MENU_OPEN_ACCOUNT;
			break;
		case 27:
			rid = StringResIds.TT_MENU_PATN;
			break;
		default:
			rid = StringResIds.TT_MENU_ESERVICE;
			break;
		}
		ItemViews items = viewHolder;
		if (rid != 0) {
			txt = MarketUtils.getStringRes(rid);
			setTextAsync(items.title, txt);
		}
		// The FINI page receives the language through a script postMessage instead of a reload;
		// other modes reload only while resumed, because the rebuilt URL carries the new language.
		if (this.subType == ScreenMode.FINI) {
			txt = DateUtils.buildLanguageCommand(lang);
			if (StringUtils.isEmpty(txt) == false) {
				jscript = String.format(Locale.US, "javascript:postMessage(%s);", txt);
				if (items.webView != null) {
					items.webView.loadUrl(jscript);
				}
			}
		} else if (this.isResumed) {
			this.onShown();
		}
	}

	@Override
	public final void onScaleChanged(float density)
	{
		float title_size;

		// Title and subtitle both get the same x-large font size.
		title_size = MarketUtils.getFontSize(DimenIds.fontsize_x_large);

		ItemViews items = viewHolder;

		if (items.title != null) {
			ColorUtil.setTextSizeCompat(items.title, title_size, true);
		}
		if (items.subtitle != null) {
			ColorUtil.setTextSizeCompat(items.subtitle, title_size, true);
		}
		return;
	}

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle inState)
	{
		super.onCreate(inState);

		androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult resultContract = new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult();
		FileChooserCallback callback = new FileChooserCallback(this);

		// The result launcher has to be registered before the fragment is created
		this.fileChooserLauncher = registerForActivityResult(resultContract, callback);
	}

	@Override
	public final void onMainEvent(CardColor cardColor)
	{
		int colorId = 0, imgId = 0;

		ItemViews items = viewHolder;
		super.onMainEvent(cardColor);
		// titleBar.c is the inflated root stored in onCreateView and is null before the view
		// exists.
		if (titleBar.c != null) {
			colorId = ResourceIds.BGCOLOR_APPLICATION;
			ViewGroup parent = (ViewGroup)titleBar.c;
			parent.setBackgroundColor(MarketUtils.getThemeColor(colorId));
		}

		if (items.container != null) {
			// Popup mode uses a plain theme colour, and normal mode uses a themed title image.
			if (popupMode) {
				colorId = ResourceIds.BGCOLOR_VIEW_TOP;
				items.container.setBackgroundColor(MarketUtils.getThemeColor(colorId));
			} else {
				imgId = ResourceIds.IMG_BG_TITLE;
				items.container.setBackgroundResource(MarketUtils.getThemeResId(imgId));
			}
		}
		if (items.icon != null) {
			imgId = ResourceIds.IMG_BG_TITLE_TOP;
			items.icon.setImageResource(MarketUtils.getThemeResId(imgId));
		}
		int normal = ResourceIds.IMG_BTN_BACK_N;
		int hover = ResourceIds.IMG_BTN_BACK_H;
		int disabled = ResourceIds.IMG_BTN_BACK_D;
		DateUtils.setButtonImages(items.closeButton,
				MarketUtils.getThemeResId(normal),
				MarketUtils.getThemeResId(hover),
				MarketUtils.getThemeResId(disabled));

		if (items.title != null) {
			colorId = ResourceIds.FGCOLOR_TEXT_TOP;
			items.title.setTextColor(MarketUtils.getThemeColor(colorId));
		}
		// The theme reaches the FINI page the same way as the language, through postMessage, while
		// other modes reload while resumed.
		if (this.subType == ScreenMode.FINI) {

			final String message = DateUtils.buildThemeCommand(cardColor, true);
			if (StringUtils.isEmpty(message) == false) {
				String jsCode = String.format(Locale.US, "javascript:postMessage(%s);", message);
				if (items.webView != null) {
					items.webView.loadUrl(jsCode);
				}
			}
		} else if (this.isResumed) {
			this.onShown();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final int resourceId;
		View result;

		// Popup mode inflates a different layout, but both must provide the view ids looked up
		// below.
		resourceId = BasePageFragment.popupMode ? LayoutIds.mx_eservice_view_ctrl : LayoutIds.eservice_view_ctrl;
		result = inflater.inflate(resourceId, container, false);

		// Kept so onMainEvent can recolour the root and onViewCreated can remove the badge from
		// it.
		titleBar.c = (ViewGroup)result;

		ItemViews items = viewHolder;

		items.title = result.findViewById(ViewIds.lbl_Title);
		items.icon = result.findViewById(ViewIds.imgTitleTop);
		items.container = result.findViewById(ViewIds.viewTitle);
		items.closeButton = result.findViewById(ViewIds.btnBack);
		items.webView = result.findViewById(ViewIds.webView);
		items.progressBar = result.findViewById(ViewIds.progressBar);
		items.subtitle = result.findViewById(ViewIds.lbl_Service);
		items.badge = result.findViewById(ViewIds.imgLogo);

		return result;
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		ItemViews items = viewHolder;
		if (items != null && items.webView != null) {
			// Guarded by the same feature check as the registration, so removal only runs where
			// the listener could have been added.
			if (DateUtils.isFeatureEnabled("WEB_MESSAGE_LISTENER")) {
				// Detach the message listener registered in onViewCreated
				WebView webView = items.webView;
				androidx.webkit.WebViewCompat.removeWebMessageListener(webView, "parent");
			}
			items.webView.clearHistory();
			// Passing true also deletes cached files on disk, not just in-memory entries.
			items.webView.clearCache(true);
		}
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		// Once skipLifecycle is set, pausing keeps currentUrl and resuming skips the reload.
		if (skipLifecycle) {
			return;
		}
		currentUrl = null;
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		// Task 26 is posted on every resume, even when the reload is skipped.
		MarketUtils.runOnUiThread(new UiTask(26, this));
		if (skipLifecycle) {
			return;
		}
		onShown();
		// In normal mode only the first resume reloads the page, while popup mode reloads on every
		// resume.
		if (BasePageFragment.popupMode == false) {
			skipLifecycle = true;
		}
		return;
	}

	@Override
	public final void onChange(ListenerRegistry context, AppSettingKey field)
	{
		super.onChange(context, field);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	@Override
	public final void onStop()
	{
		super.onStop();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		ItemViews items;
		HashSet allowedOriginRules;
		super.onViewCreated(view, savedInstanceState);

		items = this.viewHolder;

		View closeBtn = items.closeButton;
		if (closeBtn != null) {
			// Back button click is routed through RefreshClickListener with code 29.
			closeBtn.setOnClickListener(new RefreshClickListener(29, this));
		}
		if (items.badge != null) {
			ViewGroup parent = (ViewGroup)titleBar.c;
			// The logo badge is removed from the root view, so it never shows on this screen.
			parent.removeView(items.badge);
		}
		final WebView webView = items.webView;
		if (webView != null) {
			WebSettings webSettings = webView.getSettings();
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			// The asset loader maps "/assets/" and "/res/" paths to the app's assets and resources
			// and is handed to the web view client.
			final androidx.webkit.WebViewAssetLoader.Builder builder = new androidx.webkit.WebViewAssetLoader.Builder();

			builder.addPathHandler("/assets/", new androidx.webkit.WebViewAssetLoader.AssetsPathHandler(this.hostActivity));
			builder.addPathHandler("/res/", new androidx.webkit.WebViewAssetLoader.ResourcesPathHandler(this.hostActivity));

			final androidx.webkit.WebViewAssetLoader assetLoader = builder.build();

			items.webView.setOnDragListener(new DragListener(this, 1));
			items.webView.setDownloadListener(new DownloadHandler(this));
			items.webView.setWebChromeClient(new ProgressChromeClient(this, 3));
			items.webView.setWebViewClient(new FundamentalWebViewClient(this, assetLoader, 2));
			if (DateUtils.isFeatureEnabled("WEB_MESSAGE_LISTENER") == true) {
				// Allowed origins come from the override URL, eServiceUrl, streamUrl and the FINI
				// host over https; page script reaches the listener through the "parent" object
				// name.
				allowedOriginRules = new HashSet();
				NewsWebFragment.addOriginRule(allowedOriginRules, overrideUrl);
				WebUrlBuilder state = appDelegate.userProfile;
				if (state != null) {
					NewsWebFragment.addOriginRule(allowedOriginRules, state.eServiceUrl);
					NewsWebFragment.addOriginRule(allowedOriginRules, state.streamUrl);
					if (StringUtils.isEmpty(state.finiHost) == false) {
						NewsWebFragment.addOriginRule(allowedOriginRules, "https://" + state.finiHost);
					}
				}
				// FileChooserCallback serves both as this message listener and as the
				// activity-result callback registered in onCreate.
				androidx.webkit.WebViewCompat.addWebMessageListener(items.webView, "parent", allowedOriginRules, new FileChooserCallback(this));
			}
		}
	}
}
