package app.config;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Region;
import app.layout.DateUtils;

import app.lang.Language;

import app.flags.BitFlags;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Process-wide screen and device settings; pixel fields stay at Integer.MIN_VALUE and drag points
 * at NaN until set.
 */
public final class ScreenSettings extends ListenerRegistry {
    public static ScreenSettings instance;
    public final int version = 1;
    public Language language = Language.English;
    public CardColor theme = CardColor.Black;
    public float fontScale = 1.0f;
    public boolean animationsEnabled = true;
    public int bootCount = 0;
    public int launchCount = 0;
    public boolean soundEnabled = true;
    /** Option the CCOG info stream is given at login (LoginRetryTask action 3); no writer in the tree. */
    public int ccogStreamOption = 0;
    public boolean vibrationEnabled = false;
    public boolean notificationsEnabled = false;
    public String deviceId = null;
    public boolean trackingEnabled = false;
    public String deviceModel = null;
    public String osVersion = null;
    public String appName = null;
    public String buildNumber = null;
    public String regionCode = null;
    /**
     * Oldest and newest app versions the server info reply names (AppBaseVersion,
     * AppLatestVersion); the splash check compares regionCode, the running version, with them.
     */
    public String minVersion = null;
    public String latestVersion = null;
    public String countryCode = null;
    public String carrierName = null;
    public String networkName = null;
    public String timeZoneName = null;
    public int keyboardHeight = 0;
    /**
     * 1 portrait, 2 landscape, as QuoteFragment sets it before dispatching CurrOrientation; 0 until
     * it does.
     */
    public int orientation = 0;
    public String userAgent = null;
    public Region screenType = Region.HK;
    public int networkTypeCode = 1;
    /** Whether a default network is up, as NetworkCallback last heard; the splash tells no network from a config error by it. */
    public boolean networkAvailable = false;
    public final String sessionId = UUID.randomUUID().toString();
    public int pixelFormat = 1;
    public int deviceClass = 2;
    public int orientationType = 1;
    public boolean hasStatusBar = false;
    /** Stock code fields show the normalized code (ValueFormatter case 112); nothing sets it. */
    public boolean formatStockCodes = false;
    public int minWidthPx = Integer.MIN_VALUE;
    public int minHeightPx = Integer.MIN_VALUE;
    public int widthPx = Integer.MIN_VALUE;
    public int heightPx = Integer.MIN_VALUE;
    public double diagonalInches = Double.NaN;
    public float dragX = Float.NaN;
    public float dragY = Float.NaN;
    public boolean isLargeScreen = true;
    public boolean isWide = true;
    public Date installDate = DateUtils.newDate();
    public boolean firstRun = false;
    public boolean upgraded = false;
    public int layoutMode = Integer.MIN_VALUE;
    public final boolean supportsResize = true;
    public Locale locale = null;
    public boolean darkMode = false;
    public String extraInfo = "";
    /** Name of the server certificate file kept in extraInfo (set from the trade config; WebDataHandler downloads it). */
    public String certFileName = null;
    public DisplayMetrics metrics = null;
    public float density = 0.0f;
    public float smallestWidthDp = 800.0f;
    public int scaleMode = 1;

    public ScreenSettings() {
        this.osVersion = Build.VERSION.RELEASE;
        String mfg = Build.MANUFACTURER;
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String product = Build.PRODUCT;
        StringBuilder sb = new StringBuilder();
        // Avoids doubling the maker name, so model "Pixel 7" with maker "Google" gives "Google
        // Pixel 7", while a model already starting with the maker is kept as is.
        if (!model.startsWith(mfg)) {
            sb.append(String.format(Locale.US, "%s ", mfg));
        }
        sb.append(model);
        if (!model.equals(product)) {
            sb.append(String.format(Locale.US, " (%s)", product));
        }
        this.deviceModel = sb.toString();
    }

    public static synchronized ScreenSettings getInstance() {
        if (instance == null) {
            instance = new ScreenSettings();
        }
        return instance;
    }

