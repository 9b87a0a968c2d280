/*
 * Static helpers that forward to the Bundle getters that take a Class argument, returning the
 * value stored under key and checked against clazz. Because the results use raw Class and
 * collection types, the caller has to cast them to the element type.
 */
package app.compat;

import android.os.Bundle;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BundleCompat {

    public static Object getParcelable(Bundle bundle, String key, Class clazz) {
        return bundle.getParcelable(key, clazz);
    }

    public static Object[] getParcelableArray(Bundle bundle, String key, Class clazz) {
        return bundle.getParcelableArray(key, clazz);
    }

    public static ArrayList getParcelableArrayList(Bundle bundle, String key, Class clazz) {
        return bundle.getParcelableArrayList(key, clazz);
    }

    public static Serializable getSerializable(Bundle bundle, String key, Class clazz) {
        return bundle.getSerializable(key, clazz);
    }

    public static SparseArray getSparseParcelableArray(Bundle bundle, String key, Class clazz) {
        return bundle.getSparseParcelableArray(key, clazz);
    }
}
