package app.ui3;

import android.view.ViewGroup;

import androidx.fragment.app.v_2;

/**
 * Pairs a fragment with its slot index and host container.
 */
@SuppressWarnings("unused")
public final class FragmentSlot {
    public int index;
    public v_2 fragment;
    public ViewGroup container;
}