    /**
     * metrics must not be null: the null check covers only the diagonal step, and later lines read
     * it unguarded.
     */
    public final void applyMetrics(DisplayMetrics metrics, boolean hasStatusBar) {
        // The diagonal is measured only while orientationType is still 1; after the first call it
        // stays 2 (at least 7 inches) or 3.
        if (this.orientationType == 1 && metrics != null) {
            float heightInches = metrics.heightPixels / metrics.ydpi;
            float widthInches = metrics.widthPixels / metrics.xdpi;
            double diagonal = Math.sqrt(heightInches * heightInches + widthInches * widthInches);
            this.diagonalInches = diagonal;
            this.orientationType = diagonal >= 7.0d ? 2 : 3;
        }
        float min = Math.min(metrics.widthPixels, metrics.heightPixels);
        float ratio = Math.max(metrics.widthPixels, metrics.heightPixels) / min;
        // Without a status bar the layout gets 50 extra dp, so the target width becomes 850 or
        // 1010.
        float statusBarOffset = hasStatusBar ? 0.0f : 50.0f;
        // Ratio is long side over short side; 1920x1080 gives about 1.78, which counts as wide.
        this.isWide = ratio >= 1.6;
        this.smallestWidthDp = this.deviceClass == 3 ? 560.0f : statusBarOffset + (!this.isWide ? 960 : 800);
        // Density is forced so the short side spans smallestWidthDp; 1080 px over 800 dp gives
        // 1.35, that is densityDpi 216.
        float rawDensity = Math.min(metrics.widthPixels, metrics.heightPixels) / this.smallestWidthDp;
        // Works on a copy so the caller's metrics are left unchanged.
        this.metrics = new DisplayMetrics();
        this.metrics.setTo(metrics);
        this.metrics.density = rawDensity;
        this.metrics.scaledDensity = rawDensity;
        this.metrics.xdpi = rawDensity * 160.0f;
        this.metrics.ydpi = rawDensity * 160.0f;
        this.metrics.densityDpi = (int)(rawDensity * 160.0f);
        this.density = rawDensity;

        boolean isTablet = this.deviceClass == 3;
        int maxDim = Math.max(this.metrics.widthPixels, this.metrics.heightPixels);
        int minDim = Math.min(this.metrics.widthPixels, this.metrics.heightPixels);

        // Class 3 reports portrait (short side as width); others report landscape.
        this.widthPx = isTablet ? minDim : maxDim;
        this.heightPx = isTablet ? maxDim : minDim;
        this.minWidthPx = (int)((float)this.widthPx / this.density);
        this.minHeightPx = (int)((float)this.heightPx / this.density);
        this.isLargeScreen = Math.max(this.widthPx, this.heightPx) > 1279;
    }

    public final String getConnectionType() {
        boolean isTablet = this.deviceClass == 3;
        int type = this.networkTypeCode;
        // Any category other than 1 to 3 maps to "XX".
        int category = BitFlags.ordinal(type);
        switch (category) {
            case 1: return isTablet ? "B" : "IP";
            case 2: return isTablet ? "T" : "TP";
            case 3: return isTablet ? "S" : "SP";
            default: return "XX";
        }
    }

    public final int getCategory() {
        // Mapped by declaration order of the region constants
        switch (screenType.ordinal()) {
            case 0:
                return 8;
            case 1:
            case 2:
            case 3:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Unit 1 is dip; applyMetrics must run first so metrics is non-null.
     */
    public final int dpToPx(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, this.metrics);
    }

    public final void setDragPoint(float x, float y) {
        boolean changed = false;
        // NaN never equals itself, so a NaN argument always counts as changed and dispatches.
        if (this.dragX != x) {
            this.dragX = x;
            changed = true;
        }
        if (this.dragY != y) {
            this.dragY = y;
            changed = true;
        }
        if (changed) {
            dispatch(AppSettingKey.DragPoint);
        }
    }

    /** 2 cuts local stock names at the first "(" (QuoteHandler). */
    public int nameDisplayMode = 0;

    /** 2: the pages' quotes come from the free info stream when there is no info stream (no writer in the tree). */
    public int streamMode = 0;

    /** The splash shows its progress text in the broker's dark theme colours (no writer in the tree). */
    public boolean themeOverride = false;

    /** After the G2WS login the client's information is queried as well (no writer in the tree). */
    public boolean showOrderTicket = false;

    /** Restricted feed: updates other than full replies apply only to primary codes (QuoteHandler.dispatchUpdates; no writer in the tree). */
    public boolean restricted = false;

    /** 2 turns pull-to-refresh off on the watchlist edit page (watchlist.edit.WatchlistFragment.onStart; no writer in the tree). */
    public int refreshMode = 0;

    /** Quote, news, chart and alert server addresses of the trade info config (WebDataHandler.onTradeConfig); nothing reads them yet. */
    public String quoteServer = null;
    public String newsServer = null;
    public String chartServer = null;
    public String alertServer = null;

    /**
     * Loads the content app config (request type 32; root AppConfig, app.config2.AppConfigParser2) and
     * copies what the pages read into SessionState: the HK OMD flag (TLogFragment), the copyright
     * texts, statement choices and disclaimer URLs (FundamentalFragment). Returns true only when
     * the XML parsed. A null argument asks for the built-in default, which this build does not
     * bundle, so it loads nothing.
     */
    public final boolean loadVelnoTorConfig(byte[] xmlBytes) {
        if (xmlBytes == null || xmlBytes.length == 0) {
            return false;
        }
        app.config2.AppConfigParser2 handler = new app.config2.AppConfigParser2();
        if (!handler.parseXml(xmlBytes) || !handler.parsed) {
            return false;
        }
        SessionState session = SessionState.getInstance();
        session.hkOmd = handler.omdEnabled;
        session.copyrightText.copyFrom(handler.copyrightTexts);
        session.disclaimerUrl.copyFrom(handler.urlTexts);
        synchronized (session.statementOptions) {
            session.statementOptions.clear();
            session.statementOptions.addAll(handler.selectionList);
        }
        return true;
    }

    /**
     * 3 when the user logs in by mail address: the chart settings file then goes under that address
     * (ChartSettingClickListener); nothing sets it, so it goes under the card type.
     */
    public int loginType;

    /** Trade channel and session the equity ticket's buying-power query carries; nothing sets them. */
    public int tradeChannel;
    public int tradeSession;
}
