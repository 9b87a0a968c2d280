/*
 * Static helpers that build protocol Message requests, route log lines to file loggers, and wrap a
 * few platform services: dynamic proxies, EGL error checks, permission status, password-based DES
 * encryption and a cached color state list loader. Each request builder fills a JSONObject through
 * the DateUtils put helpers, wraps it in a Message of the matching MessageType, and returns null
 * when required input is missing. The two order builders share stripOrderSuffix for account
 * numbers and read the static tPlusEnabled switch. Logging goes through dispatchLog, which reads
 * the LogManager maps under its read lock and hands formatted lines to each logger's queue and
 * executor. The color loader shares ResourceCaches with other code and guards it with
 * ResourceCaches.lock.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.opengl.EGL14;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import res.CachedColorStateList;
import res.ResourceCaches;
import res.ResourceKey;

import app.layout.DateUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.security.Key;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.FileLogger;
import app.log.LogLevel;
import app.log.LogManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import app.protocol.Message;
import app.protocol.MessageType;

import app.model5.OrderRecord;

import app.enums.OrderSide;

import app.util.MarketUtils;

import app.text.StringUtils;

import numeric.FloatMath;

/**
 * Holds only static members, and being abstract it is never instantiated directly.
 */
public abstract class Logger {

    /**
     * Global switch read by buildMelbeLioRequest and buildNewOrderRequest. While it is false,
     * neither request carries a tplusFlag key at all, whatever the caller passes.
     */
    public static boolean tPlusEnabled;

    /**
     * Returns an object implementing iface whose calls all go to handler, or null when handler is
     * null. iface must be an interface, otherwise Proxy.newProxyInstance throws
     * IllegalArgumentException. The cast cannot fail, because the proxy implements exactly that
     * interface.
     */
    public static Object createProxy(final Class iface, final InvocationHandler handler) {

        Object result;

        if (handler != null) {

            // The proxy is created with this class's loader and cast to the requested interface.
            result = iface.
                    cast(
                            Proxy.newProxyInstance(
                                    Logger.class.
                                            getClassLoader(),
                                    new Class[] {iface},
                                    handler)
                    );

        } else {
            result = null;
        }

        return result;

    }

    /**
     * Call right after an EGL14 operation. eglGetError returns and clears the thread's last error,
     * so a later call no longer sees it. Any code other than EGL_SUCCESS becomes a
     * RuntimeException whose text ends in the code as lowercase hex without leading zeros.
     */
    public static void checkEglError(final String msg) {

        final int error = EGL14.eglGetError();

        if (error != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }

    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. A null
     * permission throws NullPointerException instead of returning.
     */
    public static int getPermissionStatus(final Activity activity,
                                          final String permission) {

        int result;

        if (permission != null) {

            // Before Android 13 the notification permission is derived from the notification settings
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) &&
                    (TextUtils.equals(
                            Manifest.permission.POST_NOTIFICATIONS,
                            permission))
            ) {

                // On these versions POST_NOTIFICATIONS is not a runtime permission, so the user's
                // notification switch for the app stands in for it.
                result = NotificationManagerCompat.from(activity).areNotificationsEnabled()
                        ? PackageManager.PERMISSION_GRANTED
                        : PackageManager.PERMISSION_DENIED;

            } else {
                // All other permissions, and every permission on Android 13 and later, are checked
                // against this process's own pid and uid.
                result =
                        activity.checkPermission(permission, Process.myPid(), Process.myUid());
            }
        } else {
            throw new NullPointerException("permission must be non-null");
        }

