/*
 * Holds what one asset load needs: the asset path and file, an executor, a callback, and a byte
 * array chosen once from the running API level. openAssetStream opens an asset through its file
 * descriptor and reports compressed assets to the callback. dispatchResult hands a token and its
 * result to the executor.
 */
package app.layout;

import android.content.res.AssetManager;
import android.os.Build;

import androidx.activity.m_2;
import app.threading.SerialExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetLoader {
    public DexProfileData[] fonts;
    public byte[] fontData;
    public boolean loaded = false;
    public final Executor executor;
    public final LoadCallback callback;
    public final String assetPath;
    public final File assetFile;
    public final byte[] cachedBytes;

    public AssetLoader(AssetManager assets, SerialExecutor executor, LoadCallback callback, String path, File assetFile) {
        this.executor = executor;
        this.callback = callback;
        this.assetPath = path;
        this.assetFile = assetFile;
        byte[] bytes = null;
        // Version bytes for the running API level; stays null outside 24..34
        if (Build.VERSION.SDK_INT <= 34) {
            switch (Build.VERSION.SDK_INT) {
                case 24:
                case 25:
                    bytes = DateUtils.metaVersion001;
                    break;
                case 26:
                    bytes = DateUtils.metaVersion005;
                    break;
                case 27:
                    bytes = DateUtils.metaVersion009;
                    break;
                case 28:
                case 29:
                case 30:
                    bytes = DateUtils.metaVersion010;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    bytes = DateUtils.metaVersion015;
                    break;
            }
        }
        // Null on API levels below 24 or above 34, so callers must allow for a missing array.
        this.cachedBytes = bytes;
    }

    /**
     * Returns null when openFd throws FileNotFoundException; when that exception's message
     * mentions "compressed", the callback hears of it first. Android cannot open a descriptor for
     * an asset stored compressed in the package. Any other IOException is passed on to the caller.
     */
    public final FileInputStream openAssetStream(AssetManager assets, String path) throws IOException {
        try {
            android.content.res.AssetFileDescriptor descriptor = assets.openFd(path);
            return descriptor.createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                 callback.onCompressedAsset();
            }
            return null;
        }
    }

    /**
     * Runs the result on the given executor; the SerialExecutor that install passes delivers it at
     * once on the calling thread.
     */
    public final void dispatchResult(int token, Serializable result) {
        m_2 action = new m_2(this, token, result, 2);
        executor.execute(action);
    }
}
