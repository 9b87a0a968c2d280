package androidx.activity;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class s_2 {
    public static PackageManager.PackageInfoFlags b() {
        PackageManager.PackageInfoFlags of;
        // Zero flags request default package info.
        of = PackageManager.PackageInfoFlags.of(0L);
        return of;
    }

    public static OnBackInvokedCallback d(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static void i(OnBackInvokedDispatcher onBackInvokedDispatcher, a0_2 callback) {
        // 1000000 is PRIORITY_OVERLAY, so this callback runs before default-priority ones.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
