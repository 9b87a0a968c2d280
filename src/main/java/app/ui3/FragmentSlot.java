/*
 * Plain mutable holder pairing an index with a Fragment and a ViewGroup.
 */
package app.ui3;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

@SuppressWarnings("unused")
public final class FragmentSlot {
    public int index;
    public Fragment fragment;
    public ViewGroup container;
}
