package app.base2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Base fragment that passes start, stop, resume and pause on to the child fragments in
 * childFragments. Children that are not BaseFragment are skipped.
 */
public class BaseFragment
        extends androidx.fragment.app.v_2 {

    public final ArrayList childFragments = new ArrayList();

    public boolean childrenStarted = false;

    public final void dispatchStart() {
        // Set before this fragment's own callback and before its children run, so all of them
        // already see the started state.
        childrenStarted = true;
        u1();

        // The list lock is held for the whole recursive walk. Children start after their parent.
        synchronized (childFragments) {
            int countX = childFragments.size();
            if (countX > 0) {
                for (androidx.fragment.app.v_2 fgmt : (ArrayList<androidx.fragment.app.v_2>) childFragments) {
                    if (fgmt instanceof BaseFragment) {
                        ((BaseFragment) fgmt).dispatchStart();
                    }
                }
            }
        }
    }

    public final void dispatchStop() {
        // This fragment stops before its children.
        v1();

        synchronized (childFragments) {
            int countX = childFragments.size();
            if (countX > 0) {
                for (androidx.fragment.app.v_2 fgmt : (ArrayList<androidx.fragment.app.v_2>) childFragments) {
                    if (fgmt instanceof BaseFragment) {
                        ((BaseFragment) fgmt).dispatchStop();
                    }
                }
            }
        }

        // Cleared only after every child has stopped.
        childrenStarted = false;
    }

    public final void dispatchResume() {
        // This fragment resumes before its children.
        x1();

        synchronized (childFragments) {
            int countX = childFragments.size();
            if (countX > 0) {
                for (androidx.fragment.app.v_2 fgmt : (ArrayList<androidx.fragment.app.v_2>) childFragments) {
                    if (fgmt instanceof BaseFragment) {
                        ((BaseFragment) fgmt).dispatchResume();
                    }
                }
            }
        }
    }

    public final void dispatchPause() {
        // This fragment pauses before its children.
        y1();

        synchronized (childFragments) {
            int countX = childFragments.size();
            if (countX > 0) {
                for (androidx.fragment.app.v_2 fgmt : (ArrayList<androidx.fragment.app.v_2>) childFragments) {
                    if (fgmt instanceof BaseFragment) {
                        ((BaseFragment) fgmt).dispatchPause();
                    }
                }
            }
        }
    }


    /* Overrides */

    @Override
    public void n1(Context ctx) {
        super.n1(ctx);
    }

    @Override
    public View p1(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void z1(View view, Bundle savedInstanceState) {
    }

    @Override
    public void r1() {
        this.H = true;
    }

    @Override
    public void u1() {
        this.H = true;
    }

    @Override
    public void v1() {
        this.H = true;
    }

    @Override
    public void x1() {
        this.H = true;
    }

    @Override
    public void y1() {
        this.H = true;
    }
}
