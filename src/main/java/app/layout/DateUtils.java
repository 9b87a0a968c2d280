/*
 * Static helpers gathered in one abstract class. The JSON getters read each value as a string,
 * parse it through Conversions and return a sentinel when the value is missing. The setters skip
 * empty keys and print any JSONException instead of throwing it. The date helpers treat epoch 0 as
 * the empty date and mostly change java.util.Date objects in place. install reads the packaged
 * baseline profile into DexProfileData objects and, on some releases, merges class lists from the
 * metadata file. It then re-encodes the profile for the version AssetLoader supplies and copies
 * the bytes into the runtime profile file. The remaining helpers compute RecyclerView scroll-bar
 * values, restyle view backgrounds and layout params, and build command or request strings.
 */
package app.layout;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Trace;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.o_2;

import app.series.SeriesArrayOps;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.lang.Language;

import app.math.Conversions;
import app.math.EscapeTable;

import app.model.ResponseData;

import app.protocol.MessageType;

import androidx.profileinstaller.ProfileVerifier;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import app.threading.SerialExecutor;

import app.text.StringUtils;

import androidx.webkit.WebViewFeature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DateUtils {
    /**
     * Tag value read by reflection in isTraceEnabled. It is set in the same step as
     * isTagEnabledMethod and is only read after that method has been found.
     */
    public static long traceTagApp;
    /**
     * Stays null while Trace.isEnabled works. Once the reflective fallback has filled it, every
     * later isTraceEnabled call skips Trace.isEnabled and invokes this method directly.
     */
    public static Method isTagEnabledMethod;
    public static final SeriesArrayOps defaultCallback = new SeriesArrayOps(0, 0);
    /**
     * Must match the first four bytes of baseline.prof. install also writes it as the first four
     * bytes of the output profile, ahead of the version.
     */
    public static final byte[] magicProfile;
    /**
     * Must match the first four bytes of baseline.profm before readProfileMeta is called.
     */
    public static final byte[] magicProfileMeta;
    /**
     * Version arrays are compared with Arrays.equals, so a freshly read 4-byte array matches by
     * content. This one selects the sectioned layout in writeProfileSections and makes
     * readProfileMeta reject dex-metadata of the first kind.
     */
    public static final byte[] metaVersion015 = {48, 49, 53, 0};
    /**
     * The only version readProfileFile accepts for the packaged profile. It is also a write target
     * that goes through buildProfileBytes and deflate.
     */
    public static final byte[] metaVersion010 = {48, 49, 48, 0};
    /**
     * Write target for which buildProfileBytes places each dex header directly before that dex
     * file's data, instead of putting all headers first.
     */
    public static final byte[] metaVersion009 = {48, 48, 57, 0};
    /**
     * Uncompressed write target; formatProfileKey joins apk and dex names with ':' for it.
     */
    public static final byte[] metaVersion005 = {48, 48, 53, 0};
    /**
     * Uncompressed write target that also uses ':' keys. readDexMetadataV2 stores class lists only
     * when the profile version equals this array.
     */
    public static final byte[] metaVersion001 = {48, 48, 49, 0};
    /**
     * Holds the same four bytes as metaVersion001 in a separate array. It is compared against the
     * version field read from baseline.profm.
     */
    public static final byte[] metaVersionDexMeta001 = {48, 48, 49, 0};
    /**
     * Second accepted metadata version; its body is parsed by readDexMetadataV2 with a 2-byte dex
     * count.
     */
    public static final byte[] metaVersion002 = {48, 48, 50, 0};

    static {
        byte[] bArr = {112, 114, 111, 0};
        byte[] bArr2 = {112, 114, 109, 0};
        magicProfile = bArr;
        magicProfileMeta = bArr2;
    }

    /**
     * Returns null when the object is null, the key is empty, or the key is absent or JSON null.
     * It also returns null when the value is not already a JSONArray; a string value is not
     * parsed. A JSONException is printed and gives null as well.
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String str) {
        JSONArray jSONArray = null;
        if (hasKey(jsonObject, str)) {
            try {
                Object obj = jsonObject.get(str);
                if (obj instanceof JSONArray) {
                    jSONArray = (JSONArray) obj;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONArray;
    }

    /**
     * Per-dex header: key byte length (2), classSetSize (2), hotMethodRegionSize (4), dexChecksum
     * (4) and numMethodIds (4), then the UTF-8 key. The 16 fixed bytes are the "+ 16" counted in
     * buildProfileBytes. The length is the UTF-8 byte count, so a key with non-ASCII characters
     * takes more bytes than it has characters.
     */
    public static void writeDexFileHeader(ByteArrayOutputStream byteArrayOutputStream, DexProfileData dexProfileData, String str) throws IOException {
        Charset charset = StandardCharsets.UTF_8;
        writeShortLittleEndian(byteArrayOutputStream, str.getBytes(charset).length);
        writeShortLittleEndian(byteArrayOutputStream, dexProfileData.classSetSize);
        writeLongLittleEndian(byteArrayOutputStream, dexProfileData.hotMethodRegionSize, 4);
        writeLongLittleEndian(byteArrayOutputStream, dexProfileData.dexChecksum, 4);
        writeLongLittleEndian(byteArrayOutputStream, dexProfileData.numMethodIds, 4);
        byteArrayOutputStream.write(str.getBytes(charset));
    }

    /**
     * Null when the value is missing or empty, or when it decodes to no bytes. Base64.decode
     * throws IllegalArgumentException on malformed input, and nothing here catches it. The decoded
     * bytes are passed unchanged to Conversions.decodeUtf8Range.
     */
    public static String getBase64String(JSONObject jsonObject, String key) {
        String str = getString(jsonObject, key);
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        byte[] bDecode = decodeBase64(str);
        return (bDecode == null || bDecode.length <= 0) ? null : Conversions.decodeUtf8Range(bDecode, 0, 0);
    }

    public static void writeHotBitmap(ByteArrayOutputStream byteArrayOutputStream, DexProfileData dexProfileData) throws IOException {
        // Two bits per method, rounded up to whole bytes. With numMethodIds = 5 there are 10 bits,
        // and (10 + 7) & -8 = 16 bits, which is 2 bytes. readProfileLines and buildProfileBytes
        // size the bitmap with the same expression.
        byte[] bArr = new byte[(((dexProfileData.numMethodIds * 2) + 7) & (-8)) / 8];
        for (Map.Entry<Integer, Integer> entry : dexProfileData.methods.entrySet()) {
            int iIntValue = entry.getKey().intValue();
            int iIntValue2 = entry.getValue().intValue();
            int i = dexProfileData.numMethodIds;
            // Flag 2 sets bit m and flag 4 sets bit m + numMethodIds, least significant bit first
            // in each byte, which is the order BitSet.valueOf reads back. Example with
            // numMethodIds 5, method 3 and flags 6: bits 3 and 8 are set, so byte 0 gets 0x08 and
            // byte 1 gets 0x01. Flag 1 is not stored here.
            if ((iIntValue2 & 2) != 0) {
                int bitmapIndex = getBitmapIndex(2, iIntValue, i);
                int i2 = bitmapIndex / 8;
                bArr[i2] = (byte) ((1 << (bitmapIndex % 8)) | bArr[i2]);
            }
            if ((iIntValue2 & 4) != 0) {
                int bitmapIndex2 = getBitmapIndex(4, iIntValue, i);
                int i3 = bitmapIndex2 / 8;
                bArr[i3] = (byte) (bArr[i3] | (1 << (bitmapIndex2 % 8)));
            }
        }
        byteArrayOutputStream.write(bArr);
    }

    /**
     * An absent, null or empty value returns defaultValue without calling the parser. Any other
     * string goes to Conversions.parseBooleanOrDefault with the same default.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        String string = getString(jsonObject, key);
        return !StringUtils.isEmpty(string) ? Conversions.parseBooleanOrDefault(string, defaultValue) : defaultValue;
    }

    /**
     * Writes only entries whose flags include bit 1. Each one is a 2-byte delta from the previous
     * such index, followed by a 2-byte zero. methods is a TreeMap, so keys ascend and the deltas
     * are never negative. Keys 4, 9 and 20 are written as 4, 5 and 11.
     */
    public static void writeMethodIndices(ByteArrayOutputStream byteArrayOutputStream, DexProfileData dexProfileData) throws IOException {
        int i = 0;
        for (Map.Entry<Integer, Integer> entry : dexProfileData.methods.entrySet()) {
            int iIntValue = entry.getKey().intValue();
            if ((entry.getValue().intValue() & 1) != 0) {
                writeShortLittleEndian(byteArrayOutputStream, iIntValue - i);
                // readProfileLines reads a 2-byte count after each delta; zero means no nested
                // entries follow, so a round trip reads exactly 4 bytes per method.
                writeShortLittleEndian(byteArrayOutputStream, 0);
                i = iIntValue;
            }
        }
    }

    /**
     * Same shape as getBoolean, but the parsing is done by Conversions.parseTrueFalse.
     */
    public static boolean getBooleanFromText(JSONObject jsonObject, String key, boolean defaultValue) {
        String stringOrNull = getString(jsonObject, key);
        return !StringUtils.isEmpty(stringOrNull) ? Conversions.parseTrueFalse(stringOrNull, defaultValue) : defaultValue;
    }

    /**
     * Copies the packaged baseline profile to the runtime's per-app profile path, transcoded to
     * the version the device expects. Every failure is reported through loadCallback and ends with
     * ProfileVerifier.writeProfileVerification(context); the method itself returns normally.
     */
    public static void install(Context context, SerialExecutor executor, LoadCallback loadCallback, boolean z) {
        PackageInfo packageInfo;
        DexProfileData[] dexProfileDataArr;
        boolean z2;
        // The application context supplies the package name, the ApplicationInfo and the
        // AssetManager. Only the file name of the APK source path, not the full path, is passed to
        // AssetLoader.
        Context applicationContext = context.getApplicationContext();
        String packageName = applicationContext.getPackageName();
        ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
        AssetManager assets = applicationContext.getAssets();
        String name = new File(applicationInfo.sourceDir).getName();
        PackageManager packageManager = context.getPackageManager();
        try {
            // PackageInfo is needed for lastUpdateTime. The value is compared with the stored
            // timestamp here and written by writeInstallTime after a successful copy.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            loadCallback.onResult(7, e);
            ProfileVerifier.writeProfileVerification(context);
            return;
        }
        File filesDir = context.getFilesDir();
        // When z is true, the timestamp file is not read, so the profile is rewritten even for an
        // unchanged package.
        if (!z) {
            File file = new File(filesDir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");
            if (file.exists()) {
                try {
                    DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file));
                    try {
                        // The stored long must equal lastUpdateTime exactly. A short or unreadable
                        // file throws IOException (EOFException is a subclass), which counts as a
                        // mismatch, so installation goes ahead.
                        z2 = dataInputStream.readLong() == packageInfo.lastUpdateTime;
                        dataInputStream.close();
                    } catch (Throwable th) {
                        try {
                            dataInputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (IOException e2) {
                    z2 = false;
                }
                // On a match, code 2 is reported, then the method logs, writes verification and
                // returns.
                if (z2) {
                    loadCallback.onResult(2, null);
                }
                if (z2) {
                    Log.d("ProfileInstaller", "Skipping profile installation for " + context.getPackageName());
                    ProfileVerifier.writeProfileVerification(context);
                    return;
                }
            }
        }
        Log.d("ProfileInstaller", "Installing profile for " + context.getPackageName());
        File file2 = new File(new File("/data/misc/profiles/cur/0", packageName), "primary.prof");
        AssetLoader assetLoader = new AssetLoader(assets, executor, loadCallback, name, file2);
        byte[] fontData = assetLoader.cachedBytes;
        // cachedBytes is used further down as the version written after the magic. When it is null
        // there is nothing to encode to, so code 3 is dispatched with SDK_INT as its detail and
        // the method stops.
        if (fontData == null) {
            assetLoader.dispatchResult(3, Build.VERSION.SDK_INT);
            ProfileVerifier.writeProfileVerification(context);
            return;
        }
        boolean canWrite;
        // An existing target must be writable. A missing target is created first, and a creation
        // failure counts as not writable, which is dispatched as code 4.
        if (file2.exists()) {
            canWrite = file2.canWrite();
        } else {
            canWrite = true;
            try {
                file2.createNewFile();
            } catch (IOException unused) {
                canWrite = false;
            }
        }
        if (!canWrite) {
            assetLoader.dispatchResult(4, null);
            ProfileVerifier.writeProfileVerification(context);
            return;
        }
        // The serialize and copy steps throw IllegalStateException unless loaded is true. It is
        // set only after the version and writability checks have passed.
        assetLoader.loaded = true;
        // The same magic is compared against the input's first four bytes and written as the
        // output's first four bytes.
        byte[] bArr = magicProfile;
        FileInputStream inputStream;
        try {
            // A missing asset reports 6 and other I/O reports 7. In both cases inputStream stays
            // null, so parsing is skipped and fonts is left as AssetLoader set it.
            inputStream = assetLoader.openAssetStream(assets, "dexopt/baseline.prof");
        } catch (FileNotFoundException e3) {
            loadCallback.onResult(6, e3);
            inputStream = null;
        } catch (IOException e4) {
            loadCallback.onResult(7, e4);
            inputStream = null;
        }
        if (inputStream != null) {
            try {
                // The second four bytes are the input version, which readProfileFile requires to
                // equal metaVersion010. readFully throws IllegalStateException on a short stream,
                // so a truncated file ends as code 8, as a bad magic does.
                if (Arrays.equals(bArr, readFully(inputStream, 4))) {
                    dexProfileDataArr = readProfileFile(inputStream, readFully(inputStream, 4), assetLoader.assetPath);
                } else {
                    throw new IllegalStateException("Invalid magic");
                }
            } catch (IOException e5) {
                loadCallback.onResult(7, e5);
                dexProfileDataArr = null;
            } catch (IllegalStateException e6) {
                loadCallback.onResult(8, e6);
                dexProfileDataArr = null;
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e7) {
                    loadCallback.onResult(7, e7);
                }
            }
            // fonts receives the parsed array, or null when parsing failed. A null fonts skips the
            // metadata, serialize and copy steps below.
            assetLoader.fonts = dexProfileDataArr;
        }
        DexProfileData[] dexProfileDataArr2 = assetLoader.fonts;
        if (dexProfileDataArr2 != null) {
            int i = Build.VERSION.SDK_INT;
            // On these releases the dex entries are also updated from baseline.profm
            if (i == 24 || i == 25 || i == 31 || i == 32 || i == 33 || i == 34) {
                int errorCode = 7;
                IOException readError = null;
                // A null resource is allowed by try-with-resources, so a null metaStream skips
                // metadata. readProfileMeta returns the same array with class data filled in, or
                // an empty array when the decompressed metadata is empty.
                try (FileInputStream metaStream = assetLoader.openAssetStream(assets, "dexopt/baseline.profm")) {
                    if (metaStream != null) {
                        if (!Arrays.equals(magicProfileMeta, readFully(metaStream, 4))) {
                            throw new IllegalStateException("Invalid magic");
                        }
                        assetLoader.fonts = readProfileMeta(metaStream, readFully(metaStream, 4), fontData, dexProfileDataArr2);
                    }
                } catch (FileNotFoundException e8) {
                    readError = e8;
                    errorCode = 9;
                } catch (IOException e9) {
                    readError = e9;
                } catch (IllegalStateException e10) {
                    assetLoader.fonts = null;
                    loadCallback.onResult(8, e10);
                }
                if (readError != null) {
                    loadCallback.onResult(errorCode, readError);
                }
            }
        }
        // Serialization output is magic, then the target version, then the body from
        // writeProfileSections, all built in memory before the file is touched.
        LoadCallback loadCallback2 = assetLoader.callback;
        DexProfileData[] dexProfileDataArr3 = assetLoader.fonts;
        if (dexProfileDataArr3 != null) {
            byte[] bArr2 = assetLoader.cachedBytes;
            if (bArr2 != null) {
                if (!assetLoader.loaded) {
                    throw new IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
                }
                try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                    byteArrayOutputStream.write(bArr);
                    byteArrayOutputStream.write(bArr2);
                    // false means the target version has no layout, which is reported as code 5;
                    // fontData is then not set from this stream.
                    if (writeProfileSections(byteArrayOutputStream, bArr2, dexProfileDataArr3)) {
                        assetLoader.fontData = byteArrayOutputStream.toByteArray();
                    } else {
                        loadCallback2.onResult(5, null);
                    }
                } catch (IOException e11) {
                    loadCallback2.onResult(7, e11);
                } catch (IllegalStateException e12) {
                    loadCallback2.onResult(8, e12);
                }
                // The parsed data is dropped after encoding, whether or not encoding succeeded.
                assetLoader.fonts = null;
            }
        }
        // z3 becomes true only when the copy block finishes without an exception, and only then is
        // the timestamp recorded.
        boolean z3 = false;
        byte[] fontData2 = assetLoader.fontData;
        if (fontData2 != null) {
            if (!assetLoader.loaded) {
                throw new IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
            }
            try {
                try (InputStream byteArrayInputStream = new ByteArrayInputStream(fontData2);
                     OutputStream fileOutputStream = new FileOutputStream(assetLoader.assetFile)) {
                    // The in-memory profile is copied to the target file in 512-byte chunks. Code
                    // 1 is dispatched inside the resource block, before both streams are closed.
                    byte[] bArr3 = new byte[512];
                    while (true) {
                        int i2 = byteArrayInputStream.read(bArr3);
                        if (i2 <= 0) {
                            break;
                        }
                        fileOutputStream.write(bArr3, 0, i2);
                    }
                    assetLoader.dispatchResult(1, null);
                }
                z3 = true;
            } catch (FileNotFoundException e13) {
                assetLoader.dispatchResult(6, e13);
            } catch (IOException e14) {
                assetLoader.dispatchResult(7, e14);
            } finally {
                // Both buffers are cleared on every outcome, so the AssetLoader holds no profile
                // data after this step.
                assetLoader.fontData = null;
                assetLoader.fonts = null;
            }
        }
        // Writing the timestamp only after a full copy means that a failed install is attempted
        // again on the next call, when z is false.
        if (z3) {
            writeInstallTime(packageInfo, filesDir);
        }
        // Records the verification of the profile now in place.
        ProfileVerifier.writeProfileVerification(context);
    }

    /**
     * Keyed on Language ordinals: 1 gives "tc", 2 gives "sc", and every other ordinal gives "en".
     * The result for ordinal 2 is {cmd:"updateLanguage",lang:"sc"}, with unquoted keys exactly as
     * the format string writes them.
     */
    public static String buildLanguageCommand(Language language) {
        Locale locale = Locale.US;
        String str = null;
        int ordinal = language.ordinal();
        if (ordinal == 1) {
            str = "tc";
        } else if (ordinal == 2) {
            str = "sc";
        }
        return String.format(locale, "{cmd:\"updateLanguage\",lang:\"%s\"}", str == null ? "en" : str);
    }

    /**
     * Writes the low i bytes of j, least significant first, and drops the higher bytes. 0x01020304
     * with i = 4 gives 04 03 02 01, and with i = 2 gives 04 03. Because >> keeps the sign, -1 with
     * i = 2 gives FF FF.
     */
    public static void writeLongLittleEndian(ByteArrayOutputStream byteArrayOutputStream, long j, int i) throws IOException {
        byte[] bArr = new byte[i];
        for (int i2 = 0; i2 < i; i2++) {
            bArr[i2] = (byte) ((j >> (i2 * 8)) & 255);
        }
        byteArrayOutputStream.write(bArr);
    }

    /**
     * With flag false, ordinal 1 gives "dark" and any other ordinal gives "light". With flag true,
     * ordinal 1 gives "2" and others give "1". Flag true with another color therefore produces
     * {cmd:"updateTheme",theme:"1"}.
     */
    public static String buildThemeCommand(CardColor cardColor, boolean flag) {
        Locale locale = Locale.US;
        String str = "dark";
        if (!flag) {
            if (cardColor.ordinal() != 1) {
                str = "light";
            }
        } else {
            str = "1";
            if (cardColor.ordinal() == 1) {
                str = "2";
            }
        }
        return String.format(locale, "{cmd:\"updateTheme\",theme:\"%s\"}", str);
    }

    /**
     * Only two bytes are kept: 70000 (0x11170) is written as 70 11 and the top byte is lost, so
     * callers must keep values below 65536.
     */
    public static void writeShortLittleEndian(ByteArrayOutputStream byteArrayOutputStream, int i) throws IOException {
        writeLongLittleEndian(byteArrayOutputStream, i, 2);
    }

    /**
     * Returns a new epoch-0 date, which isEmpty treats as empty, when the value or the format is
     * empty or their lengths differ. An 8-character value with the pattern "yyyyMMdd" is parsed; a
     * 7-character value is not. i is passed through to Conversions.parseDate as its first
     * argument.
     */
    public static Date getDate(JSONObject jsonObject, String key, int i, String str) {
        Date dateEpochDate = newDate();
        String string = getString(jsonObject, key);
        return (StringUtils.isEmpty(string) || StringUtils.isEmpty(str) || string.length() != str.length()) ? dateEpochDate : Conversions.parseDate(i, string, str);
    }

    /**
     * Null for a missing or empty value. Otherwise the string goes to Conversions.parseBigDecimal
     * with true as its second argument.
     */
    public static BigDecimal getBigDecimal(JSONObject jsonObject, String key) {
        String stringOrNull = getString(jsonObject, key);
        if (StringUtils.isEmpty(stringOrNull)) {
            return null;
        }
        return Conversions.parseBigDecimal(stringOrNull, true);
    }

    /**
     * org.json's getString coerces numbers and booleans to their string form. That is why every
     * typed getter in this class reads through here and then parses the string.
     */
    public static String getString(JSONObject jsonObject, String key) {
        if (hasKey(jsonObject, key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * JSONObject.isNull is true both for an absent key and for an explicit JSON null, so both
     * count as missing, as do a null object and an empty key.
     */
    public static boolean hasKey(JSONObject jsonObject, String key) {
        return (jsonObject == null || StringUtils.isEmpty(key) || jsonObject.isNull(key)) ? false : true;
    }

    /**
     * A non-null object with no keys counts as invalid.
     */
    public static boolean isValid(JSONObject jSONObject) {
        return jSONObject != null && jSONObject.length() > 0;
    }

    /**
     * An empty or missing value gives defaultValue. Otherwise Conversions.parseDoubleOrDefault
     * receives the same default.
     */
    public static double getDouble(JSONObject object, String key, double defaultValue) {
        String stringOrNull = getString(object, key);
        return !StringUtils.isEmpty(stringOrNull) ? Conversions.parseDoubleOrDefault(stringOrNull, defaultValue, true) : defaultValue;
    }

    /**
     * Short.MIN_VALUE marks "no value". It is returned for a missing value and is also the default
     * handed to parseShortOrDefault.
     */
    public static short getShortValue(JSONObject object, String key) {
        String stringOrNull = getString(object, key);
        return !StringUtils.isEmpty(stringOrNull) ? Conversions.parseShortOrDefault(stringOrNull, Short.MIN_VALUE) : Short.MIN_VALUE;
    }

    /**
     * defaultValue is returned for a missing value and is also passed as the first argument of
     * Conversions.parseIntOrDefault.
     */
    public static int getInt(JSONObject object, String key, int defaultValue) {
        String stringOrNull = getString(object, key);
        return !StringUtils.isEmpty(stringOrNull) ? Conversions.parseIntOrDefault(defaultValue, stringOrNull, true) : defaultValue;
    }

    /**
     * Epoch 0 is the empty-date marker produced by newDate, reset and getDate, so it is treated
     * exactly like null.
     */
    public static boolean isEmpty(Date date) {
        return date == null || date.getTime() == 0;
    }

    public static boolean isNullOrZero(BigDecimal decimal) {
        return decimal == null || decimal.compareTo(BigDecimal.ZERO) == 0;
    }

    /**
     * Both ends are inclusive. The result is false when any date is empty or when startDate is not
     * strictly before endDate; start equal to end gives false even for a date equal to both.
     */
    public static boolean isBetween(Date date, Date startDate, Date endDate) {
        return (isEmpty(date) || isEmpty(startDate) || isEmpty(endDate) || startDate.compareTo(endDate) >= 0 || date.compareTo(startDate) < 0 || date.compareTo(endDate) > 0) ? false : true;
    }

    public static boolean isTraceEnabled() {
        boolean z = false;
        // Trace.isEnabled is tried first only while no reflective method is cached. A missing
        // method or class error falls through to the reflective lookup.
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError unused) {
        }
        // The field and the method are looked up once. Afterwards isTagEnabledMethod is non-null,
        // so later calls go straight to invoke.
        try {
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            z = ((Boolean) isTagEnabledMethod.invoke(null, Long.valueOf(traceTagApp))).booleanValue();
        } catch (Exception e) {
            // An exception thrown inside isTagEnabled itself is rethrown, as is for a
            // RuntimeException and wrapped otherwise. Lookup or access failures are only logged,
            // and the result stays false.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }
        return z;
    }

    /**
     * Thin pass-through to WebViewFeature.isFeatureSupported for the given feature name.
     */
    public static boolean isFeatureEnabled(String str) {
        return WebViewFeature.isFeatureSupported(str);
    }

    /**
     * Returns a fresh object on each call, so callers can change it in place without affecting
     * other holders of the empty date.
     */
    public static Date newDate() {
        return new Date(0L);
    }

    /**
     * A null date stores nothing. jsonObject must be non-null. The key, format and time-zone
     * argument go unchanged to Conversions.formatDate, and a JSONException is printed.
     */
    public static void putDate(JSONObject jsonObject, String key, Date date, String dateFormat, int timZone) {
        if (date == null) {
            return;
        }
        String strFormatDate = Conversions.formatDate(timZone, dateFormat, date);
        try {
            jsonObject.put(key, strFormatDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer.MIN_VALUE is the "no change" sentinel. The date object passed in is changed in
     * place.
     */
    public static void addDays(int num, Date date) {
        if (date == null || num == Integer.MIN_VALUE) {
            return;
        }
        // The calendar uses the default time zone, so adding days keeps the local time of day
        // across a daylight-saving change, which adding fixed milliseconds would not.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, num);
        date.setTime(calendar.getTime().getTime());
    }

    /**
     * Adds fixed 3600000 ms steps without a calendar and changes the date in place;
     * Integer.MIN_VALUE and null leave it unchanged.
     */
    public static void addHours(int i, Date date) {
        if (date == null || i == Integer.MIN_VALUE) {
            return;
        }
        date.setTime(date.getTime() + (i * 3600000));
    }

    public static Date dateHoursAgo(int i) {
        Date date = new Date();
        long time = date.getTime();
        // time % 86400000 is the time since UTC midnight, so the first term is today's UTC
        // midnight. Subtracting i hours gives, for i = 8, 16:00 UTC yesterday; a negative i moves
        // forward.
        return new Date((time - (time % 86400000)) - (i * 3600000));
    }

    /**
     * Unlike addHours, returns a new object and leaves date unchanged. Empty input, including
     * epoch 0, gives null.
     */
    public static Date plusHours(int i, Date date) {
        if (isEmpty(date)) {
            return null;
        }
        return new Date(date.getTime() + (i * 3600000));
    }

    /**
     * Marks the date as empty (epoch 0) in place; null is ignored.
     */
    public static void reset(Date date) {
        if (date == null) {
            return;
        }
        date.setTime(0L);
    }

    public static void copyDate(Date date, Date date2, boolean z) {
        if (date == null) {
            date = newDate();
        }
        long time = 0;
        if (date2 != null) {
            time = date2.getTime();
        }
        // A null date2 copies 0, the empty date. 86399000 ms is 23 h 59 min 59 s, so z moves the
        // copied instant to one second before the next day relative to it.
        date.setTime(z ? 86399000 + time : time);
    }

    /**
     * Long.MIN_VALUE from millisSince becomes NaN, so an empty date cannot be mistaken for a real
     * interval. 1500 ms gives 1.5.
     */
    public static double secondsSince(Date date) {
        long jMillisSince = millisSince(date);
        if (jMillisSince != Long.MIN_VALUE) {
            return jMillisSince / 1000.0d;
        }
        return Double.NaN;
    }

    /**
     * Stores nothing for an empty key or a null array; jsonObject must be non-null.
     */
    public static void putJsonArray(JSONObject jsonObject, String key, JSONArray value) {
        if (StringUtils.isEmpty(key) || value == null) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Positive for a past date and negative for a future one. Long.MIN_VALUE is the sentinel for
     * null or epoch 0.
     */
    public static long millisSince(Date date) {
        return !isEmpty(date) ? now().getTime() - date.getTime() : Long.MIN_VALUE;
    }

    public static Date now() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Stores the BigDecimal object itself, not a rounded double, so its scale is kept; jsonObject
     * must be non-null.
     */
    public static void putDecimal(JSONObject jsonObject, String str, BigDecimal bigDecimal) {
        if (StringUtils.isEmpty(str) || bigDecimal == null) {
            return;
        }
        try {
            jsonObject.put(str, bigDecimal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * NaN is stored as 0. Other values are rounded to three decimals through text: 1.23456 becomes
     * "1.235" and then 1.235. Locale.US keeps '.' as the decimal mark so Double.valueOf can parse
     * it back.
     */
    public static void putDouble(JSONObject jsonObject, String str, double d) {
        if (StringUtils.isEmpty(str)) {
            return;
        }
        if (Double.isNaN(d)) {
            d = 0.0d;
        }
        try {
            // An infinite value survives formatting and parsing as Infinity. JSONObject.put
            // rejects non-finite doubles with JSONException, which is printed, and the key is not
            // stored.
            jsonObject.put(str, Double.valueOf(String.format(Locale.US, "%.3f", Double.valueOf(d))).doubleValue());
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null object or an empty key is ignored; otherwise the value is stored as a JSON number.
     */
    public static void putInt(JSONObject object, String key, int value) {
        if (object == null || StringUtils.isEmpty(key)) {
            return;
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putString(JSONObject object, String key, String value) {
        if (object == null || StringUtils.isEmpty(key)) {
            return;
        }
        try {
            // A null or empty value is stored as "", so the key is present whenever the object and
            // key are valid.
            object.put(key, StringUtils.isEmpty(value) ? "" : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the element after item and wraps to the first after the last. An item not in the
     * list, found with equals, also gives the first. For [a, b, c]: a gives b, c gives a, and x
     * gives a.
     */
    public static Object nextInCycle(AppSettingKey item, ArrayList arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return null;
        }
        int iIndexOf = arrayList.indexOf(item);
        int i = 0;
        if (iIndexOf > -1) {
            int i2 = iIndexOf + 1;
            if (i2 < arrayList.size()) {
                i = i2;
            }
        }
        return arrayList.get(i);
    }

    /**
     * Stores lastUpdateTime with DataOutputStream so that readLong in install reads it
     * back. Write failures are ignored; the next check then sees a mismatch and installs again.
     */
    public static void writeInstallTime(PackageInfo packageInfo, File file) {
        File file2 = new File(file, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file2));
            try {
                dataOutputStream.writeLong(packageInfo.lastUpdateTime);
                dataOutputStream.close();
            } catch (Throwable th) {
                try {
                    dataOutputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        } catch (IOException unused) {
        }
    }

    public static byte[] readFully(InputStream inputStream, int i) throws IOException {
        int i2;
        byte[] bArr = new byte[i];
        int i3 = 0;
        // A single read may return fewer bytes than asked, so the loop continues until i bytes are
        // in or read reports end of stream (-1).
        while (i3 < i && (i2 = inputStream.read(bArr, i3, i - i3)) >= 0) {
            i3 += i2;
        }
        // A short stream throws IllegalStateException rather than EOFException, which is why
        // install reports a truncated profile as code 8 instead of 7. i = 0 returns an empty
        // array.
        if (i3 >= i) {
            return bArr;
        }
        throw new IllegalStateException("Not enough bytes to read: " + i);
    }

    /**
     * Reverses writeDeltaIndices. Each 2-byte value is a delta added to a running sum, so 3, 2, 10
     * become 3, 5, 15.
     */
    public static int[] readIntArray(ByteArrayInputStream byteArrayInputStream, int i) throws IOException {
        int[] iArr = new int[i];
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            i2 += (int) readLittleEndian(byteArrayInputStream, 2);
            iArr[i3] = i2;
        }
        return iArr;
    }

    /**
     * Reads compressed input in 2048-byte chunks and inflates into a fixed array of outputSize
     * bytes. It stops when the inflater finishes or expectedSize raw bytes have been fed in.
     * DataFormatException is rethrown as IllegalStateException.
     */
    public static byte[] inflateBytes(FileInputStream fileInputStream, int expectedSize, int outputSize) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] bArr = new byte[outputSize];
            byte[] bArr2 = new byte[2048];
            int i = 0;
            int decompressedOffset = 0;
            while (!inflater.finished() && !inflater.needsDictionary() && i < expectedSize) {
                int bytesRead = fileInputStream.read(bArr2);
                if (bytesRead < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected " + expectedSize + " bytes");
                }
                inflater.setInput(bArr2, 0, bytesRead);
                try {
                    decompressedOffset += inflater.inflate(bArr, decompressedOffset, outputSize - decompressedOffset);
                    i += bytesRead;
                } catch (DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
            }
            // Success needs both conditions: exactly expectedSize compressed bytes fed, and the
            // inflater at the end of its stream. Any other outcome throws IllegalStateException.
            if (i == expectedSize) {
                if (inflater.finished()) {
                    return bArr;
                }
                throw new IllegalStateException("Inflater did not finish");
            }
            throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + expectedSize + " actual=" + i);
        } finally {
            inflater.end();
        }
    }

    /**
     * Layout after magic and version: dex count, a 4-byte uncompressed size, a 4-byte compressed
     * size, then a deflated block. The count is 2 bytes for metaVersion002 and 1 byte for
     * metaVersionDexMeta001.
     */
    public static DexProfileData[] readProfileMeta(FileInputStream inputStream, byte[] version, byte[] profileVersion, DexProfileData[] files) throws IOException {
        byte[] metaVersionDexMeta001 = DateUtils.metaVersionDexMeta001;
        if (!Arrays.equals(version, metaVersionDexMeta001)) {
            if (!Arrays.equals(version, metaVersion002)) {
                throw new IllegalStateException("Unsupported meta version");
            }
            int numDexFiles = (int) readLittleEndian(inputStream, 2);
            long decompressedSize = readLittleEndian(inputStream, 4);
            int compressedSize = (int) readLittleEndian(inputStream, 4);
            byte[] decompressed = inflateBytes(inputStream, compressedSize, (int) decompressedSize);
            if (inputStream.read() > 0) throw new IllegalStateException("Content found after the end of file");

            ByteArrayInputStream bais = new ByteArrayInputStream(decompressed);
            return readDexMetadataV2(bais, profileVersion, numDexFiles, files);
        }

        // Metadata of the first kind cannot produce the 015 output, which needs the type-id counts
        // that only readDexMetadataV2 supplies, so it is rejected before anything is read.
        if (Arrays.equals(metaVersion015, profileVersion)) {
            throw new IllegalStateException("Requires new Baseline Profile Metadata. Please rebuild the APK with Android Gradle Plugin 7.2 Canary 7 or higher");
        }
        if (!Arrays.equals(version, metaVersionDexMeta001)) {
            throw new IllegalStateException("Unsupported meta version");
        }

        int numDexFiles = (int) readLittleEndian(inputStream, 1);
        long decompressedSize = readLittleEndian(inputStream, 4);
        int compressedSize = (int) readLittleEndian(inputStream, 4);
        byte[] decompressed = inflateBytes(inputStream, compressedSize, (int) decompressedSize);
        if (inputStream.read() > 0) throw new IllegalStateException("Content found after the end of file");

        ByteArrayInputStream bais = new ByteArrayInputStream(decompressed);
        return readDexMetadata(bais, numDexFiles, files);
    }

    /**
     * First kind of metadata: all dex headers come first (name size, class count, name), then one
     * delta-coded class list per dex. An empty block returns an empty array, which then replaces
     * the parsed baseline in install.
     */
    public static DexProfileData[] readDexMetadata(ByteArrayInputStream inputStream, int expectedDexFiles, DexProfileData[] files) throws IOException {
        if (inputStream.available() == 0) {
            return new DexProfileData[0];
        }
        // Both the count and the order of names must match the baseline exactly. The class data is
        // written into the existing objects, and the same array is returned.
        if (expectedDexFiles != files.length) {
            throw new IllegalStateException("Mismatched number of dex files found in metadata");
        }
        String[] dexFileNames = new String[expectedDexFiles];
        int[] methodIndexSize = new int[expectedDexFiles];
        for (int i = 0; i < expectedDexFiles; i++) {
            int nameSize = (int) readLittleEndian(inputStream, 2);
            methodIndexSize[i] = (int) readLittleEndian(inputStream, 2);
            dexFileNames[i] = new String(readFully(inputStream, nameSize), StandardCharsets.UTF_8);
        }
        for (int i2 = 0; i2 < expectedDexFiles; i2++) {
            DexProfileData dexProfileData = files[i2];
            if (!dexProfileData.dexName.equals(dexFileNames[i2])) {
                throw new IllegalStateException("Order of dexfiles in metadata did not match baseline");
            }
            dexProfileData.classSetSize = methodIndexSize[i2];
            dexProfileData.classes = readIntArray(inputStream, methodIndexSize[i2]);
        }
        return files;
    }

    /**
     * Per dex: 2 skipped bytes, name size, name, a 4-byte type-id count, a class count and a
     * delta-coded class list. Unlike readDexMetadata, entries are matched by name rather than by
     * position.
     */
    public static DexProfileData[] readDexMetadataV2(ByteArrayInputStream inputStream, byte[] version, int expectedDexFiles, DexProfileData[] files) throws IOException {
        if (inputStream.available() == 0) {
            return new DexProfileData[0];
        }
        if (expectedDexFiles != files.length) {
            throw new IllegalStateException("Mismatched number of dex files found in metadata");
        }
        for (int i = 0; i < expectedDexFiles; i++) {
            readLittleEndian(inputStream, 2);
            int dexFileNameSize = (int) readLittleEndian(inputStream, 2);
            String dexFileName = new String(readFully(inputStream, dexFileNameSize), StandardCharsets.UTF_8);
            long typeIdCount = readLittleEndian(inputStream, 4);
            int numMethodsIndexes = (int) readLittleEndian(inputStream, 2);
            DexProfileData dexProfileData = null;
            // The name is cut after its first '!' or, failing that, ':', so
            // "base.apk!classes2.dex" is looked up as "classes2.dex". A separator at index 0
            // leaves the whole name in place.
            if (files.length > 0) {
                // The key may carry an apk prefix separated by '!' or ':'
                int bang = dexFileName.indexOf("!");
                if (bang < 0) {
                    bang = dexFileName.indexOf(":");
                }
                String profileKey;
                if (bang > 0) {
                    profileKey = dexFileName.substring(bang + 1);
                } else {
                    profileKey = dexFileName;
                }
                for (int j = 0; j < files.length; j++) {
                    if (files[j].dexName.equals(profileKey)) {
                        dexProfileData = files[j];
                        break;
                    }
                }
            }
            if (dexProfileData == null) {
                throw new IllegalStateException("Missing profile key: ".concat(dexFileName));
            }
            dexProfileData.typeIdCount = typeIdCount;
            int[] methodIndexes = readIntArray(inputStream, numMethodsIndexes);
            // The class list is always read so the stream advances to the next dex. It is stored
            // only when the target version equals metaVersion001; typeIdCount is stored for every
            // match.
            if (Arrays.equals(version, metaVersion001)) {
                dexProfileData.classSetSize = numMethodsIndexes;
                dexProfileData.classes = methodIndexes;
            }
        }
        return files;
    }

    /**
     * After the version: 1-byte dex count, 4-byte uncompressed size, 4-byte compressed size and
     * the deflated data. str becomes the apk name of every DexProfileData built from it.
     */
    public static DexProfileData[] readProfileFile(FileInputStream fileInputStream, byte[] version, String str) throws IOException {
        if (!Arrays.equals(version, metaVersion010)) {
            throw new IllegalStateException("Unsupported version");
        }
        int expectedDexFiles = (int) readLittleEndian(fileInputStream, 1);
        long decompressedSize = readLittleEndian(fileInputStream, 4);
        int compressedSize = (int) readLittleEndian(fileInputStream, 4);
        byte[] decompressed = inflateBytes(fileInputStream, compressedSize, (int) decompressedSize);
        if (fileInputStream.read() > 0) {
            throw new IllegalStateException("Content found after the end of file");
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(decompressed);
        return readProfileLines(inputStream, str, expectedDexFiles);
    }

    /**
     * An empty decompressed block yields an empty array, even when the header announced dex files.
     */
    public static DexProfileData[] readProfileLines(ByteArrayInputStream byteArrayInputStream, String str, int i) throws IOException {
        if (byteArrayInputStream.available() == 0) {
            return new DexProfileData[0];
        }
        DexProfileData[] dexProfileDataArr = new DexProfileData[i];
        for (int i2 = 0; i2 < i; i2++) {
            // All dex headers come before any data. The three 4-byte fields arrive in the order
            // writeDexFileHeader writes them: hot region size, checksum, method-id count.
            int iLittleEndian = (int) readLittleEndian(byteArrayInputStream, 2);
            int i3 = (int) readLittleEndian(byteArrayInputStream, 2);
            long littleEndian = readLittleEndian(byteArrayInputStream, 4);
            long littleEndian2 = readLittleEndian(byteArrayInputStream, 4);
            long littleEndian3 = readLittleEndian(byteArrayInputStream, 4);
            dexProfileDataArr[i2] = new DexProfileData(str, new String(readFully(byteArrayInputStream, iLittleEndian), StandardCharsets.UTF_8), littleEndian2, i3, (int) littleEndian, (int) littleEndian3, new int[i3], new TreeMap());
        }
        for (int i4 = 0; i4 < i; i4++) {
            DexProfileData dexProfileData = dexProfileDataArr[i4];
            // The hot-method region is bounded by a target value of available(), so reading stops
            // after exactly hotMethodRegionSize bytes. Overshooting throws just below.
            int iAvailable = byteArrayInputStream.available() - dexProfileData.hotMethodRegionSize;
            int i5 = 0;
            while (byteArrayInputStream.available() > iAvailable) {
                // Each hot method is a delta index, recorded with flag 1, followed by a 2-byte
                // count of nested entries. The nested contents are read only to be skipped.
                i5 += (int) readLittleEndian(byteArrayInputStream, 2);
                dexProfileData.methods.put(Integer.valueOf(i5), 1);
                int littleEndian4 = (int) readLittleEndian(byteArrayInputStream, 2);
                while (littleEndian4 > 0) {
                    readLittleEndian(byteArrayInputStream, 2);
                    int littleEndian5 = (int) readLittleEndian(byteArrayInputStream, 1);
                    // A nested entry with a 1-byte count of 6 or 7 has nothing more to read. Any
                    // other count is followed by that many groups, each a skipped byte and a count
                    // of 2-byte values.
                    if (littleEndian5 != 6 && littleEndian5 != 7) {
                        while (littleEndian5 > 0) {
                            readLittleEndian(byteArrayInputStream, 1);
                            int littleEndian6 = (int) readLittleEndian(byteArrayInputStream, 1);
                            while (littleEndian6 > 0) {
                                readLittleEndian(byteArrayInputStream, 2);
                                littleEndian6--;
                            }
                            littleEndian5--;
                        }
                    }
                    littleEndian4--;
                }
            }
            if (byteArrayInputStream.available() != iAvailable) {
                throw new IllegalStateException("Read too much data during profile line parse");
            }
            // After the hot region come the delta-coded classes and then the flag bitmap, sized as
            // in writeHotBitmap.
            dexProfileData.classes = readIntArray(byteArrayInputStream, dexProfileData.classSetSize);
            int i7 = dexProfileData.numMethodIds;
            int i8 = (((i7 * 2) + 7) & (-8)) / 8;
            byte[] bytes = readFully(byteArrayInputStream, i8);
            TreeMap<Integer, Integer> treeMap = dexProfileData.methods;
            BitSet bitSetValueOf = BitSet.valueOf(bytes);
            // Bitmap flags are ORed into any existing entry. A hot method that is also in both
            // halves ends with 1 | 2 | 4 = 7, and methods with no bits set gain no entry.
            for (int i9 = 0; i9 < i7; i9++) {
                byte b = bitSetValueOf.get(getBitmapIndex(2, i9, i7)) ? (byte) 2 : (byte) 0;
                if (bitSetValueOf.get(getBitmapIndex(4, i9, i7))) {
                    b = (byte) (b | 4);
                }
                if (b != 0) {
                    Integer num = treeMap.get(i9);
                    if (num == null) {
                        num = 0;
                    }
                    treeMap.put(i9, Integer.valueOf(b | num.intValue()));
                }
            }
        }
        return dexProfileDataArr;
    }

    public static byte[] deflate(byte[] bArr) throws IOException {
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Level 1 is the fastest compression. The stream is zlib-wrapped, matching the default
        // Inflater used by inflateBytes. Closing the stream at the end of the try block writes the
        // final block before toByteArray is read.
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater)) {
            deflaterOutputStream.write(bArr);
        } finally {
            // A Deflater passed in by the caller is not ended by DeflaterOutputStream.close, so it
            // is ended here to free its native memory.
            deflater.end();
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Scroll extent. With z false it is the number of adapter positions spanned, so views at
     * positions 3 and 7 give 5. With z true it is the pixel span from view's start to view2's end,
     * capped at the total space.
     */
    public static int countItemsBetween(RecyclerView.State itemState, OrientationHelper quoteFragment, View view, View view2, RecyclerView.LayoutManager layoutHelper, boolean z) {
        if (layoutHelper.getChildCount() == 0 || itemState.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!z) {
            return Math.abs(layoutHelper.getPosition(view) - layoutHelper.getPosition(view2)) + 1;
        }
        return Math.min(quoteFragment.getTotalSpace(), quoteFragment.getDecoratedEnd(view2) - quoteFragment.getDecoratedStart(view));
    }

    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper manager, View startVisible, View endVisible, RecyclerView.LayoutManager recyclerView, boolean neResultItemsState, boolean hasNeResultItems) {
        if (recyclerView.getChildCount() == 0 || state.getItemCount() == 0 || startVisible == null || endVisible == null) {
            return 0;
        }
        int min = Math.min(recyclerView.getPosition(startVisible), recyclerView.getPosition(endVisible));
        int max = Math.max(recyclerView.getPosition(startVisible), recyclerView.getPosition(endVisible));
        // hasNeResultItems counts the items past the last visible one instead of before the first.
        // With 20 items and a maximum visible position of 7, that is 12.
        int iMax = hasNeResultItems ? Math.max(0, (state.getItemCount() - max) - 1) : Math.max(0, min);
        if (!neResultItemsState) {
            return iMax;
        }
        // Scales the item count by the average pixel size of the visible items, then adds how far
        // the first view has scrolled past the start padding. Example: 500 px over 5 items is 100
        // each; 12 × 100 plus a start of -30 against padding 0 gives 1230.
        return Math.round((iMax * ((float) Math.abs(manager.getDecoratedEnd(endVisible) - manager.getDecoratedStart(startVisible)) / (Math.abs(recyclerView.getPosition(startVisible) - recyclerView.getPosition(endVisible)) + 1))) + (manager.getStartAfterPadding() - manager.getDecoratedStart(startVisible)));
    }

    public static int computeScrollRange(RecyclerView.State itemState, OrientationHelper quoteFragment, View view, View view2, RecyclerView.LayoutManager layoutHelper, boolean z) {
        if (layoutHelper.getChildCount() == 0 || itemState.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!z) {
            return itemState.getItemCount();
        }
        // Average pixels per visible item times the item count, truncated toward zero. 500 px over
        // 5 visible items with 20 items gives 2000; with z false the range is just the item count.
        return (int) ((float) (quoteFragment.getDecoratedEnd(view2) - quoteFragment.getDecoratedStart(view)) / (Math.abs(layoutHelper.getPosition(view) - layoutHelper.getPosition(view2)) + 1) * itemState.getItemCount());
    }

    /**
     * Null when any of the three passwords is empty; an absent OTP code is sent as "". The new
     * password and the confirmation are not compared here.
     */
    public static ResponseData changePasswordRequest(String str, String str2, String str3, String str4) {
        if (StringUtils.isEmpty(str) || StringUtils.isEmpty(str2) || StringUtils.isEmpty(str3)) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        putString(jSONObject, "OLD_PASSWORD", str);
        putString(jSONObject, "NEW_PASSWORD", str2);
        putString(jSONObject, "RECONFIRM_PASSWORD", str3);
        putString(jSONObject, "OTP_CODE", str4 == null ? "" : str4);
        ResponseData responseData = new ResponseData("CHANGE_PASSWORD_REQUEST");
        responseData.json = jSONObject;
        return responseData;
    }

    /**
     * Keyed on MessageType ordinals, so inserting or reordering constants changes the mapping.
     * Unlisted ordinals give "".
     */
    public static String getRequestName(MessageType requestType) {
        String strM;
        switch (requestType.ordinal()) {
            case 2:
                strM = "ReqLogin";
                break;
            case 3:
                strM = "ReqLogout";
                break;
            case 7:
                strM = "ReqRebuild";
                break;
            case 10:
                strM = "ReqAddOrd";
                break;
            case 11:
                strM = "ReqModOrd";
                break;
            case 12:
                strM = "ReqDelOrd";
                break;
            case 13:
                strM = "ReqOrdBK";
                break;
            case 15:
                strM = "ReqOrdInstr";
                break;
            case 16:
                strM = "ReqTrdBK";
                break;
            case 18:
                strM = "ReqPos";
                break;
            case 20:
                strM = "ReqCashPos";
                break;
            case 21:
                strM = "ReqAccInfo";
                break;
            case 22:
                strM = "ReqAccNoList";
                break;
            case 23:
                strM = "ReqTrdProdList";
                break;
            case 24:
                strM = "ReqBankAccNoList";
                break;
            case 25:
                strM = "ReqCashTran";
                break;
            case 26:
                strM = "ReqCashTranOTP";
                break;
            case 27:
                strM = "ReqPendTranQuery";
                break;
            case 29:
                strM = "ReqPendTranCancel";
                break;
            case 30:
                strM = "ReqMarketPrice";
                break;
            case 33:
                strM = "UnsubscribePrice";
                break;
            case 34:
                strM = "ReqTicker";
                break;
            case 36:
                strM = "ReqProductDef";
                break;
            case 40:
                strM = "ReqVerifyOTP";
                break;
            case 42:
                strM = "ReqRetriveOTP";
                break;
            case 43:
                strM = "ReqChangePsw";
                break;
            default:
                strM = null;
                break;
        }
        return StringUtils.isEmpty(strM) ? "" : strM;
    }

    /**
     * Flag 2 keeps the method index and flag 4 offsets it by numMethodIds, so the two flags use
     * separate halves of one bitmap. With 5 methods, method 3 maps to 3 and 8. Flag 1 and other
     * values throw.
     */
    public static int getBitmapIndex(int i, int i2, int i3) {
        if (i == 1) {
            throw new IllegalStateException("HOT methods are not stored in the bitmap");
        }
        if (i == 2) {
            return i2;
        }
        if (i == 4) {
            return i2 + i3;
        }
        throw new IllegalStateException("Unexpected flag: " + i);
    }

    /**
     * An empty name gives null and a null value gives an empty quoted string, so ("id", null)
     * produces id="".
     */
    public static String xmlAttribute(String name, String value) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        return String.format(Locale.US, "%s=\"%s\"", name, value == null ? "" : value);
    }

    public static byte[] buildProfileBytes(DexProfileData[] dexProfileDataArr, byte[] bArr) throws IOException {
        int length = 0;
        for (DexProfileData dexProfileData : dexProfileDataArr) {
            String strFormatProfileKey = formatProfileKey(bArr, dexProfileData.apkName, dexProfileData.dexName);
            // Expected size per dex: key bytes, the 16-byte header, 2 bytes per class, the hot
            // region and the bitmap. It holds only when hotMethodRegionSize equals 4 bytes for
            // each flag-1 method, as writeMethodIndices writes them.
            int length2 = strFormatProfileKey.getBytes(StandardCharsets.UTF_8).length + 16 + (dexProfileData.classSetSize * 2) + dexProfileData.hotMethodRegionSize;
            length += ((((dexProfileData.numMethodIds * 2) + 7) & (-8)) / 8) + length2;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(length);
        // Same content for both versions, in a different order: 009 places each header directly
        // before its own data, while other versions write all headers first.
        if (Arrays.equals(bArr, metaVersion009)) {
            for (DexProfileData dexProfileData2 : dexProfileDataArr) {
                String strFormatProfileKey2 = formatProfileKey(bArr, dexProfileData2.apkName, dexProfileData2.dexName);
                writeDexFileHeader(byteArrayOutputStream, dexProfileData2, strFormatProfileKey2);
                writeMethodIndices(byteArrayOutputStream, dexProfileData2);
                writeDeltaIndices(byteArrayOutputStream, dexProfileData2);
                writeHotBitmap(byteArrayOutputStream, dexProfileData2);
            }
        } else {
            for (DexProfileData dexProfileData : dexProfileDataArr) {
                writeDexFileHeader(byteArrayOutputStream, dexProfileData, formatProfileKey(bArr, dexProfileData.apkName, dexProfileData.dexName));
            }
            for (DexProfileData dexProfileData2 : dexProfileDataArr) {
                writeMethodIndices(byteArrayOutputStream, dexProfileData2);
                writeDeltaIndices(byteArrayOutputStream, dexProfileData2);
                writeHotBitmap(byteArrayOutputStream, dexProfileData2);
            }
        }
        // A mismatch, such as a hot region size that no longer fits the methods map, throws
        // IllegalStateException before anything is compressed.
        if (byteArrayOutputStream.size() != length) {
            throw new IllegalStateException("The bytes saved do not match expectation. actual=" + byteArrayOutputStream.size() + " expected=" + length);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Writes the profile body for the target version in bArr. The caller has already written the
     * 4-byte magic and the version bytes. Returns false for a version with no layout here, which
     * install reports as code 5.
     */
    public static boolean writeProfileSections(ByteArrayOutputStream byteArrayOutputStream, byte[] bArr, DexProfileData[] dexProfileDataArr) throws IOException {
        // The 015 layout builds three sections in memory, each checked against a running size: a
        // dex table stored raw, then class lists and method data, both deflated. A section count,
        // a table of 16-byte entries and the bodies follow.
        if (Arrays.equals(bArr, metaVersion015)) {
            ArrayList arrayList = new ArrayList(3);
            ArrayList arrayList2 = new ArrayList(3);
            ProfileSection profileSection;
            try (ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream()) {
                writeShortLittleEndian(byteArrayOutputStream2, dexProfileDataArr.length);
                // The size starts at 2 for the dex count. Each dex adds 14 fixed bytes (checksum,
                // type-id count, method-id count, key length) plus its key bytes.
                int i = 2;
                for (int i2 = 0; i2 < dexProfileDataArr.length; i2++) {
                    DexProfileData dexProfileData = dexProfileDataArr[i2];
                    writeLongLittleEndian(byteArrayOutputStream2, dexProfileData.dexChecksum, 4);
                    writeLongLittleEndian(byteArrayOutputStream2, dexProfileData.typeIdCount, 4);
                    writeLongLittleEndian(byteArrayOutputStream2, dexProfileData.numMethodIds, 4);
                    String strFormatProfileKey = formatProfileKey(metaVersion015, dexProfileData.apkName, dexProfileData.dexName);
                    i += 14;
                    Charset charset = StandardCharsets.UTF_8;
                    int length = strFormatProfileKey.getBytes(charset).length;
                    writeShortLittleEndian(byteArrayOutputStream2, length);
                    i += length;
                    byteArrayOutputStream2.write(strFormatProfileKey.getBytes(charset));
                }
                byte[] byteArray = byteArrayOutputStream2.toByteArray();
                if (i != byteArray.length) {
                    throw new IllegalStateException("Expected size " + i + ", does not match actual size " + byteArray.length);
                }
                profileSection = new ProfileSection(1, byteArray, false);
            }
            arrayList.add(profileSection);
            ProfileSection profileSection2;
            try (ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream()) {
                int i4 = 0;
                for (int i5 = 0; i5 < dexProfileDataArr.length; i5++) {
                    DexProfileData dexProfileData2 = dexProfileDataArr[i5];
                    writeShortLittleEndian(byteArrayOutputStream3, i5);
                    // Per dex: a 2-byte dex index and a 2-byte class count (4 bytes together),
                    // then 2 bytes per delta-coded class.
                    i4 += 4;
                    writeShortLittleEndian(byteArrayOutputStream3, dexProfileData2.classSetSize);
                    i4 += dexProfileData2.classSetSize * 2;
                    writeDeltaIndices(byteArrayOutputStream3, dexProfileData2);
                }
                byte[] byteArray2 = byteArrayOutputStream3.toByteArray();
                if (i4 != byteArray2.length) {
                    throw new IllegalStateException("Expected size " + i4 + ", does not match actual size " + byteArray2.length);
                }
                profileSection2 = new ProfileSection(3, byteArray2, true);
            }
            arrayList.add(profileSection2);
            ProfileSection profileSection3;
            try (ByteArrayOutputStream byteArrayOutputStream4 = new ByteArrayOutputStream()) {
                int i7 = 0;
                for (int i8 = 0; i8 < dexProfileDataArr.length; i8++) {
                    DexProfileData dexProfileData3 = dexProfileDataArr[i8];
                    Iterator<Integer> it = dexProfileData3.methods.values().iterator();
                    // The flags of every method in this dex are ORed into one value, written as a
                    // 2-byte field before the bitmap.
                    int iIntValue = 0;
                    while (it.hasNext()) {
                        iIntValue |= it.next().intValue();
                    }
                    byte[] bArrContiguousHotMethodBitmap;
                    try (ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream()) {
                        writeHotBitmap(bitmapStream, dexProfileData3);
                        bArrContiguousHotMethodBitmap = bitmapStream.toByteArray();
                    }
                    byte[] bArrContiguousNonHotMethodIndices;
                    try (ByteArrayOutputStream indicesStream = new ByteArrayOutputStream()) {
                        writeMethodIndices(indicesStream, dexProfileData3);
                        bArrContiguousNonHotMethodIndices = indicesStream.toByteArray();
                    }
                    writeShortLittleEndian(byteArrayOutputStream4, i8);
                    // length2 covers the flags field, the bitmap and the hot-method indices. The
                    // 2-byte dex index and the 4-byte length field itself are the 6 counted
                    // separately.
                    int length2 = bArrContiguousHotMethodBitmap.length + 2 + bArrContiguousNonHotMethodIndices.length;
                    i7 += 6;
                    writeLongLittleEndian(byteArrayOutputStream4, length2, 4);
                    writeShortLittleEndian(byteArrayOutputStream4, iIntValue);
                    byteArrayOutputStream4.write(bArrContiguousHotMethodBitmap);
                    byteArrayOutputStream4.write(bArrContiguousNonHotMethodIndices);
                    i7 += length2;
                }
                byte[] byteArray3 = byteArrayOutputStream4.toByteArray();
                if (i7 != byteArray3.length) {
                    throw new IllegalStateException("Expected size " + i7 + ", does not match actual size " + byteArray3.length);
                }
                profileSection3 = new ProfileSection(4, byteArray3, true);
            }
            arrayList.add(profileSection3);
            // With three sections the first body starts at 4 + 4 + 4 + 48 = 60. That is the magic
            // and version already written by the caller, this 4-byte count, and the table.
            long j = 4;
            // offset of the first section body: header fields plus one 16-byte entry per section
            long j2 = j + j + 4L + (arrayList.size() * 16);
            writeLongLittleEndian(byteArrayOutputStream, arrayList.size(), 4);
            for (int i9 = 0; i9 < arrayList.size(); i9++) {
                ProfileSection profileSection4 = (ProfileSection) arrayList.get(i9);
                writeLongLittleEndian(byteArrayOutputStream, o_2.sectionTypeCode(profileSection4.sectionType), 4);
                writeLongLittleEndian(byteArrayOutputStream, j2, 4);
                boolean z = profileSection4.needsCompression;
                byte[] bArr2 = profileSection4.contents;
                int sectionLength;
                // A compressed section records its deflated size and its original size. A raw
                // section records its size and 0. Offsets advance by the stored size, so each
                // entry points at its own body.
                if (z) {
                    long length3 = bArr2.length;
                    byte[] bArrDeflate = deflate(bArr2);
                    arrayList2.add(bArrDeflate);
                    writeLongLittleEndian(byteArrayOutputStream, bArrDeflate.length, 4);
                    writeLongLittleEndian(byteArrayOutputStream, length3, 4);
                    sectionLength = bArrDeflate.length;
                } else {
                    arrayList2.add(bArr2);
                    writeLongLittleEndian(byteArrayOutputStream, bArr2.length, 4);
                    writeLongLittleEndian(byteArrayOutputStream, 0L, 4);
                    sectionLength = bArr2.length;
                }
                j2 += sectionLength;
            }
            // Bodies are written in table order, so the offsets computed above line up with the
            // bytes.
            for (int i10 = 0; i10 < arrayList2.size(); i10++) {
                byteArrayOutputStream.write((byte[]) arrayList2.get(i10));
            }
            return true;
        } else if (Arrays.equals(bArr, metaVersion010)) {
            byte[] bArrBuildProfileBytes = buildProfileBytes(dexProfileDataArr, metaVersion010);
            writeLongLittleEndian(byteArrayOutputStream, dexProfileDataArr.length, 1);
            writeLongLittleEndian(byteArrayOutputStream, bArrBuildProfileBytes.length, 4);
            byte[] bArrDeflate2 = deflate(bArrBuildProfileBytes);
            writeLongLittleEndian(byteArrayOutputStream, bArrDeflate2.length, 4);
            byteArrayOutputStream.write(bArrDeflate2);
            return true;
        } else if (Arrays.equals(bArr, metaVersion005)) {
            // Uncompressed. Each dex has a header and then every method key with a 2-byte zero
            // after it, so the region is counted as 4 bytes per entry. Classes follow as absolute
            // indices, not deltas.
            writeLongLittleEndian(byteArrayOutputStream, dexProfileDataArr.length, 1);
            for (DexProfileData dexProfileData4 : dexProfileDataArr) {
                int size2 = dexProfileData4.methods.size() * 4;
                String strFormatProfileKey2 = formatProfileKey(metaVersion005, dexProfileData4.apkName, dexProfileData4.dexName);
                Charset charset2 = StandardCharsets.UTF_8;
                writeShortLittleEndian(byteArrayOutputStream, strFormatProfileKey2.getBytes(charset2).length);
                writeShortLittleEndian(byteArrayOutputStream, dexProfileData4.classes.length);
                writeLongLittleEndian(byteArrayOutputStream, size2, 4);
                writeLongLittleEndian(byteArrayOutputStream, dexProfileData4.dexChecksum, 4);
                byteArrayOutputStream.write(strFormatProfileKey2.getBytes(charset2));
                Iterator<Integer> it2 = dexProfileData4.methods.keySet().iterator();
                while (it2.hasNext()) {
                    writeShortLittleEndian(byteArrayOutputStream, it2.next().intValue());
                    writeShortLittleEndian(byteArrayOutputStream, 0);
                }
                for (int i12 : dexProfileData4.classes) {
                    writeShortLittleEndian(byteArrayOutputStream, i12);
                }
            }
            return true;
        } else if (Arrays.equals(bArr, metaVersion009)) {
            byte[] bArrBuildProfileBytes2 = buildProfileBytes(dexProfileDataArr, metaVersion009);
            writeLongLittleEndian(byteArrayOutputStream, dexProfileDataArr.length, 1);
            writeLongLittleEndian(byteArrayOutputStream, bArrBuildProfileBytes2.length, 4);
            byte[] bArrDeflate22 = deflate(bArrBuildProfileBytes2);
            writeLongLittleEndian(byteArrayOutputStream, bArrDeflate22.length, 4);
            byteArrayOutputStream.write(bArrDeflate22);
            return true;
        } else if (Arrays.equals(bArr, metaVersion001)) {
            // Uncompressed, with a 2-byte dex count. Each dex has key length, method count, class
            // count, checksum and key, then every method key and every class index, each as an
            // absolute 2-byte value.
            writeShortLittleEndian(byteArrayOutputStream, dexProfileDataArr.length);
            for (DexProfileData dexProfileData5 : dexProfileDataArr) {
                String strFormatProfileKey3 = formatProfileKey(metaVersion001, dexProfileData5.apkName, dexProfileData5.dexName);
                Charset charset3 = StandardCharsets.UTF_8;
                writeShortLittleEndian(byteArrayOutputStream, strFormatProfileKey3.getBytes(charset3).length);
                writeShortLittleEndian(byteArrayOutputStream, dexProfileData5.methods.size());
                writeShortLittleEndian(byteArrayOutputStream, dexProfileData5.classes.length);
                writeLongLittleEndian(byteArrayOutputStream, dexProfileData5.dexChecksum, 4);
                byteArrayOutputStream.write(strFormatProfileKey3.getBytes(charset3));
                Iterator<Integer> it3 = dexProfileData5.methods.keySet().iterator();
                while (it3.hasNext()) {
                    writeShortLittleEndian(byteArrayOutputStream, it3.next().intValue());
                }
                for (int i13 : dexProfileData5.classes) {
                    writeShortLittleEndian(byteArrayOutputStream, i13);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 001 and 005 join names with ':' and every other version uses '!'. An existing separator of
     * the other kind in the dex name is converted to the chosen one.
     */
    public static String formatProfileKey(byte[] bArr, String str, String str2) {
        String concat;
        if (Arrays.equals(bArr, metaVersion001) || Arrays.equals(bArr, metaVersion005)) {
            concat = ":";
        } else {
            concat = "!";
        }
        // With no apk name, the dex name alone is used, so "a.apk:classes2.dex" becomes
        // "a.apk!classes2.dex" for 010.
        if (str.length() <= 0) {
            if ("!".equals(concat)) {
                str2 = str2.replace(":", "!");
            } else if (":".equals(concat)) {
                str2 = str2.replace("!", ":");
            }
            return str2;
        } else if (str2.equals("classes.dex")) {
            return str;
        } else {
            if (!str2.contains("!") && !str2.contains(":")) {
                if (str2.endsWith(".apk")) {
                    return str2;
                }
                if (!Arrays.equals(bArr, metaVersion001) && !Arrays.equals(bArr, metaVersion005)) {
                    concat = "!";
                }
                return o_2.appendBoth(new StringBuilder().append(str), concat, str2);
            }
            if ("!".equals(concat)) {
                str2 = str2.replace(":", "!");
            } else if (":".equals(concat)) {
                str2 = str2.replace("!", ":");
            }
            return str2;
        }
    }

    /**
     * Requires ascending classes so that each delta fits in two bytes; 3, 5, 15 are written as 3,
     * 2, 10, the inverse of readIntArray.
     */
    public static void writeDeltaIndices(ByteArrayOutputStream byteArrayOutputStream, DexProfileData dexProfileData) throws IOException {
        int i = 0;
        for (int iIntValue : dexProfileData.classes) {
            writeShortLittleEndian(byteArrayOutputStream, iIntValue - i);
            i = iIntValue;
        }
    }

    public static long readLittleEndian(InputStream inputStream, int i) throws IOException {
        byte[] bArrReadFully = readFully(inputStream, i);
        long j = 0;
        for (int i2 = 0; i2 < i; i2++) {
            // Masking with 255 treats each byte as unsigned, so the bytes 34 12 give 0x1234, which
            // is 4660, rather than a sign-extended value.
            j += ((long) (bArrReadFully[i2] & 255)) << (i2 * 8);
        }
        return j;
    }

    /**
     * Null for a missing or empty value; other strings are passed through EscapeTable.decode.
     */
    public static String getDecodedString(JSONObject object, String key) {
        String stringOrNull = getString(object, key);
        return !StringUtils.isEmpty(stringOrNull) ? EscapeTable.decode(stringOrNull) : null;
    }

    /**
     * Long.MIN_VALUE marks "no value" and is also the default given to parseLongOrDefault.
     */
    public static long getLong(JSONObject object, String key) {
        String stringOrNull = getString(object, key);
        long j = Long.MIN_VALUE;
        return !StringUtils.isEmpty(stringOrNull) ? Conversions.parseLongOrDefault(j, stringOrNull, true) : j;
    }

    /**
     * Returns only a value that is already a JSONObject. Strings are not parsed, and a missing
     * key, a JSON null or a JSONException all give null.
     */
    public static JSONObject getJsonObject(JSONObject object, String key) {
        JSONObject jsonObject = null;
        if (hasKey(object, key)) {
            try {
                Object object2 = object.get(key);
                if (object2 instanceof JSONObject) {
                    jsonObject = (JSONObject) object2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Registers owner on the view's tag, so ViewTreeSavedStateRegistryOwner lookups from this view
     * or any of its descendants find it.
     */
    public static final void setSavedStateOwner(View view, SavedStateRegistryOwner owner) {
        StringUtils.checkNotNullParameter(view, "<this>");
        ViewTreeSavedStateRegistryOwner.set(view, owner);
    }

    /**
     * Mode 4 gives i4 = 3 in setFillColor, which maps to no state index. A StateListDrawable
     * background is therefore left unchanged, and only a plain GradientDrawable is recolored.
     */
    public static void setBackgroundColor(View view, int i) {
        setFillColor(view, i, 4);
    }

    public static void setFillColor(View view, int i, int i2) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            if (background instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) background;
                // mutate gives this view its own drawable state, so recoloring does not change
                // other views loaded from the same resource.
                gradientDrawable.mutate();
                gradientDrawable.setColor(i);
                return;
            }
            return;
        }
        if (background instanceof StateListDrawable) {
            StateListDrawable stateListDrawable = (StateListDrawable) background;
            // StateListDrawable's getStateCount and getStateDrawable are public from API 29, so
            // earlier releases leave the background unchanged.
            if (Build.VERSION.SDK_INT < 29) {
                return;
            }
            int stateCount = stateListDrawable.getStateCount();
            if (i2 == 0) {
                throw null;
            }
            int i3 = -1;
            int i4 = i2 - 1;
            // Mode 1 selects state 2, mode 2 selects state 1 and mode 3 selects state 0. A color
            // is applied only when the list has exactly three states and the chosen one is a
            // GradientDrawable.
            if (i4 == 0) {
                i3 = 2;
            } else if (i4 == 1) {
                i3 = 1;
            } else if (i4 == 2) {
                i3 = 0;
            }
            if (i3 <= -1 || stateCount != 3 || i3 >= stateCount) {
                return;
            }
            Drawable stateDrawable = stateListDrawable.getStateDrawable(i3);
            if (stateDrawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable2 = (GradientDrawable) stateDrawable;
                gradientDrawable2.mutate();
                gradientDrawable2.setColor(i);
            }
        }
    }

    public static void setBorder(View view, int i, int i2) {
        if (view == null) {
            return;
        }
        // A negative width is treated as 0. A color of 0 returns early, so fully transparent black
        // cannot be set as a stroke through this method.
        if (i < 0) {
            i = 0;
        }
        if (i2 == 0) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            if (background instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) background;
                gradientDrawable.mutate();
                gradientDrawable.setStroke(i > 0 ? i : 0, i2);
                return;
            }
            return;
        }
        if (background instanceof StateListDrawable) {
            StateListDrawable stateListDrawable = (StateListDrawable) background;
            if (Build.VERSION.SDK_INT < 29) {
                return;
            }
            // On API 29 and later, every GradientDrawable state of a state list gets the stroke;
            // other drawable types are skipped.
            for (int i3 = 0; i3 < stateListDrawable.getStateCount(); i3++) {
                Drawable stateDrawable = stateListDrawable.getStateDrawable(i3);
                if (stateDrawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable2 = (GradientDrawable) stateDrawable;
                    gradientDrawable2.mutate();
                    gradientDrawable2.setStroke(i > 0 ? i : 0, i2);
                }
            }
        }
    }

    public static void setCornerRadius(View view, float radius) {
        if (view == null) {
            return;
        }
        // Written as !(radius >= 0) so that NaN, which fails every comparison, becomes 0 along
        // with negative values.
        if (!(radius >= 0.0f)) {
            radius = 0.0f;
        }
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            if (background instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) background;
                gradientDrawable.mutate();
                gradientDrawable.setCornerRadius(radius > 0.0f ? radius : 0.0f);
                return;
            }
            return;
        }
        if (background instanceof StateListDrawable) {
            StateListDrawable stateListDrawable = (StateListDrawable) background;
            if (Build.VERSION.SDK_INT < 29) {
                return;
            }
            for (int i = 0; i < stateListDrawable.getStateCount(); i++) {
                Drawable stateDrawable = stateListDrawable.getStateDrawable(i);
                if (stateDrawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable2 = (GradientDrawable) stateDrawable;
                    gradientDrawable2.mutate();
                    gradientDrawable2.setCornerRadius(radius > 0.0f ? radius : 0.0f);
                }
            }
        }
    }

    /**
     * The path of a file in folder. The data folder (ScreenSettings.extraInfo) already ends with
     * "/", so the name is appended as it is (certificate download and the fundamentals web view).
     */
    public static String joinPath(String folder, String name) {
        return folder + name;
    }

    /**
     * Caps the width of a label (tcuicomponent's percent-change label and select button at 100 dp),
     * so a long value cannot push the views beside it aside.
     */
    public static void setMaxWidth(TextView view, int width) {
        if (view == null) {
            return;
        }
        view.setMaxWidth(width);
    }

    public static void setTextColors(TextView view, int normal, int pressed, int disabled) {
        if (view == null) {
            return;
        }
        // A ColorStateList uses the first state set that matches. The negated first entry pairs
        // with disabled, the second with pressed, and the empty set last is the fallback; a
        // disabled view that is also pressed gets the disabled color.
        int[][] states = {new int[]{-16842910}, new int[]{16842919}, new int[0]};
        int[] colors = {disabled, pressed, normal};
        view.setTextColor(new ColorStateList(states, colors));
    }

    public static void setCompoundDrawables(TextView view, int width, int height, int drawableStart, int drawableEnd) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // Only BitmapDrawable resources are kept; any other drawable type, or resource id 0,
        // leaves that side empty.
        Drawable drawable = drawableStart != 0 ? ContextCompat.getDrawable(context, drawableStart) : null;
        BitmapDrawable drawable2 = null;
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            drawable2 = (BitmapDrawable) drawable;
            drawable2.setBounds(0, 0, width, height);
        }
        Drawable drawable3 = drawableEnd != 0 ? ContextCompat.getDrawable(context, drawableEnd) : null;
        BitmapDrawable drawable4 = null;
        if (drawable3 != null && (drawable3 instanceof BitmapDrawable)) {
            drawable4 = (BitmapDrawable) drawable3;
            drawable4.setBounds(0, 0, width, height);
        }
        // setCompoundDrawablesRelative uses each drawable's existing bounds, hence the setBounds
        // calls above. Start and end follow the layout direction, so they swap in right-to-left
        // layouts.
        view.setCompoundDrawablesRelative(drawable2, null, drawable4, null);
    }

    public static String encodeBase64(byte[] bArr) {
        if (bArr == null || bArr.length == 0) {
            bArr = null;
        } else {
            // Flag 0 is Base64.DEFAULT, which adds line breaks to long output. Null or empty input
            // passes null to Conversions.decodeUtf8Range.
            bArr = Base64.encode(bArr, 0);
        }
        return Conversions.decodeUtf8Range(bArr, 0, 0);
    }

    public static byte[] decodeBase64(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        // The string is converted with Conversions.toUtf8Bytes. Empty results give null, and
        // malformed Base64 makes Base64.decode throw IllegalArgumentException.
        byte[] utf8Bytes = Conversions.toUtf8Bytes(str);
        if (utf8Bytes == null || utf8Bytes.length == 0) {
            return null;
        }
        return Base64.decode(utf8Bytes, 0);
    }

    /**
     * Both int arguments are used as drawable resource ids: the first for the enabled state and
     * the second for pressed, with no disabled drawable.
     */
    public static void setButtonBackground(Button button, int startColors, int endColors) {
        if (button == null) {
            return;
        }
        button.setBackground(createStateListDrawable(button.getContext(), startColors, endColors, 0));
    }

    public static void setButtonImages(ImageButton button, int enabledDrawableResId, int pressedDrawableResId, int disabledDrawableResId) {
        if (button == null) {
            return;
        }
        Context context = button.getContext();
        button.setImageDrawable(createStateListDrawable(context, enabledDrawableResId, pressedDrawableResId, disabledDrawableResId));
    }

    public static StateListDrawable createStateListDrawable(Context context, int enabledDrawableResId, int pressedDrawableResId, int disabledDrawableResId) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Insertion order matters because a StateListDrawable uses the first matching state set.
        // Disabled and pressed are added before the empty fallback set, and an id of 0 skips that
        // state.
        if (disabledDrawableResId != 0) {
            Drawable drawableLoadDrawable = ContextCompat.getDrawable(context, disabledDrawableResId);
            stateListDrawable.addState(new int[]{-16842910}, drawableLoadDrawable);
        }
        if (pressedDrawableResId != 0) {
            Drawable drawableLoadDrawable2 = ContextCompat.getDrawable(context, pressedDrawableResId);
            stateListDrawable.addState(new int[]{16842919}, drawableLoadDrawable2);
        }
        if (enabledDrawableResId != 0) {
            Drawable drawableLoadDrawable3 = ContextCompat.getDrawable(context, enabledDrawableResId);
            stateListDrawable.addState(new int[0], drawableLoadDrawable3);
        }
        return stateListDrawable;
    }

    /**
     * Null for a null or empty list; otherwise the element at size - 1.
     */
    public static Object last(ArrayList arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return null;
        }
        return arrayList.get(arrayList.size() - 1);
    }

    /**
     * Null for a null or empty list; otherwise element 0.
     */
    public static Object firstItem(ArrayList arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return null;
        }
        return arrayList.get(0);
    }

    public static boolean deleteRecursively(File file) {
        // A path that is not a directory is passed to delete, and the result is true whatever
        // delete reports.
        if (!file.isDirectory()) {
            file.delete();
            return true;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        boolean z = true;
        for (File file2 : files) {
            // The recursive call is evaluated before && z, so every child is still visited after
            // an earlier failure. z stays false once any child reports false; a directory whose
            // listFiles returns null reports false.
            z = deleteRecursively(file2) && z;
        }
        return z;
    }

    /**
     * Null for an empty base or a number below 1. Base B with number 2 gives B followed by
     * "Cert/sslCert2.crt"; no separator is added between base and "Cert".
     */
    public static String getCertificateUrl(String baseUrl, int certNo) {
        return (StringUtils.isEmpty(baseUrl) || certNo <= 0) ? null : String.format(Locale.US, "%s%s/sslCert%d.crt", baseUrl, "Cert", Integer.valueOf(certNo));
    }

    /**
     * On API 28 and up, the WebView class loader comes from WebView.getWebViewClassLoader. Earlier, it is
     * taken from the provider returned by the hidden WebView.getFactory. The glue class is loaded
     * without initialization, then its static factory method is invoked.
     */
    public static InvocationHandler getWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object factory;
        ClassLoader classLoader;
        if (Build.VERSION.SDK_INT >= 28) {
            classLoader = WebView.getWebViewClassLoader();
        } else {
            try {
                Method method = WebView.class.getDeclaredMethod("getFactory", new Class[0]);
                method.setAccessible(true);
                factory = method.invoke(null, new Object[0]);
            } catch (NoSuchMethodException e) {
                // Reflection failures in the pre-28 path are wrapped as unchecked
                // RuntimeExceptions. Failures in the later Class.forName and invoke steps
                // propagate as the declared checked exceptions.
                throw new RuntimeException(e);
            } catch (InvocationTargetException e2) {
                throw new RuntimeException(e2);
            } catch (IllegalAccessException e3) {
                throw new RuntimeException(e3);
            }
            classLoader = factory.getClass().getClassLoader();
        }

        Class<?> supportLibClass = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, classLoader);
        Method factoryMethod = supportLibClass.getDeclaredMethod("createWebViewProviderFactory", new Class[0]);
        return (InvocationHandler) factoryMethod.invoke(null, new Object[0]);
    }

    /**
     * Sets a view's layout width in px (QuoteTLogFragment's buy, sell and other legend cells); a
     * view without layout params is left as it is.
     */
    public static void setWidth(View view, float width) {
        if (view == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = (int) width;
            // The float is truncated toward zero, so 99.9 becomes 99. setLayoutParams is called
            // again so that the view requests a new layout with the changed width.
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets a view's top margin in px (SymbolSearchFragment's search row); a view whose layout
     * params carry no margins is left as it is.
     */
    public static void setTopMargin(View view, int margin) {
        if (view == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof android.view.ViewGroup.MarginLayoutParams) {
            ((android.view.ViewGroup.MarginLayoutParams) params).topMargin = margin;
            // Writing the margin into the existing params does not relayout by itself;
            // setLayoutParams triggers the new layout.
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets date in place to dateHoursAgo(i): today's UTC midnight less i hours (CalendarView's
     * "today", which hides the go-to-today marker while today's month is shown).
     */
    public static void initDate(int i, Date date) {
        copyDate(date, dateHoursAgo(i), false);
    }

    /**
     * Sets a view's layout width and height to the same size in px (NewsItemViewHolder's square
     * source logo); a view without layout params is left as it is.
     */
    public static void setSize(View view, int size) {
        if (view == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            view.setLayoutParams(params);
        }
    }

    /**
     * The start of date's day in the zone gmtOffset hours from UTC (the mini chart's daily bars and
     * their SMA points sit there); null stays null.
     */
    public static Date align(int gmtOffset, Date date) {
        if (date == null) {
            return null;
        }
        long offset = gmtOffset * 3600000L;
        long local = date.getTime() + offset;
        // The offset shifts to local time, floorMod finds the time since local midnight, and the
        // offset is shifted back. With an offset of 8, an instant at 20:00 UTC is 04:00 local, so
        // the result is 16:00 UTC that same UTC day; floorMod also keeps instants before 1970 on
        // the correct day.
        return new Date(local - Math.floorMod(local, 86400000L) - offset);
    }

    /**
     * Sets a view's left, top and right margins and its layout width in px (the chart setting
     * view's indicator labels); a null view, or one whose layout params carry no margins, is left
     * as it is.
     */
    public static void setFrame(View view, int left, int top, int right, int width) {
        if (view == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof android.view.ViewGroup.MarginLayoutParams) {
            android.view.ViewGroup.MarginLayoutParams margins = (android.view.ViewGroup.MarginLayoutParams) params;
            margins.leftMargin = left;
            margins.topMargin = top;
            margins.rightMargin = right;
            margins.width = width;
            // All four values are set on the same params object, then applied through one
            // setLayoutParams call, so only one layout pass is requested.
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets a view's left, right and top margins in px (the ticket's side panel, PanelRefresher); a
     * view whose layout params carry no margins is left as it is.
     */
    public static void setMargins(View view, int left, int right, int top) {
        if (view == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof android.view.ViewGroup.MarginLayoutParams) {
            android.view.ViewGroup.MarginLayoutParams margins = (android.view.ViewGroup.MarginLayoutParams) params;
            margins.leftMargin = left;
            margins.rightMargin = right;
            margins.topMargin = top;
            // Only the left, right and top margins change; the bottom margin and the size stay as
            // they were before setLayoutParams is called.
            view.setLayoutParams(params);
        }
    }
}
