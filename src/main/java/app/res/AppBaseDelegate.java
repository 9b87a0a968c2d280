/*
 * Sets up the whole app process and then follows each activity's lifecycle. onCreate reads string
 * resources to pick a region, product type, network type, broker codes and server domains, and
 * copies them into many static flags on UI and market classes. It also builds the shared service
 * objects, moves file logging into a fresh folder, starts a one-second OTP timer and fills two
 * lists of setting keys. The activity callbacks, when they run, start and stop a one-second timer
 * and register or unregister this object for those keys. onCreate must finish first, because the
 * callbacks and the share helpers all read appConfig, which it assigns. Helpers open URLs and
 * share a vertical snapshot of views as a JPEG through a FileProvider.
 */
package app.res;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import androidx.biometric.BiometricManager;

import app.activity.BaseActivity;
import app.base.BasePageFragment;
import app.base.BaseSettingsFragment;
import app.base.MxBaseFragment;
import app.base2.ChangeListener;
import app.binding.WebDataHandler;
import app.chart.ui.TLogRowAdapter;
import app.common.AppConfigKeys;
import app.common.AppConfigLoader;
import app.common.ChartSettings;
import app.common.PriceTiers;
import app.common.ProcessQueues;
import app.common.ProfileCache;
import app.common.UserPrefs;
import app.common.WebUrlBuilder;
import androidx.core.content.pm.PackageInfoCompat;
import app.config.ItemRegistry;
import app.config.ScreenSettings;
import app.config.SessionState;
import app.config.TradeDataStore;
import app.enums.AppSettingKey;
import app.enums.BrokerCode;
import app.enums.ConnectionState;
import app.enums.Region;
import androidx.core.content.FileProvider;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.RowHolder;
import app.log.FileLogger;
import app.log.LogLevel;
import app.log.LogManager;
import app.log.RegexFilenameFilter;
import app.util2.Logger;
import app.login.BaseView;
import app.math.Conversions;
import app.order.StockPosition;
import app.orderqueue.OrderQueueRowView;
import androidx.core.app.ActivityCompat;
import app.quote3.G2ffPushProcessor;
import app.quote3.MarketConfig;
import app.quote3.NetworkMgr;
import app.quote3.QuoteHandler;
import app.quote3.QuoteManager;
import app.receiver.ScreenStateReceiver;
import app.select.ItemHolder;
import app.select.SelectorView;
import app.session.ClientSession;
import app.session2.LoginSession;
import app.session2.TaskRunner;
import app.switchmap.MessageCenter;
import app.text.StringUtils;
import app.trading.TradingClient;
import app.ui.list.PairDataView;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.customctrl.CustRelativeLayout;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * Abstract, so a subclass must supply getMonitoredEvents. onCreate also casts this to
 * AppCoreDelegate, so the concrete class must extend that type or the cast throws
 * ClassCastException.
 */
public abstract class AppBaseDelegate extends Application implements ChangeListener, Application.ActivityLifecycleCallbacks
{
	//============================================================================
	// Class
	///////////////////////////////////////////////////////////////////////
    public static final String[] storagePermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static, and set in onCreate to true only when the app type resource maps to network type 2.
     */
    public static boolean infoMode = false;
    
    //============================================================================
    // Members
	///////////////////////////////////////////////////////////////////////
    public ProcessQueues sessionHolder;
    public BaseActivity activityTracker;

    public PriceTiers loginService;
    public WebUrlBuilder userProfile;

    public UserPrefs settingsStore;
    public AppConfigLoader appState;
    public ProfileCache sessionMonitor;

    public static Context appContext = null;
	public static Activity currentActivity = null;
    public ScreenSettings appConfig = null;
    public SessionState stateStore = null;
    public ItemRegistry dataCenter = null;
    public TradeDataStore appDataManager = null;

    /**
     * Keys this object listens for on appConfig. onCreate rebuilds the list, the start and resume
     * callbacks register it, and the stop callback unregisters it.
     */
    public final ArrayList<AppSettingKey> foregroundListeners = new ArrayList<AppSettingKey>();
    /**
     * Keys this object listens for on stateStore. The subclass supplies them through
     * getMonitoredEvents, and they follow the same register and unregister cycle as
     * foregroundListeners.
     */
    public final ArrayList<AppSettingKey> backgroundListeners = new ArrayList<AppSettingKey>();
    /**
     * Both onActivityStarted and onActivityResumed try to register, so this flag makes sure
     * registration happens once per foreground period.
     */
    public boolean                  listenersRegistered = false;
    
    public LifecycleTracker         lifecycleListener = null;
    public static int               requestCode = 0;
    public ScreenStateReceiver      screenReceiver = null;
    public ConnectivityManager      connectivityManager = null;
    public NetworkCallback          networkCallback = null;

