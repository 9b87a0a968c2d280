package viewactions;

import app.base.BasePageFragment;
import app.base.MxBaseFragment;
import app.base2.BaseFragment;
import app.base2.ViewUpdateTask;
import app.enums.ConnectionState;
import app.res.AnimRes;
import app.res.EquityViewFragment;
import app.util.MarketUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import java.util.List;

public final class FragmentNavigationTask implements Runnable {
  public final Fragment fragment;
  public final boolean animate;
  public final int mode;
  public final RootMXViewCtrl controller;

  @Override
  public final void run() {
    int defaultState = RootMXViewCtrl.DEFAULT_STATE;
    int mode = this.mode;
    boolean animate = this.animate;
    Fragment fragment = this.fragment;
    RootMXViewCtrl rootMXViewCtrl = this.controller;
    switch (mode) {
      case 0:
        // remove the top fragment of the stack and bring the previous one back
        FragmentManager manager = rootMXViewCtrl.getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        int size = fragments.size();
        if (size > 1) {
          Fragment top = fragments.size() == 0 ? null : fragments.get(fragments.size() - 1);
          Fragment previous = fragments.get(size - 2);
          if (fragment == null || fragment == top) {
            MarketUtils.runOnUiThread(new FragmentNavigationTask(rootMXViewCtrl, top, false, 1));
            rootMXViewCtrl.popPage();
            rootMXViewCtrl.refreshMenu();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            if (animate) {
              transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
            }
            transaction.remove(top);
            transaction.commit();
            if (animate) {
              MarketUtils.runOnUiThread(new ViewUpdateTask(previous, true, 3));
            }
          }
        }
        break;
      default:
        // restore a shown fragment or release a removed one
        rootMXViewCtrl.getClass();
        if (fragment != null) {
          if (animate) {
            if (fragment instanceof BaseFragment) {
              BaseFragment baseFragment = (BaseFragment) fragment;
              // The page a new page is pushed over: BaseFragment's pause walk (onPause, the R8 u1)
              // and stop walk (onStop, y1) over it and its children.
              baseFragment.dispatchPause();
              baseFragment.dispatchStop();
            }
          } else if (fragment instanceof BasePageFragment) {
            BasePageFragment basePageFragment = (BasePageFragment) fragment;
            basePageFragment.resetLoadFlag();
            if (basePageFragment.pageHost == rootMXViewCtrl) {
              basePageFragment.pageHost = null;
            }
          } else if (fragment instanceof EquityViewFragment) {
            // no cleanup for this page type
          } else if (fragment instanceof MxBaseFragment) {
            if (rootMXViewCtrl.appConfig.g2ffConnStatus == ConnectionState.WaitOTP) {
              MarketUtils.runInBackground(new ControllerActionTask(rootMXViewCtrl, 6));
            }
            if (rootMXViewCtrl.appConfig.g2sofConnStatus == ConnectionState.WaitOTP) {
              MarketUtils.runInBackground(new ControllerActionTask(rootMXViewCtrl, 7));
            }
            if (rootMXViewCtrl.appConfig.tradeReqStatus == ConnectionState.WaitOTP) {
              MarketUtils.runInBackground(new ControllerActionTask(rootMXViewCtrl, 8));
            }
          }
        }
        break;
    }
  }

  public FragmentNavigationTask(RootMXViewCtrl rootMXViewCtrl, Fragment fragment, boolean animate, int mode) {
    this.mode = mode;
    this.controller = rootMXViewCtrl;
    this.fragment = fragment;
    this.animate = animate;
  }
}
