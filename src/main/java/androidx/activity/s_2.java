package androidx.activity;

import android.content.pm.PackageManager;

public abstract class s_2 {
    public static PackageManager.PackageInfoFlags b() {
        PackageManager.PackageInfoFlags of;
        // Zero flags request default package info.
        of = PackageManager.PackageInfoFlags.of(0L);
        return of;
    }
}