    public Date lastReconnectCheck = DateUtils.now();
    
    public WebDataHandler netModule; 
    public MessageCenter  messageCenter;
	public MarketConfig   orderManager;
    public NetworkMgr     mainController;
    public QuoteHandler   primaryQueue;
    public QuoteHandler   secondaryQueue;
    public G2ffPushProcessor falseFlag;
    public G2ffPushProcessor trueFlag;
    public QuoteHandler   tertiaryQueue;
    
    public boolean                  initialized = false;
    /**
     * Last orientation seen by onConfigurationChanged. It starts as portrait, so the first
     * landscape configuration counts as a change and is dispatched.
     */
    public int        orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Non-null only while the per-second timer is enabled.
     */
    public Timer secondTimer = null;
    
    public final void setScreenOrientation(int orientation)
    {
        // Does nothing until an activity has been stored in activityTracker. The value goes
        // straight to Activity.setRequestedOrientation, so it takes that method's orientation
        // constants.
        if (activityTracker == null)
            return;
        
        activityTracker.setRequestedOrientation(orientation);
    }
   
    /**
     * Safe to call twice: enabling while a timer exists keeps it, and disabling with no timer does
     * nothing. A cancelled java.util.Timer cannot take new tasks, so disabling sets the field to
     * null and the next enable builds a new Timer.
     */
    public final void setTimerEnabled(boolean enabled)
    {
        if ( enabled )
        {
            if (secondTimer == null)
            {
                secondTimer = new Timer("AppBaseTimer_Second");
                // Runs TaskRunner with code 3 against this object right away, then every 1000 ms
                // on the timer's own thread.
                secondTimer.schedule(new TaskRunner(3, this), 0, 1000); 
            }
        }
 
        else if (secondTimer != null)
        {
            secondTimer.cancel();
            secondTimer = null;
        }
    }
    
    public final void openUrl(String url)
    {
    	// Blank or null URLs return with no effect.
    	if ( StringUtils.isBlank(url) )
    		return;
    	
        try
    	{
            Uri uri = Uri.parse(url);
    		if ( uri != null )
    		{
    			Intent viewIntent = new Intent();
    			viewIntent.setData(uri);
    			// NEW_TASK is needed because the start comes from the Application context, not
    			// from an Activity.
    			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    			this.startActivity(viewIntent);
    		}
    	}
    	catch (Exception ex)
    	{
    		Logger.logError("AppBaseDelegate", "Open %s fail, app is not installed", url);
    	}
    }

