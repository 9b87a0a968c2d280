/*
 * A Fragment base class that forwards pause, resume, start and stop through a tree of child
 * fragments kept in childFragments. Each dispatch method first calls this fragment's own callback,
 * then walks the list under its lock and recurses into every child that is also a BaseFragment.
 * Children of any other type are skipped. childrenPaused covers the span from the start of
 * dispatchPause to the end of dispatchResume.
 */
package app.base2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BaseFragment
        extends androidx.fragment.app.Fragment {

    /**
     * Raw list of child fragments that also serves as the lock for each dispatch walk; entries
     * that are not BaseFragment are ignored.
     */
    public final ArrayList childFragments = new ArrayList();

    /**
     * True from the start of dispatchPause until every child has finished dispatchResume.
     */
    public boolean childrenPaused = false;

    public final void dispatchPause() {
        // Set before this fragment's own callback and before its children run, so all of them
        // already see the paused state.
        childrenPaused = true;
        onPause();

        // The list lock is held for the whole recursive walk. Children pause after their parent.
        synchronized (childFragments) {
            // The walk is parent first and depth first: for children A and B, where A has a child
            // C, the order is this fragment, A, C, B.
            int countX = childFragments.size();
            if (countX > 0) {
                for (androidx.fragment.app.Fragment fgmt : (ArrayList<androidx.fragment.app.Fragment>) childFragments) {
                    if (fgmt instanceof BaseFragment) {
                        ((BaseFragment) fgmt).dispatchPause();
                    }
                }
            }
        }
    }

    /**
     * Resumes this fragment before its children, the same parent-first order that pause uses.
     */
    public final void dispatchResume() {
        onResume();

        synchronized (childFragments) {
            int countX = childFragments.size();
            if (countX > 0) {
                for (androidx.fragment.app.Fragment fgmt : (ArrayList<androidx.fragment.app.Fragment>) childFragments) {
                    if (fgmt instanceof BaseFragment) {
                        ((BaseFragment) fgmt).dispatchResume();
                    }
                }
            }
        }

        // Cleared only after every child has resumed.
        childrenPaused = false;
    }

    public final void dispatchStart() {
        // This fragment starts before its children.
        onStart();

        synchronized (childFragments) {
            int countX = childFragments.size();
            if (countX > 0) {
                for (androidx.fragment.app.Fragment fgmt : (ArrayList<androidx.fragment.app.Fragment>) childFragments) {
                    if (fgmt instanceof BaseFragment) {
                        ((BaseFragment) fgmt).dispatchStart();
                    }
                }
            }
        }
    }

    /**
     * Stops the parent before its children, so each child runs onStop after its parent has already
     * stopped.
     */
    public final void dispatchStop() {
        onStop();

        synchronized (childFragments) {
            int countX = childFragments.size();
            if (countX > 0) {
                for (androidx.fragment.app.Fragment fgmt : (ArrayList<androidx.fragment.app.Fragment>) childFragments) {
                    if (fgmt instanceof BaseFragment) {
                        ((BaseFragment) fgmt).dispatchStop();
                    }
                }
            }
        }
    }


    /* Overrides */

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    /**
     * Returning null leaves the fragment without a view unless a subclass overrides this.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
