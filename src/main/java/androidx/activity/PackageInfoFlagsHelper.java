/*
 * Supplies the PackageManager flag object with no bits set, for package lookups that need only
 * default information.
 */
package androidx.activity;

import android.content.pm.PackageManager;

public abstract class PackageInfoFlagsHelper {
    public static PackageManager.PackageInfoFlags defaultFlags() {
        PackageManager.PackageInfoFlags of;
        // Zero flags request default package info.
        of = PackageManager.PackageInfoFlags.of(0L);
        return of;
    }
}