    /**
     * Shares one file as an image through the system chooser. It needs currentActivity to be
     * non-null and appConfig to be set up by onCreate.
     */
    public final void shareFile(File file)
    {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // The read grant lets the receiving app open the content URI that the provider returns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setType("image/*");

        // buildNumber holds the package name set in onCreate, so the authority is the package name
        // plus ".provider". It must match a declared FileProvider whose paths include the file, or
        // getUriForFile throws IllegalArgumentException.
        String authority = String.format(Locale.US, "%s.provider", appConfig.buildNumber);
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext, authority, file));
		
		currentActivity.startActivity(Intent.createChooser(intent, "Share Via"));
	}
    
    /**
     * Draws each view into its own bitmap, then stacks them top to bottom on one canvas as wide as
     * the widest view and as tall as all views together. Example: views of 300x100 and 200x50 give
     * a 300x150 image, with the second view drawn at x=50, y=100. An empty list returns at once.
     */
    public final void shareViews(ArrayList<View> views)
    {
        if ( views.size() == 0 )
            return;
        
        if (Logger.getPermissionStatus(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(currentActivity, storagePermissions, 0x01);
        
    	ArrayList<Bitmap> list = new ArrayList<Bitmap>();

        int maxWidth = 0;
        int sumHeight = 0;
		for (View view : views)
		{
			// Chart views show their images only for the capture and hide them again straight
			// after drawing.
			final boolean isChart = view instanceof UCChartMiniView;
			if(maxWidth < view.getWidth())
				maxWidth = view.getWidth();
			sumHeight += view.getHeight();

			Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);
			if(isChart)
				((UCChartMiniView)view).setImagesVisible(true);
			view.draw(canvas);
			list.add(image);
			if(isChart)
				((UCChartMiniView)view).setImagesVisible(false);
		}

		// Skips writing and sharing unless the sizes are positive and at least one bitmap was
		// made.
		if (maxWidth > 0 && sumHeight > 0 && list.size() > 0)
		{
			Bitmap bitmap = Bitmap.createBitmap(maxWidth, sumHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Fills the canvas with the theme background first. Areas beside narrower views then
			// get that colour instead of transparent pixels, which JPEG cannot store.
			canvas.drawColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));

			int offsetY = 0;
			for(int i=0 ; i<list.size() ; i++)
			{
				int h = list.get(i).getHeight();
				// Centres narrower views across the width: (maxWidth - width) / 2.
				int offsetX = (maxWidth - list.get(i).getWidth()) / 2;
				canvas.drawBitmap(list.get(i), offsetX, offsetY, null);
				offsetY += h;
			}

			try
			{
		        // extraInfo ends with "/" (onCreate sets it to the files directory plus "/"), so
		        // every share writes over the same shareImage.jpg there.
		        String path = String.format(Locale.US, "%s%s", this.appConfig.extraInfo, "shareImage.jpg");
		        
		        File file = new File(path);
		        if(!file.exists())
		            file.createNewFile();

		        FileOutputStream ostream;
		        try
		        {
		            ostream = new FileOutputStream(file);
		            // Quality 100 is the highest JPEG setting.
		            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
		            ostream.flush();
		            ostream.close();
		        }
		        catch (Exception e)
		        {
		        }

		        // Hands the written file to shareFile to open the chooser.
		        shareFile(file);
			}
			catch (Exception e)
			{
			}
		}
	}
        
	/**
	 * Changes scaleMode from 1 to 2. It then sets appConfig.upgraded to true when biometrics can
	 * authenticate or the hardware exists but nothing is enrolled. Any exception leaves it false.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		if (this.appConfig.scaleMode == 1)
			this.appConfig.scaleMode = 2;
		
		// Step 2. Check whether biometric authentication is available
		boolean upgraded = false;
		try
		{
			// Reads currentActivity, not the activity argument.
			BiometricManager manager = BiometricManager.from(AppBaseDelegate.currentActivity);
			int checkCode = manager.canAuthenticate();
			if ( checkCode == BiometricManager.BIOMETRIC_SUCCESS || checkCode == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED )
			{
				upgraded = true;
			}
		}
		catch (Exception ex)
		{
		}
		
		this.appConfig.upgraded = upgraded;
	}
	
	@Override
	public void onActivityPaused(Activity activity)
	{
		Logger.logInfo("AppBaseDelegate", "Resign Active");
	}
	
	/**
	 * Registers the listener lists if onActivityStarted has not already done so for this
	 * foreground period.
	 */
	public void onActivityResumed(Activity activity)
	{
		Logger.logInfo("AppBaseDelegate", "Become Active");

	    if (!listenersRegistered)
	    {
	    	listenersRegistered = true;
	    	this.appConfig.registerAll(this, this.foregroundListeners);
	    	this.stateStore.registerAll(this, this.backgroundListeners);
	    }
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
		// Entering the foreground starts the per-second timer.
		Logger.logInfo("AppBaseDelegate", ">> Enter Foreground");
		setTimerEnabled(true);

	    if (!listenersRegistered)
	    {
	    	listenersRegistered = true;
	    	this.appConfig.registerAll(this, this.foregroundListeners);
	    	this.stateStore.registerAll(this, this.backgroundListeners);
	    }
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
		Logger.logInfo("AppBaseDelegate", ">> Enter Background");
		// Leaving the foreground stops the timer. Each source is unregistered only when its key
		// list is non-empty. The flag is still cleared, so the next start or resume registers
		// again.
		setTimerEnabled(false);

	    if (listenersRegistered)
	    {
	    	if (this.foregroundListeners.size() > 0)
	    	{
	    		this.appConfig.unregisterAll(this);
	    	}
	    	
	    	if (this.backgroundListeners.size() > 0)
	    	{
	    		this.stateStore.unregisterAll(this);
	    	}

	    	listenersRegistered = false;
	    }
	}
	
    /**
     * Reacts to configuration changes in three ways. A real orientation change is stored in
     * appConfig.launchCount and dispatched as CurrOrientationUI. A locale difference reapplies a
     * language. Display metrics are reset to appConfig.metrics so the new configuration does not
     * leave different ones in place.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {        
    	super.onConfigurationChanged(configuration);
    	
    	Locale locale = null;
        // getLocales() is used only above API level N; level N and below read the older locale
        // field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N)
        	locale = configuration.getLocales().get(0);
        else
        	locale = configuration.locale;

		if (orientation != configuration.orientation)
    	{
    		orientation = configuration.orientation;
    		// Dispatches only when the stored value differs, so the same orientation reported
    		// twice does not notify listeners twice.
    		if (this.appConfig.launchCount != orientation)
    		{
    			this.appConfig.launchCount = orientation;
    			this.appConfig.dispatch(AppSettingKey.CurrOrientationUI);
    		}
    	}
    	
		// Runs only when appConfig.locale is set and is not the same object as the configuration's
		// locale.
		if (this.appConfig.locale != null && locale != this.appConfig.locale)
    	{
			// The language is chosen from appConfig.locale by comparing it with the listed Locale
			// constants. Chinese, China and PRC give Simplified Chinese; Traditional Chinese and
			// Taiwan give Traditional Chinese; Korea and Korean give Korean; Japan and Japanese
			// give Japanese. Anything else gives English.
			Language language = Language.SimplifiedChinese;
			if ( this.appConfig.locale == Locale.SIMPLIFIED_CHINESE || this.appConfig.locale == Locale.CHINA || this.appConfig.locale == Locale.CHINESE || this.appConfig.locale == Locale.PRC )
				language = Language.SimplifiedChinese;
			else if ( this.appConfig.locale == Locale.TRADITIONAL_CHINESE || this.appConfig.locale == Locale.TAIWAN )
				language = Language.TraditionalChinese;
			else if ( this.appConfig.locale == Locale.KOREA || this.appConfig.locale == Locale.KOREAN )
				language = Language.Korean;
			else if ( this.appConfig.locale == Locale.JAPAN || this.appConfig.locale == Locale.JAPANESE )
	            language = Language.Japanese;
			else
				language = Language.English;

    		MarketUtils.setLanguage(language, true);
    	}

        Context context = getBaseContext();
        context.getResources().getDisplayMetrics().setTo(this.appConfig.metrics);
    }
    
    /**
     * The order of steps matters. appConfig is assigned early because almost every later step
     * reads or writes it. Resource-driven flags are set before the service objects are built, and
     * the listener lists are filled last.
     */
    @Override
    public void onCreate()
    {
    	// The tracker is registered only once, and onTerminate unregisters it.
    	if(this.lifecycleListener == null)
    	{
        	lifecycleListener = new LifecycleTracker();
    		this.registerActivityLifecycleCallbacks(lifecycleListener);
    	}

    	WebView webView = new WebView(this);
	    
    	super.onCreate();

		AppBaseDelegate.appContext = this.getApplicationContext();
    	// ScreenSettings.getInstance() supplies the shared settings object that the rest of the
    	// app reads.
    	this.appConfig = ScreenSettings.getInstance();
        
    	// Get Resources
    	// Step 1-1. Init Predefined Items
        Resources resc = getResources();
        if (resc != null)
        {
        	String key = "";
        	
        	Region region = Region.HK;
			// Upper-cases the country resource using Locale.US. Values other than the four listed
			// keep the HK default.
			key = resc.getString(StringResIds.country).toUpperCase(Locale.US);
			switch (key)
			{
			case "TH":
				region = Region.TH;
				break;
			
			case "HK":
				region = Region.HK;
				break;
				
			case "VN":
				region = Region.VN;
				break;

			case "ID":
				region = Region.ID;
				break;
			}
			
			this.appConfig.screenType = region;
    		String productType = resc.getString(StringResIds.producttype).toUpperCase(Locale.US);
    		
    		// Both recognised product types set pixelFormat to 2, but only the first also turns on
    		// notificationsEnabled. Any other value, blank included, leaves 1 and false.
    		// notificationsEnabled later becomes tradeMode.
    		boolean doNotify = false;
    		int pixelFormat = 1;
    		if(!StringUtils.isBlank(productType))
    		{
    			switch (productType)
				{
				case "MOBILE_X":
					pixelFormat = 2;
					doNotify = true;
					break;

				case "TCAPP":
					pixelFormat = 2;
					doNotify = false;
					break;
				}
    		}
    		
    		this.appConfig.pixelFormat = pixelFormat;
    		this.appConfig.notificationsEnabled = doNotify;
        }
        
        // Step 1-4 Register Screen Events
        if (this.screenReceiver == null)
        {
        	this.screenReceiver = new ScreenStateReceiver(1, this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        	
            if (this.networkCallback == null)
            {
            	this.networkCallback = new NetworkCallback(this);
            }
            
        	if (this.connectivityManager == null)
        	{
        		this.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        		// registerDefaultNetworkCallback needs API 24 and the network-state permission.
        		this.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
        	}
        	
            registerReceiver(this.screenReceiver, intentFilter);
        }

        // Step 1-2. Check Predefined Environment
        AppCoreDelegate delegate = (AppCoreDelegate) this;
        // Region comes from the country resource read above.
        boolean hkSite = delegate.appConfig.screenType == Region.HK;
		boolean vnSite = delegate.appConfig.screenType == Region.VN;
            	
        // Step 1-3 Set Flag
        SessionState.defaultConnected = true;
		SessionState.remapIaToIh = hkSite;
		SessionState.freeMode = vnSite;
		
        MarketUtils.symbolCheckEnabled = hkSite;
		MarketUtils.isBranch = true;
        
        ValueFormatter.useDefaultOrderType = true;
        
        AppConfigLoader.initialized = true;
        ProfileCache.useListProfile = true;
        WebUrlBuilder.usePortfolio = true;
        
        // Step 1-4 Order License Flag
        MessageCenter.enabledFlag = true;
        NetworkMgr.isLoggedInFlag = true;
        
        QuoteManager.ready = true;
		MarketConfig.delayed = true;
		
		CustRelativeLayout.globalTouchEnabled = true;
        UCOrderQueueView.compact = true;
        
        TLogRowAdapter.alerted = true;
        UCTLogMiniView.showLabels = true;
        SelectorView.useMx = true;
        ItemHolder.themeDark = true;
        OrderQueueRowView.showFuturesColumns = true;
        
		// tradeMode copies notificationsEnabled, so the product type resource controls every flag
		// in the next group.
		boolean tradeMode = this.appConfig.notificationsEnabled;

		ColorUtil.useShortLabel = tradeMode;
		CompositeCtrl.sSkipBackground = tradeMode;
		MarketUtils.isMx = tradeMode;
		
		BaseSettingsFragment.isInitialized = tradeMode;
		MxBaseFragment.useNewLayout = tradeMode;
		BasePageFragment.popupMode = tradeMode;

		UITableView.useButtonHighlight = tradeMode;
		BaseView.useSmallLayout = tradeMode;
		RowHolder.debugEnabled = tradeMode;		
		
		SelectorView.useTc = tradeMode;
		ItemHolder.mxLayout = tradeMode;
		OrderQueueRowView.useMxFullCells = tradeMode;
		PairDataView.useTransparentRows = tradeMode;
		UCTLogMiniView.rightAlignFirst = tradeMode;
		
		MessageCenter.compactFlag = tradeMode;
		MarketConfig.restricted = tradeMode;
        
		// Step 3. Init System Variables
		this.stateStore = SessionState.getInstance();
	    this.dataCenter = ItemRegistry.getInstance();
	    this.appDataManager = TradeDataStore.getInstance();
	    
	    // Stays null if the package lookup fails, and then the version fields below are left
	    // unset.
	    PackageInfo pkgInfo = null;
        try
		{
			PackageManager pm = this.getPackageManager();
    		// From API 33 the lookup uses the overload that takes a flags object.
    		if (Build.VERSION.SDK_INT >= 33)
    			pkgInfo = pm.getPackageInfo(getPackageName(), androidx.activity.PackageInfoFlagsHelper.defaultFlags());
    		else
        		pkgInfo =  pm.getPackageInfo(getPackageName(), 0); 
			
		} 
        catch (PackageManager.NameNotFoundException ex)
		{
			ex.printStackTrace();
		}
        
        // Step 6. Init Resource Description
        resc = getResources();
        // This local shadows the appConfig field, so settings written up to the later reassignment
        // go to AppConfigLoader.appSettings.
        ScreenSettings appConfig = AppConfigLoader.appSettings;
        
        if (resc != null)
        {
        	String key = "";
        	
        	// Network Type
        	key = resc.getString(AppConfigKeys.appType).toLowerCase();
        	// Maps the app type resource to a code from 1 to 4. Any unrecognised value, empty
        	// included, gives 1.
        	int networkType = 0;
        	switch (key)
            {
            case "info":
            	networkType = 2;
            	break;

            case "hksmn":
            	networkType = 4;
				break;

			case "trade":
            	networkType = 3;
            	break;

			case "":
            default:
            	networkType = 1;
            	break;
            }
        	appConfig.networkTypeCode = networkType;

        	// Only code 2 turns on the flags below, including infoMode.
        	boolean isDemo = networkType == 2;
			
        	BasePageFragment.transitionRunning = isDemo;
        	MxBaseFragment.useFastPath = isDemo;
        	MarketConfig.suppressed = isDemo;
        	NetworkMgr.isDemoFlag = isDemo;
        	MessageCenter.tradeFlag = isDemo;
        	BaseActivity.debugEnabled = isDemo;
        	UserPrefs.isInitialized = isDemo;
		    AppBaseDelegate.infoMode = isDemo;

		    SplashBaseActivity.infoMode = isDemo;
		    WebUrlBuilder.marketXEnabled = isDemo;
            AppConfigLoader.configChanged = isDemo;
            
            appConfig.userAgent = resc.getString(AppConfigKeys.market);
			
        	// deviceClass is 3 when the device type resource is PHONE, ignoring case, and 2
        	// otherwise.
        	int deviceType = 3;
        	if (!resc.getString(AppConfigKeys.deviceType).toUpperCase(Locale.US).equals("PHONE"))
        		deviceType = 2;
        	appConfig.deviceClass = deviceType;
          
        	key = resc.getString(AppConfigKeys.appId);
        	appConfig.appName = key;
        	
        	SessionState sessionState = AppConfigLoader.appState;
        	// For VN the app id becomes the session token and is parsed as a BrokerCode. The
        	// default passed is null, so a string with no matching code leaves authMode null.
        	if(appConfig.screenType == Region.VN && !StringUtils.isBlank(key))
        	{
        		sessionState.sessionToken = appConfig.appName;
        		sessionState.authMode = (BrokerCode) Conversions.parseEnum(BrokerCode.class, sessionState.sessionToken, null);
        	}
        	
        	key = resc.getString(AppConfigKeys.brokerId);
		    // For HK a non-blank broker id becomes the session token. A failed parse falls back to
		    // BrokerCode.None. This path also marks biometric config as Connected and turns on the
		    // status bar.
		    if(appConfig.screenType == Region.HK && !StringUtils.isBlank(key))
		    {
		        sessionState.sessionToken = key;
		        BrokerCode code = (BrokerCode) Conversions.parseEnum(BrokerCode.class, key, null);
		        
		        sessionState.authMode = code == null ? BrokerCode.None : code;
		        sessionState.cfgBioStatus = ConnectionState.Connected;
		        appConfig.hasStatusBar = true;
		    }
            
		    // The futures and stock-options site ids are stored only for HK and only when
		    // non-blank.
		    key = resc.getString(AppConfigKeys.futuresSiteId);
		    if(appConfig.screenType == Region.HK && !StringUtils.isBlank(key))
		    {
		        sessionState.fxCode = key;
		    }
            
		    key = resc.getString(AppConfigKeys.stockOptsSiteId);
		    if(appConfig.screenType == Region.HK && !StringUtils.isBlank(key))
		    {
		        sessionState.fxName = key;
		    }
        	
		    // the info domains are read but not applied
		    resc.getString(AppConfigKeys.infoDomain);
		    WebUrlBuilder urlBuilder = AppConfigLoader.connectionConfig;
		    resc.getString(AppConfigKeys.infoDomainUat);

		    // Each domain resource replaces its URL field only when non-blank. Otherwise the
		    // builder keeps whatever value it already had.
		    key = resc.getString(AppConfigKeys.tradeDomain);
		    if(!StringUtils.isBlank(key))
		    	urlBuilder.statusUrl = key;
		    key = resc.getString(AppConfigKeys.tradeDomainUat);
		    if(!StringUtils.isBlank(key))
		    	urlBuilder.timeSalesUrl = key;

		    key = resc.getString(AppConfigKeys.futuresDomain);
		    if(!StringUtils.isBlank(key))
		    	urlBuilder.timeSeriesUrl = key;
		    key = resc.getString(AppConfigKeys.futuresDomainUat);
		    if(!StringUtils.isBlank(key))
		    	urlBuilder.alertPath = key;

		    key = resc.getString(AppConfigKeys.stockOptsDomain);
		    if(!StringUtils.isBlank(key))
		    	urlBuilder.marketListUrl = key;
		    key = resc.getString(AppConfigKeys.stockOptsDomainUat);
		    if(!StringUtils.isBlank(key))
		    	urlBuilder.contactPath = key;
        }

        if (pkgInfo != null)
	    {
        	int versionCode = 0;    		
    		// From API P the long version code is cast to int. regionCode is written as
    		// name(code), for example version name 1.2.3 with code 45 gives "1.2.3(45)".
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
    		{
    			versionCode = (int) PackageInfoCompat.getLongVersionCode(pkgInfo);
    		}
    		else
    		{
    			versionCode = pkgInfo.versionCode;
    		}
	        
    		appConfig.regionCode = String.format(Locale.US, "%s(%s)", pkgInfo.versionName, versionCode);
    		// The package name stored here is what shareFile uses to build the FileProvider
    		// authority.
    		appConfig.buildNumber = pkgInfo.packageName;
	    }

        LogManager.addMessage(ClientSession.class.getSimpleName(), "G2F");
        LogManager.addMessage(LoginSession.class.getSimpleName(), "G2F");
        LogManager.addMessage(TradingClient.class.getSimpleName(), "G2FF");
        
        // creates the app's documents folder if needed
        getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        String suffix = "";
        
        // From here on the local refers to this.appConfig again.
        appConfig = this.appConfig;
        // Storage is set up only on the first run, when extraInfo is still blank, and only when
        // external storage is mounted. The value is the internal files directory plus "/", so
        // later concatenations such as "Cert" and "Log" become subfolders.
        if (StringUtils.isBlank(appConfig.extraInfo))
        {
            if (appConfig.screenType == Region.VN && appConfig.deviceClass == 2)
                suffix = "_T";

            String state = Environment.getExternalStorageState();
            if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
            {					
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                {
                	String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                	String.format(Locale.US, "%s/AFE/%s%s/", root, appConfig.appName, suffix);
                	String.format(Locale.US, "%s/AFE/.nomedia", root);
                }
                appConfig.extraInfo = String.format(Locale.US, "%s/", AppBaseDelegate.appContext.getFilesDir().getAbsolutePath());
            }
        }
        
        // Check Folder
        if(!StringUtils.isBlank(appConfig.extraInfo))
        {
            // Makes sure the base folder exists before the share image or log files are written
            // there.
            File folder = new File(appConfig.extraInfo);
            if (!folder.exists())
   			 	folder.mkdirs();
        }
        
        // Creates the Cert subfolder of the base folder if it is missing.
        String path = appConfig.extraInfo + "Cert";
        if(!StringUtils.isBlank(path))
        {
            File folder = new File(path);
            if (!folder.exists())
   			 	folder.mkdirs();
        }
        
        // 여기서 공통객체들을 정의한다.
        this.settingsStore = UserPrefs.getInstance();
        this.orderManager = MarketConfig.getInstance();
        // Unlike the getInstance objects around it, this creates a new MessageCenter on every
        // call.
        this.messageCenter  = new MessageCenter();
        
        this.sessionHolder = ProcessQueues.getInstance();
        this.mainController = new NetworkMgr();
	    this.primaryQueue = new QuoteHandler(2);
	    this.secondaryQueue = new QuoteHandler(0);
	    this.falseFlag = new G2ffPushProcessor(Boolean.FALSE);
	    this.trueFlag = new G2ffPushProcessor(Boolean.TRUE);
	    this.tertiaryQueue = new QuoteHandler(1);
        this.netModule = new WebDataHandler();
        this.userProfile = WebUrlBuilder.getInstance();
        this.appState = new AppConfigLoader();
        
        this.loginService = PriceTiers.getInstance();
        this.sessionMonitor = ProfileCache.getInstance();
        delegate.chartSettings = ChartSettings.getInstance();
        
        FileLogger logger1 = LogManager.getLogger("AFE");
        FileLogger logger2 = LogManager.getLogger("G2F");
        FileLogger logger3 = LogManager.getLogger("G2FF");

        // The old Log folder is deleted on every start, and the three named file loggers are
        // pointed at ZLog instead.
        String oldDir = String.format(Locale.US, "%s%s", this.appConfig.extraInfo, "Log");
        if (!StringUtils.isBlank(oldDir))
        	Conversions.deleteRecursively(new File(oldDir));
        
        String newDir = String.format(Locale.US, "%s%s", this.appConfig.extraInfo, "ZLog");
        
        if (logger1 instanceof FileLogger)
        	logger1.logDir = newDir;
        
        if (logger2 instanceof FileLogger)
        	logger2.logDir = newDir;
        
        if (logger3 instanceof FileLogger)
        	logger3.logDir = newDir;

        // Holds the LogManager read lock while iterating the loggers map, and the finally block
        // releases it even if cleanup throws.
        LogManager.lock.readLock().lock();
        try
        {
	        for (app.log.Logger logger : LogManager.loggers.values())
	        {
		    	if (logger instanceof FileLogger)
		    	{
		    		FileLogger fl = (FileLogger)logger;
		    		fl.cleanOldLogs();
		    		
		            File[] logs = null;
		            File dir = new File(fl.logDir);
		            // The filter removes files whose names end in "_AF" or "_AFE". An exception
		            // while deleting one file is printed, and the loop moves on to the others.
		            if (dir.isDirectory() && !StringUtils.isBlank(".*_AFE?$"))
		                logs = dir.listFiles(new RegexFilenameFilter(".*_AFE?$"));

		            if (logs != null)
		            {
		            	for (File file : logs)
		            	{
		        	        try
		        	        {
		        	            file.delete();
		        	        }
		        	        catch (Exception e)
		        	        {
		        	            e.printStackTrace();
		        	        }
		            	}
		            }
		    	}
	        }
        }
        finally
        {
        	LogManager.lock.readLock().unlock();
        }
	    
	    Logger.logInfo("AppCoreDelegate", "--------------------------------------------------------------------------");
	    Logger.logInfo("AppCoreDelegate", "Current System Information");
	    Logger.logInfo("AppCoreDelegate", "--------------------------------------------------------------------------");
	    Logger.logInfo("AppCoreDelegate", "App Version : %s", this.appConfig.regionCode);
	    Logger.logInfo("AppCoreDelegate", "App ID      : %s", this.appConfig.appName);
	    Logger.logInfo("AppCoreDelegate", "OS Version  : %s", this.appConfig.osVersion);
	    Logger.logInfo("AppCoreDelegate", "Type        : %s", this.appConfig.orientationType == 2 ? "Tablet" : "Handset");
	    Logger.logInfo("AppCoreDelegate", "SciChart    : %s", "2.1.0.2306");
	    Logger.logInfo("AppCoreDelegate", "--------------------------------------------------------------------------");

	    // These three flags are on only for the HK region.
	    MarketUtils.symbolCheckEnabled = this.appConfig.screenType == Region.HK;
	    Logger.tPlusEnabled = this.appConfig.screenType == Region.HK;
        StockPosition.validateOnChange = this.appConfig.screenType == Region.HK;
	    
	    AppConfigLoader.loadAdvertisements(null);

        // mainController needs appCore set before initWebClient runs.
        this.mainController.appCore = delegate;
        this.mainController.initWebClient();
        
        // The OTP timer lives on the delegate and is created only if missing. It runs TaskRunner
        // code 4 right away and then every second.
        if(delegate.otpTimer == null)
        {
        	delegate.otpTimer = new Timer("OTPTimer_Second");
        	delegate.otpTimer.schedule(new TaskRunner(4, delegate), 0, 1000); 
        }

	    ViewConfiguration vc = ViewConfiguration.get(AppBaseDelegate.appContext);
	    // applyMetrics is told whether the device has a permanent menu key or a back key.
	    boolean hasHardwareButtons = vc.hasPermanentMenuKey();
	    
	    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
	    this.appConfig.applyMetrics(getBaseContext().getResources().getDisplayMetrics(), hasHardwareButtons || hasBackKey);
	    
	    // Rebuilds the foreground keys as language, screen-on state and connection mode. The
	    // contains check keeps the list free of duplicates.
	    synchronized (this.foregroundListeners)
	    {
		    if (this.foregroundListeners.size() > 0)
		    	this.foregroundListeners.clear();
		    	
		    this.foregroundListeners.add(AppSettingKey.CurrLang);
		    this.foregroundListeners.add(AppSettingKey.IsScreenOn);
	    	
	    	ArrayList<AppSettingKey> monitoredEvents = new ArrayList<AppSettingKey>();
	    	monitoredEvents.add(AppSettingKey.CurrConnMode);
	    	
		    if (monitoredEvents.size() > 0)
		    {
		    	for (AppSettingKey appSettingKey : monitoredEvents)
		    	{
		    		if (!this.foregroundListeners.contains(appSettingKey))
		    			this.foregroundListeners.add(appSettingKey);
		    	}
		    }
	    }
	    
	    synchronized (this.backgroundListeners)
	    {
		    
		    if (this.backgroundListeners.size() > 0)
		    	this.backgroundListeners.clear();
		    
		    // The subclass's list is copied with duplicates skipped. It must not return null,
		    // because size() is called on it.
		    ArrayList<AppSettingKey> monitoredEvents = getMonitoredEvents();
		    
		    if (monitoredEvents.size() > 0)
		    {
		    	for (AppSettingKey appSettingKey : monitoredEvents)
		    	{
		    		if (!this.backgroundListeners.contains(appSettingKey))
		    			this.backgroundListeners.add(appSettingKey);
		    	}
		    }
	    }
    }
    
    /**
     * Called once, near the end of onCreate, to supply the keys this object watches on stateStore.
     */
    public abstract ArrayList<AppSettingKey> getMonitoredEvents();
    
    @Override
    public void onLowMemory()
    {
    	super.onLowMemory();
    	
    	// Low-memory events are logged at error level and nothing is freed here.
    	Logger.dispatchLog(LogLevel.Error, 2, "AppBaseDelegate", "Warning - Low Memory");
    }
    
    @Override
    public void onTerminate()
    {
		// Undoes onCreate's registrations and sets each field to null so a repeat call does
		// nothing.
		if(this.lifecycleListener != null)
		{
			this.unregisterActivityLifecycleCallbacks(lifecycleListener);
			lifecycleListener = null;
    	}
	   
		if (this.screenReceiver != null)
        {
            this.unregisterReceiver(this.screenReceiver);
            this.screenReceiver = null;
        }

		if (this.connectivityManager != null)
        {
			// The network callback and the manager are cleared together, and only when both are
			// non-null.
			if (this.networkCallback != null)
			{
				this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
				this.networkCallback = null;
				this.connectivityManager = null;
			}
        }
		
    	super.onTerminate();
    }
    
    @Override
    public void onTrimMemory(int level)
    {
    	// Only defers to the framework; no cache is trimmed here.
    	super.onTrimMemory(level);
    }
    
}