        return result;

    }

    /**
     * Sends with logFlag 1. dispatchLog writes only entries with logFlag 2 to a FileLogger, so
     * this call reaches no output through that path.
     */
    public static final void logDebug(final String tag, final String msg, final Object... params) {
        dispatchLog(LogLevel.Debug, 1, tag, msg, params);
    }

    /**
     * Reverses encryptPbeMd5Des. The key string, salt and iteration count must match the ones used
     * to encrypt, or doFinal fails. Returns null when data, key or salt is null, or when any step
     * throws, for example on a wrong key or bad padding; the stack trace is printed and not
     * rethrown.
     */
    public static byte[] decryptPbeMd5Des(final byte[] data,
                                          final String key,
                                          final byte[] salt,
                                          final int iterations
    ) {

        byte[] result = null;

        if ((data != null) && (key != null) && (salt != null)) {

            try {

                // The password chars are turned into a secret through the PBEWithMD5AndDES
                // factory. The salt and iteration count travel separately in the PBEParameterSpec
                // given to init.
                PBEKeySpec keyspec = new PBEKeySpec(key.toCharArray());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
                Key KEY = keyFactory.generateSecret(keyspec);

                PBEParameterSpec spec = new PBEParameterSpec(salt, iterations);

                // The cipher is created from the derived key's own algorithm name, so the key and
                // the cipher always agree on the scheme.
                Cipher cipher = Cipher.getInstance(KEY.getAlgorithm());

                cipher.init(Cipher.DECRYPT_MODE, KEY, spec);

                result = cipher.doFinal(data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Sends with logFlag 1, like logDebug, so this call reaches no file output through dispatchLog
     * either.
     */
    public static final void logError(final String tag, final String msg, final Object... params) {
        dispatchLog(LogLevel.Error, 1, tag, msg, params);
    }

    /**
     * Encrypts data with a key derived from the password string, the salt and the iteration count.
     * Only data and key are checked up front. Any exception, including one from a null salt in
     * PBEParameterSpec, is printed and yields null.
     */
    public static byte[] encryptPbeMd5Des(final byte[] data,
                                          final String key,
                                          final byte[] salt,
                                          final int iterations
    ) {

        byte[] result = null;

        if ((data != null) && (key != null)) {

            try {

                PBEKeySpec keyspec = new PBEKeySpec(key.toCharArray());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
                Key KEY = keyFactory.generateSecret(keyspec);

                PBEParameterSpec spec = new PBEParameterSpec(salt, iterations);

                Cipher cipher = Cipher.getInstance(KEY.getAlgorithm());

                cipher.init(Cipher.ENCRYPT_MODE, KEY, spec);

                result = cipher.doFinal(data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;

    }

    /**
     * Builds a MarketPrice subscription whose body has a productList array and an updateMode of 1.
     * For ["A","B"] the body holds two records with productID "A" and "B". An empty list returns
     * null, and a null list throws NullPointerException.
     */
    public static Message buildMarketPriceRequest(final ArrayList<String> codes) {

        Message result;
        if (codes.size() == 0) {
            result = null;
        } else {

            JSONArray records = new JSONArray();
            // Codes are copied in list order, and duplicates are not removed.
            for (String s : codes) {
                JSONObject record = new JSONObject();
                DateUtils.putString(record, "productID", s);
                records.put(record);
            }

            JSONObject request = new JSONObject();
            DateUtils.putJsonArray(request, "productList", records);
            DateUtils.putInt(request, "updateMode", 1);

            result = new Message(MessageType.MarketPrice);
            result.json = request;

        }

        return result;

    }

    /**
     * Same productList body as buildMarketPriceRequest but without updateMode, sent as
     * UnsubscribePrice. An empty list returns null, and a null list throws NullPointerException.
     */
    public static Message buildUnsubscribePriceRequest(ArrayList<String> codes) {

        Message result;

        if (codes.size() <= 0) {
            result = null;
        } else {

            JSONArray records = new JSONArray();
            for (String s : codes) {
                JSONObject rec = new JSONObject();
                DateUtils.putString(rec, "productID", s);
                records.put(rec);
            }

            JSONObject json = new JSONObject();
            DateUtils.putJsonArray(json, "productList", records);
            result = new Message(MessageType.UnsubscribePrice);
            result.json = json;

        }

        return result;

    }


    /**
     * Builds a MelbeLio request for an existing order. It returns null when the account, after
     * stripOrderSuffix, or orderId is empty. newPrice and tradePwd are never validated, so a NaN
     * price is sent as 0 and a null password as an empty string.
     */
    public static Message buildMelbeLioRequest(final String accNum,
                                                 final String orderId,
                                                 final double newPrice,
                                                 final BigDecimal newQty,
                                                 boolean tPlus,
                                                 final String tradePwd,
                                                 final boolean bypassPriceWarn,
                                                 final boolean bypassQtyWarn
    ) {
        Message result = null;

        String text2 = "";
        if (!StringUtils.isEmpty(accNum)) {
            text2 = accNum;
        }

        ArrayList<Short> list = new ArrayList<Short>();

        // BigDecimal.valueOf keeps the double's shortest decimal form, so 10.1 is sent as 10.1
        // rather than the binary expansion a BigDecimal(double) would give.
        final BigDecimal round = Double.isNaN(newPrice) ? null : BigDecimal.valueOf(newPrice);

        // We _cannot_ proceed without ths string.
        final String text3 = stripOrderSuffix(text2);

        if (!StringUtils.isEmpty(text3) &&
                !StringUtils.isEmpty(orderId)
        ) {

            int idx;

            int size = list.size();
            final JSONArray items2 = new JSONArray();
            // Twelve condition values; missing ones are sent as 0
            for (idx = 0; idx < 12; idx = (idx+1)) {

                // Entries are unboxed and widened to int, because the JSON array stores ints and
                // not Short objects.
                items2.put((idx < size)
                        ? ((int) (short) list.get(idx))
                        : 0
                );
            }

            final JSONObject rec1 = new JSONObject();
            DateUtils.putString(rec1, "accNo", text3);
            DateUtils.putString(rec1, "orderID", orderId);
            DateUtils.putDecimal(rec1, "newprice",
                    (round == null) ? BigDecimal.ZERO : round);
            // A null quantity is sent as zero rather than being left out.
            DateUtils.putDecimal(rec1, "newquantity", newQty == null ? BigDecimal.ZERO : newQty);

            // These fields are fixed for this request: block 1, validity 0, activate 0 and
            // conditionType 0.
            DateUtils.putInt(rec1, "block", 1);
            DateUtils.putInt(rec1, "validity", 0);
            DateUtils.putInt(rec1, "activate", 0);
            DateUtils.putInt(rec1, "conditionType", 0);
            DateUtils.putJsonArray(rec1, "conditionValue", items2);
            DateUtils.putString(rec1, "tradePwd", (tradePwd == null) ? "" : tradePwd);

            // Each bypass key is written only when its flag is true, and then always with the
            // value 1. A false flag leaves the key out entirely.
            if (bypassPriceWarn) {
                DateUtils.putInt(rec1, "bypassPriceWarning", bypassPriceWarn ? 1 : 0);
            }

            if (bypassQtyWarn) {
                DateUtils.putInt(rec1, "bypassQtyWarning", bypassQtyWarn ? 1 : 0);
            }

            if (tPlusEnabled) {
                int tPlusInt = tPlus ? 1 : 0;
                DateUtils.putInt(rec1, "tplusFlag", tPlusInt);
            }

            result = new Message(MessageType.MelbeLio);
            result.json = rec1;

        }

        return result;

    }

    /**
     * Builds a CancelOrder request from the account, after stripOrderSuffix, and the order id. It
     * returns null when either is empty. An empty or null tradePwd is sent as "".
     */
    public static Message buildCancelOrderRequest(final String accNum,
                                                  final String orderId,
                                                  final String tradePwd
    ) {

        Message result = null;

        final String text2 = stripOrderSuffix(accNum);

        if (!StringUtils.isEmpty(text2) &&
                !StringUtils.isEmpty(orderId)
        ) {

            JSONObject rec1 = new JSONObject();
            DateUtils.putString(rec1, "accNo", text2);
            DateUtils.putString(rec1, "orderID", orderId);
            DateUtils.putString(rec1, "tradePwd", (StringUtils.isEmpty(tradePwd) ? "" : tradePwd));
            result = new Message(MessageType.CancelOrder);
            result.json = rec1;

        }

        return result;

    }

    /**
     * Converts an OrderRecord into a NewOrder request. It returns null for a null record, an empty
     * stripped account or an empty orderExchange. orderRec.key must be a String, or the cast
     * throws ClassCastException. orderRec.legs must be non-null, or the size call throws
     * NullPointerException.
     */
    public static Message buildNewOrderRequest(final OrderRecord orderRec) {

        Message result = null;

        if (orderRec != null) {
            String temp = stripOrderSuffix((String) orderRec.key);
            String acc = temp;

            if ((!StringUtils.isEmpty(acc)) &&
                    (!StringUtils.isEmpty(orderRec.orderExchange))) {

                final short block;
                final short validity;
                final short activate;
                final short conditionType;

                int idx;
                final ArrayList<Short> legs = orderRec.legs;

                final JSONArray items1 = new JSONArray();

                int size = legs.size();
                // Twelve condition values; missing ones are sent as 0
                for (idx = 0; idx < 12; idx = (idx+1)) {

                    items1.put((idx < size)
                            ? ((int) (short) legs.get(idx))
                            : 0
                    );

                }

                final JSONObject rec1 = new JSONObject();
                // The side letter comes from the active flag: true gives "B" and false gives "S".
                final OrderSide ord = orderRec.active ? OrderSide.Buy : OrderSide.Sell;
                DateUtils.putString(rec1, "accNo", acc);
                DateUtils.putString(rec1, "productID", orderRec.symbol);
                DateUtils.putString(rec1, "side", (ord == OrderSide.Sell) ? "S" : "B");
                DateUtils.putDecimal(rec1, "price", (orderRec.limitPrice == null)
                        ? BigDecimal.ZERO : orderRec.limitPrice);
                // The quantity field is filled from avgPrice, and a null value is sent as zero.
                DateUtils.putDecimal(rec1, "quantity", (orderRec.avgPrice == null)
                        ? BigDecimal.ZERO : orderRec.avgPrice);
                // Condition types 9 to 12 select the conditional variants of some order types
                final boolean conditional =
                    orderRec.sortKey == 9 ||
                            orderRec.sortKey == 10 ||
                            orderRec.sortKey == 11 ||
                            orderRec.sortKey == 12;
                // Maps the exchange code to the numeric order type. For example, "MTL" with
                // sortKey 10 gives 18, "MTL" with sortKey 3 gives 2, and any unlisted code behaves
                // like "04", giving 17 or 1. The switch cannot see null here, because an empty or
                // null orderExchange was rejected above.
                final String orExch = orderRec.orderExchange;
                final int type;
                switch (orExch) {
                    case "01":
                        type = 3;
                        break;
                    case "06":
                        type = 4;
                        break;
                    case "MTL":
                        type = conditional ? 18 : 2;
                        break;
                    case "04":
                    default:
                        type = conditional ? 17 : 1;
                        break;
                }
                DateUtils.putInt(rec1, "type", type);
                // Short.MIN_VALUE marks an unset field. In that case block defaults to 1, while
                // validity, activate and conditionType fall back to 0 below.
                if (orderRec.lowerLimit != Short.MIN_VALUE) {
                    block = orderRec.lowerLimit;
                } else {
                    block = 1;
                }
                DateUtils.putInt(rec1, "block", (int) block);
                if (orderRec.stepSize != Short.MIN_VALUE) {
                    validity = orderRec.stepSize;
                } else {
                    validity = 0;
                }
                DateUtils.putInt(rec1, "validity", (int) validity);
                if (orderRec.upperLimit != Short.MIN_VALUE) {
                    activate = orderRec.upperLimit;
                } else {
                    activate = 0;
                }
                DateUtils.putInt(rec1, "activate", (int) activate);
                if (orderRec.sortKey != Short.MIN_VALUE) {
                    conditionType = orderRec.sortKey;
                } else {
                    conditionType = 0;
                }
                DateUtils.putInt(rec1, "conditionType", (int) conditionType);
                DateUtils.putJsonArray(rec1, "conditionValue", items1);
                // The trade password is taken from the record's remark field, and null is sent as
                // "".
                DateUtils.putString(rec1, "tradePwd", (orderRec.remark == null)
                        ? "" : orderRec.remark);

                // Same rule as in buildMelbeLioRequest: rejected drives bypassPriceWarning and
                // expired drives bypassQtyWarning. Each key appears only with the value 1.
                boolean rejected = orderRec.rejected;
                if (rejected) {
                    DateUtils.putInt(rec1, "bypassPriceWarning", rejected ? 1 : 0);
                }

                boolean expired = orderRec.expired;
                if (expired) {
                    DateUtils.putInt(rec1, "bypassQtyWarning", expired ? 1 : 0);
                }

                if (tPlusEnabled) {
                    // Here the flag comes from the record's pending field instead of a parameter.
                    DateUtils.putInt(rec1, "tplusFlag", orderRec.pending ? 1 : 0);
                }

                result = new Message(MessageType.NewOrder);
                result.json = rec1;

            }
        }

        return result;

    }

    /**
     * Builds a Ticker request with the same productList body plus reqMode set to reqCode, which is
     * passed through unchecked. An empty list returns null.
     */
    public static Message buildTickerRequest(final int reqCode, final ArrayList<String> codes) {

        Message result;
        if (codes.size() == 0) {
            result = null;
        } else {

            JSONArray records = new JSONArray();
            for (String code : codes) {
                JSONObject tickerRec = new JSONObject();
                DateUtils.putString(tickerRec, "productID", code);
                records.put(tickerRec);
            }

            JSONObject bodyObj = new JSONObject();
            DateUtils.putJsonArray(bodyObj, "productList", records);
            DateUtils.putInt(bodyObj, "reqMode", reqCode);

            result = new Message(MessageType.Ticker);
            result.json = bodyObj;

        }

        return result;

    }

    /**
     * Removes a trailing marker from an account or order string. When
     * MarketUtils.isForwardContract accepts the input, every "(F)" is removed. Otherwise, if the
     * input ends with "(SO)", every "(SO)" is removed, so "123(SO)" becomes "123". Any other input
     * is returned unchanged.
     */
    public static String stripOrderSuffix(String input) {

        String result = input;

        if (MarketUtils.isForwardContract(input)) {
            result = input.replace("(F)", "");
        } else {
            if (!StringUtils.isEmpty(input) && input.endsWith("(SO)")) {
                result = input.replace("(SO)", "");
            }
        }

        return result;

    }

    /**
     * Loads a color state list, caching inflated lists per resources and theme.
     */
    public static ColorStateList loadColorStateList(
            Context context, int resId
    ) {

        ColorStateList list = null;

        // The cache key pairs the Resources with the Theme, so each theme gets its own map from
        // resource id to cached list.
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourceKey key = new ResourceKey(resources, theme);

        // First check our cache
        synchronized (ResourceCaches.lock) {
            final SparseArray<CachedColorStateList> entries =
                    (SparseArray<CachedColorStateList>) ResourceCaches.colorCache.get(key);
            if (entries != null && entries.size() > 0) {
                // Do we have an entry at this color resId?
                final CachedColorStateList entry = entries.get(resId);
                if (entry != null) {
                    // We have a cached one. Make sure that the configuration and the theme are the same.
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (
                            (theme == null && entry.themeHash == 0)
                                    || theme != null && entry.themeHash == theme.hashCode())
                    ) {
                        list = entry.list;
                    } else {
                        // Remove the stale entry from the cache
                        entries.remove(resId);
                    }
                }
            }
        }

        // The lock is released before inflation, so two threads may both inflate the same id, and
        // both results are appended.
        if (list == null) {

            // A TypedValue is held in ResourceCaches.typedValues and reused. One is created and
            // stored only when none is held yet.
            TypedValue typedValue = (TypedValue) ResourceCaches.typedValues.get();
            if (typedValue == null) {
                typedValue = new TypedValue();
                ResourceCaches.typedValues.set(typedValue);
            }
            // Passing true resolves references, so the type checked below is that of the final
            // value.
            resources.getValue(resId, typedValue, /* resolveRefs = */ true);

            // Plain color values are left to the framework; anything else is inflated from XML
            if (typedValue.type < TypedValue.TYPE_FIRST_COLOR_INT ||
                    typedValue.type > TypedValue.TYPE_LAST_COLOR_INT) {
                // Only non-color values, such as a color selector XML, are inflated here. An
                // inflation failure is logged and leaves list null, which sends the call to the
                // framework below.
                XmlResourceParser xml = resources.getXml(resId);
                try {
                    list = ColorStateListInflaterCompat.createFromXml(resources, xml, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                }
            }

            if (list != null) {

                synchronized (ResourceCaches.lock) {
                    SparseArray<CachedColorStateList> entries1 =
                            (SparseArray<CachedColorStateList>) ResourceCaches.colorCache.get(key);
                    if (entries1 == null) {
                        entries1 = new SparseArray<>();
                        ResourceCaches.colorCache.put(key, entries1);
                    }
                    // The entry records the configuration and the theme so the equality check
                    // above can detect stale data. Lists from the framework fallback are never
                    // cached.
                    entries1.append(resId, new CachedColorStateList(list,
                            key.resources.getConfiguration(),
                            theme));
                }

            } else {

                // Leave it to the framework
                list = resources.getColorStateList(resId, theme);

            }

        }

        return list;

    }

    /**
     * Writes one log line to every logger registered for tag, or to LogManager.defaultLogger when
     * none is registered. Nothing happens for an empty tag or format. Output happens only when the
     * logger is a FileLogger, logFlag is 2 and the logger's listeners contain level.
     */
    public static void dispatchLog(final LogLevel level,
                                   final int logFlag,
                                   final String tag,
                                   String format,
                                   final Object... args) {

        if (!StringUtils.isEmpty(tag) &&
                !StringUtils.isEmpty(format)
        ) {

            ArrayList<app.log.Logger> loggers = null;
            if (!StringUtils.isEmpty(tag)) {
                loggers = new ArrayList<>();
                ArrayList<String> loggerIDs = null;

                // Look up the IDs of the loggers registered for this tag
                LogManager.lock.readLock().lock();
                try {
                    if (LogManager.messagesByTag.size() > 0 &&
                            LogManager.messagesByTag.containsKey(tag)
                    ) {
                        loggerIDs = LogManager.messagesByTag.get(tag);
                    }
                } finally {
                    LogManager.lock.readLock().unlock();
                }

                if (loggerIDs != null && loggerIDs.size() > 0) {
                    LogManager.lock.readLock().lock();
                    try {
                        for (String loggerID : loggerIDs) {
                            if (LogManager.loggers.size() > 0 &&
                                    LogManager.loggers.containsKey(loggerID)
                            ) {
                                loggers.add((app.log.Logger) LogManager.loggers.get(loggerID));
                            }
                        }
                    } finally {
                        LogManager.lock.readLock().unlock();
                    }
                }

                // Fall back to the default logger when none is registered for the tag
                if (loggers.size() == 0 &&
                        !StringUtils.isEmpty(LogManager.defaultLogger)
                ) {
                    LogManager.lock.readLock().lock();
                    try {
                        if (LogManager.loggers.size() > 0 &&
                                LogManager.loggers.containsKey(LogManager.defaultLogger)) {
                            loggers.add((app.log.Logger) LogManager.loggers.get(LogManager.defaultLogger));
                        }
                    } finally {
                        LogManager.lock.readLock().unlock();
                    }
                }
            }

            if (loggers != null && loggers.size() > 0) {

                // String.format runs only when args were passed, so a message holding a literal %
                // with no args is kept as is instead of throwing.
                format = ((args.length > 0)
                        ? (String.format(Locale.US, format, args))
                        : format);

                String msg2 = format.trim();
                Date today = new Date();
                long local = today.getTime();
                // Only the time of day is kept
                Date local2 = new Date(local % 86400_000L);
                String threadID = String.valueOf(Thread.currentThread().getId());

                for (app.log.Logger logger : loggers) {

                    final boolean isFileLog =
                            !(logger == null) && (logger instanceof FileLogger) && logFlag == 2;

                    boolean callerParticipates;
                    // Check whether the logger accepts this level
                    {

                        // The read lock is held while testing whether this logger accepts the
                        // level, so a concurrent change to its listeners cannot be seen half-done.
                        logger.lock.readLock().lock();
                        ArrayList<LogLevel> listeners = logger.listeners;

                        try {
                            if (listeners.size() > 0 &&
                                    listeners.contains(level)
                            ) {
                                callerParticipates = true;
                            } else {
                                callerParticipates = false;
                            }
                        } finally {
                            logger.lock.readLock().unlock();
                        }

                    }

                    if (isFileLog &&
                            callerParticipates &&
                            !StringUtils.isEmpty(msg2) &&
                            !DateUtils.isEmpty(local2) &&
                            !StringUtils.isEmpty(threadID) &&
                            !StringUtils.isEmpty(tag)
                    ) {

                        try {
                            final String out = app.log.Logger.formatLine(msg2, local2,
                                    threadID, level, tag);

                            if (!StringUtils.isEmpty(out)) {
                                // put may block until the queue has room. The executor then runs
                                // the logger's worker once per queued line. An interrupt while
                                // waiting drops the line and prints the stack trace.
                                logger.queue.put(out);
                                logger.executor.execute(logger.worker);

                            }

                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }

                    }

                }

            }

        }

    }

    /**
     * Sends with logFlag 1, so this call reaches no file output through dispatchLog.
     */
    public static final void logInfo(final String tag, final String msg, final Object... params) {
        dispatchLog(LogLevel.Info, 1, tag, msg, params);
    }

    /**
     * Sends with logFlag 2, the only wrapper whose Info lines a FileLogger can write.
     */
    public static final void logInfoVerbose(final String tag, final String msg, final Object... params) {
        dispatchLog(LogLevel.Info, 2, tag, msg, params);
    }

    // Rounds to a "nice" step of 1, 2, 5 or 10 times a power of ten.
    public static double roundToNiceStep(final double stepSize, final boolean round) {

        // exp is the power of ten at or below stepSize, and div is 10^exp. A step of 0 or less
        // uses div 1, and the result is then always 1.0.
        double exp = ((stepSize > 0.0)
                ? Math.floor(Math.log10(stepSize))
                : 0.0);

        final double div =
                Math.pow(10.0, exp);

        // v is the mantissa, normally in [1, 10). It is rounded to a multiple of
        // 1/FloatMath.scales[1] before the thresholds below are applied.
        final double v = stepSize / div;
        final double f = v * FloatMath.scales[1];

        final double roundedV = Math.round(f) / FloatMath.scales[1];

        final double m;
        // With round true the mantissa goes to the nearest of 1, 2, 5 or 10 (cuts at 1.5, 3 and
        // 7). With round false it goes up to the next of them. For example, 0.37 gives v 3.7,
        // which becomes 5 either way, so the result is 0.5. For 0.73, v is 7.3, giving 1.0 with
        // round and 1.0 without.
        if (round) {
            if (!(roundedV < 1.5E0)) {
                if (roundedV < 3.0E0) {
                    m = 2E0;
                } else if (!(roundedV < 7.0E0)) {
                    m = 10E0;
                } else {
                    m = 10E0 / 2E0;
                }
            } else {
                m = 1.0E0;
            }
        } else {
            if (!(roundedV <= 1.0E0)) {
                if (roundedV <= 2.0E0) {
                    m = 2E0;
                } else if (!(roundedV <= 5.0E0)) {
                    m = 10E0;
                } else {
                    m = 10E0 / 2E0;
                }
            } else {
                m = 1.0E0;
            }
        }

        // The chosen multiplier is scaled back by the same power of ten, so the result keeps the
        // magnitude of stepSize.
        final double finalV = m * div;
        return finalV;

    }

}
