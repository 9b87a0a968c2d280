/*
 * Stacks a list of ViewGroups vertically inside the single RelativeLayout of this ScrollView, and
 * can host a fragment in any of them. addGroupAt, addFragmentView and removeGroup change only the
 * bookkeeping, under locks. shareViews keeps the order, pendingRemovals the groups waiting to
 * leave, and viewConfigs a FragmentSlot per group with its container, fragment and fixed height.
 * syncFragments applies this to the view tree, chaining each group below the previous one, calls
 * relayoutGroups to size them and adds any fragment the FragmentManager lacks. Separately, whether
 * the scroll is near the bottom is pushed through applyState to the objects in lockedViews and to
 * scrollListener.
 */
package com.taltelin.mobilecore.tccustomctrl;

import app.base.BasePageFragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.o_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base2.ViewUpdateTask;
import app.binding.ButtonHolder;
import app.login.BaseView;
import app.refresh.RefreshListener;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.ui3.ActionTask;
import app.ui3.FragmentSlot;
import app.ui3.StateCallback;
import app.util.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompositeCtrl extends ScrollView {
    /**
     * Groups in display order, top to bottom; syncFragments, relayoutGroups and the add and remove
     * methods lock on this list while they use it.
     */
    public final ArrayList shareViews = new ArrayList();
    /**
     * Groups already dropped from shareViews whose views are still attached; syncFragments
     * detaches them from the content layout and empties the list.
     */
    public final ArrayList pendingRemovals = new ArrayList();
    /**
     * Objects whose state follows the near-bottom flag in onScrollChanged; each one appears once
     * and is handled by applyState.
     */
    public final ArrayList lockedViews = new ArrayList();
    /**
     * Maps each group to its FragmentSlot; the slot's index field holds the group's fixed height
     * in pixels, with 0 meaning none.
     */
    public final HashMap viewConfigs = new HashMap();
    public FragmentManager fragmentManager;
    public final ButtonHolder holder = new ButtonHolder((o_2) null);
    public boolean refreshEnabled = false;
    /**
     * Groups at positions below fixedCount do not add to the stretch offset in relayoutGroups;
     * with the default MAX_VALUE no group does, so a stretching last group gets the full view
     * height.
     */
    public int fixedCount = Integer.MAX_VALUE;
    public boolean stretchLast = true;
    public BasePageFragment scrollListener = null;
    /**
     * Last near-bottom result; onScrollChanged acts only when a new result differs from it.
     */
    public boolean scrolledDown = false;
    /**
     * When set, applyBackground leaves the content layout's background as it is.
     */
    public static boolean sSkipBackground;

    public CompositeCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void syncFragments() {
        // Detaches every queued group before the remaining groups are attached and chained, then
        // empties the queue so each group is detached once.
        synchronized (this.pendingRemovals) {
            if (this.pendingRemovals.size() > 0) {
                for(Object obj : this.pendingRemovals) {
                    this.getContentLayout().removeView((ViewGroup) obj);
                }

                this.pendingRemovals.clear();
            }
        }

        boolean needsCommit = false;
        int prevId = -1;
        synchronized (this.shareViews) {
            for(Object obj : this.shareViews) {

                int id = ((ViewGroup)obj).getId();
                // A group is attached only if no view with its id is already in the content
                // layout, which relies on ids being unique; addGroupAt gives a group with no id a
                // generated one.
                if (this.getContentLayout().findViewById(id) == null) {
                    this.getContentLayout().addView(((ViewGroup)obj));
                }

                // stack each group below the previous one
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ViewGroup)obj).getLayoutParams();
                // The old rule is cleared first so a group moved
                // to the front no longer sits under its former neighbour.
                params.removeRule(RelativeLayout.BELOW);
                // The first group gets no BELOW rule and sits at the top; for example, groups with
                // ids 11, 12 and 13 end with 12 below 11 and 13 below 12.
                if (prevId != -1) {
                    params.addRule(RelativeLayout.BELOW, prevId);
                }
                prevId = id;
            }
        }
        // Sizes are set after the rules, so relayoutGroups works on groups that are already
        // attached in their final order.
        this.relayoutGroups();

        if (this.fragmentManager != null) {
            List<Fragment> backPageVal = this.fragmentManager.getFragments();
            needsCommit = false;
            // One transaction collects every fragment the manager does not yet hold, placing each
            // into its container by the container's id. It is committed only if at least one
            // fragment was added, and it uses commit rather than commitAllowingStateLoss.
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();

            for(Object obj : viewConfigs.values()) {
                FragmentSlot config = (FragmentSlot) obj;
                if (config != null && config.fragment != null && !backPageVal.contains(config.fragment)) {
                    transaction.add(config.container.getId(), config.fragment);
                    needsCommit = true;
                }
            }

            if (needsCommit) {
                transaction.commit();
            }
        }

    }

    /**
     * Removes every fragment the manager holds, with state loss allowed.
     */
    public final void removeAllFragments() {
        if (fragmentManager != null) {
            List<Fragment> backPageVal = this.fragmentManager.getFragments();
            if (backPageVal != null && backPageVal.size() > 0) {
                FragmentTransaction iter = this.fragmentManager.beginTransaction();

                for(Object obj : backPageVal) {
                    iter.remove((Fragment) obj);
                }
                iter.commitAllowingStateLoss();

            }
        }
    }

    public final void removeGroup(ViewGroup value) {
        if (value != null) {
            if ((Object) value instanceof Fragment) {
                value = this.findGroupForFragment((Fragment) (Object) value);
            }

            if (value != null) {

                synchronized (this.shareViews) {
                    // Only a group that is still listed is handled: it leaves shareViews at once,
                    // while its view stays attached until syncFragments detaches it through
                    // pendingRemovals.
                    if (this.shareViews.contains(value)) {
                        this.shareViews.remove(value);
                        if (!pendingRemovals.contains(value)) {
                            pendingRemovals.add(value);
                        }

                        if (this.viewConfigs.containsKey(value)) {
                            FragmentSlot config = (FragmentSlot) this.viewConfigs.get(value);
                            if (config != null && config.fragment != null) {
                                // The fragment is removed right away rather than at the next sync;
                                // any exception from the transaction is ignored, so the slot below
                                // is still dropped.
                                try {
                                    if (this.fragmentManager != null) {
                                        FragmentTransaction tt = this.fragmentManager.beginTransaction();
                                        tt.remove(config.fragment);
                                        tt.commitAllowingStateLoss();
                                    }
                                } catch (Exception e) {}
                            }

                            this.viewConfigs.remove(value);
                        }
                    }
                }

            }
        }
    }

    public final void removeGroupAt(int index) {
        ViewGroup target = null;
        synchronized (this.shareViews) {
            // An index outside 0 to size minus 1 removes nothing; the group is read under the
            // lock, and removeGroup then takes the lock again itself.
            if (index >= 0 && index < this.shareViews.size()) {
                target = (ViewGroup) this.shareViews.get(index);
            }
        }

        if (target != null) {
            this.removeGroup(target);
        }
    }

    public final void addGroup(ViewGroup group) {
        // Integer.MAX_VALUE is clamped to the list size in addGroupAt, so this appends.
        this.addGroupAt(group, Integer.MAX_VALUE);
    }

    public final void addGroupAt(ViewGroup group, int pos) {
        if (group != null) {
            synchronized (this.shareViews) {
                // A group that is already listed stays where it is, so adding it again does not
                // move it.
                if (!this.shareViews.contains(group)) {
                    // -1 is View.NO_ID; syncFragments finds groups by id and chains them with
                    // BELOW rules on it, so each group needs a real id.
                    if (group.getId() == -1) {
                        group.setId(View.generateViewId());
                    }

                    int maxPos = this.shareViews.size();
                    // pos is clamped to the list size, so 9 into a list of 3 becomes 3; a negative
                    // pos is not clamped and makes ArrayList.add throw.
                    if (pos > maxPos) {
                        pos = maxPos;
                    }

                    this.shareViews.add(pos, group);
                    // Re-adding a group before the next syncFragments takes it off the removal
                    // queue, so it is not detached.
                    if (this.pendingRemovals.contains(group)) {
                        this.pendingRemovals.remove(group);
                    }

                    // A slot that already exists, such as the one addFragmentView registers with
                    // its fragment, is kept as it is.
                    if (!viewConfigs.containsKey(group)) {
                        ViewGroup.LayoutParams params = group.getLayoutParams();
                        if (params == null) {
                            // A group made in code (the ticket input, the panels) has no params
                            // yet; relayoutGroups and syncFragments need them before it is added.
                            group.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        }
                        // params still holds the value read before any default was set, so a group
                        // that had no params gets height 0. A positive layout height such as 240
                        // becomes the fixed height 240, while MATCH_PARENT (-1) and WRAP_CONTENT
                        // (-2) give 0.
                        int height = 0;
                        if (params != null) {
                            height = params.height;
                        }

                        HashMap configs = this.viewConfigs;
                        FragmentSlot config = new FragmentSlot();
                        config.fragment = null;
                        config.index = 0;
                        config.container = group;
                        config.index = height > 0 ? height : 0;
                        boolean isFrame = group instanceof FrameLayout;
                        config.fragment = null;
                        configs.put(group, config);
                    }
                }
            }
        }
    }

    public final ViewGroup findGroupForFragment(Fragment frag) {
        // Searches the slots linearly and compares fragments by identity; returns null for a null
        // fragment or for one held in no slot.
        if (frag == null) {
            return (ViewGroup) null;
        } else {
            ViewGroup container = null;

            for(Object obj : this.viewConfigs.values()) {
                FragmentSlot config = (FragmentSlot)obj;
                if (config.fragment != null && config.fragment == frag) {
                    container = config.container;
                    break;
                }
            }

            return container;
        }
    }

    public final int indexOfLayout(RelativeLayout layout) {
        if (layout == null) {
            return -1;
        } else {
            ViewGroup group = (ViewGroup) layout;
            if ((Object) group instanceof Fragment) {
                group = this.findGroupForFragment((Fragment) (Object) group);
            }

            // Gives the group's position in display order, or -1 when the layout is null or not
            // listed.
            return group != null ? this.shareViews.indexOf(group) : -1;
        }
    }

    public final RelativeLayout getContentLayout() {
        // Resolved once and cached in holder: the contentView child if the layout has one,
        // otherwise a new RelativeLayout that fills this view is created and added.
        if ((RelativeLayout) this.holder.contentLayout == null) {
            RelativeLayout layout = (RelativeLayout) this.findViewById(ViewIds.contentView);
            if (layout == null) {
                layout = new RelativeLayout(this.getContext());
                layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                this.addView((View)layout);
            }

            this.holder.contentLayout = layout;
        }

        return (RelativeLayout) this.holder.contentLayout;
    }

    public final void relayoutGroups() {
        synchronized (this.shareViews) {
            // Walks the groups in order, fixing each one's layout height and keeping yPos, the
            // summed height of counted groups, for the last group. For example, with fixedCount 1,
            // a view height of 1000 and fixed heights 200 and 300 before a stretching last group:
            // group 0 is not counted, group 1 brings yPos to 300, and the last group gets 1000 -
            // 300 = 700.
            int total = this.shareViews.size();
            int yPos = 0;

            for(int i = 0; i < total; ++i) {
                ViewGroup vg = (ViewGroup) this.shareViews.get(i);
                FragmentSlot config = null;
                if (this.viewConfigs.containsKey(vg)) {
                    config = (FragmentSlot) this.viewConfigs.get(vg);
                }

                // the last group may stretch over the remaining height
                boolean isLast = stretchLast && i == total - 1;
                int heightVal = config != null ? config.index : 0;
                if (isLast) {
                    heightVal = this.getHeight() - yPos;
                }

                ViewGroup.LayoutParams params = vg.getLayoutParams();
                // Groups sized WRAP_CONTENT, and non-last groups with no fixed height, keep their
                // layout params; only their measured height counts toward the offset.
                if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT || (!isLast && heightVal == 0)) {
                    // WRAP_CONTENT, or no fixed height: a zero layout height sizes to content
                    if (params.height == 0) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        vg.setLayoutParams(params);
                    }
                    // For these groups the measured height from the last layout pass is what gets
                    // added to yPos, not the layout height.
                    heightVal = vg.getMeasuredHeight();
                } else if (params.height != heightVal) {
                    // A fixed height, or the stretch height of the last group, is written only
                    // when it differs, which avoids a needless setLayoutParams.
                    params.height = heightVal;
                    vg.setLayoutParams(params);
                }

                if (i >= this.fixedCount) {
                    yPos += heightVal;
                }
            }
        }

        // Each relayout also posts an ActionTask on this view to run 500 ms later.
        postDelayed(new ActionTask(this, 0), 500L);

    }

    public void setFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
    }

    public final void setRefreshLayout(SwipeRefreshLayout layout, boolean smooth) {
        this.holder.refreshLayout = layout;
        // The refresh layout starts disabled and not refreshing; the smooth argument is stored in
        // refreshEnabled.
        this.refreshEnabled = smooth;
        if (layout != null) {
            layout.setRefreshing(false);
            ((SwipeRefreshLayout)this.holder.refreshLayout).setEnabled(false);
            ((SwipeRefreshLayout)this.holder.refreshLayout).setOnRefreshListener(new RefreshListener(2, this));
        }

    }

    public final void addFragmentView(Fragment fragment, int height, int position) {
        if (fragment != null) {
            ViewGroup existingContainer = this.findGroupForFragment(fragment);
            // A fragment that already has a slot is not placed again, whatever height or position
            // is passed.
            if (existingContainer == null) {
                // Heights of 0 or less become 0, so the container starts at layout height 0;
                // relayoutGroups then turns a non-last zero-height group into WRAP_CONTENT and
                // counts its measured height.
                height = height > 0 ? height : 0;
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                FrameLayout container = new FrameLayout(this.getContext());
                container.setId(View.generateViewId());
                container.setBackgroundColor(Color.TRANSPARENT);
                container.setLayoutParams(params);
                HashMap iter = this.viewConfigs;
                FragmentSlot config = new FragmentSlot();
                config.fragment = null;
                config.index = 0;
                config.container = (ViewGroup) container;
                config.index = height <= 0 ? 0 : height;
                config.fragment = fragment;
                // The slot with the fragment is stored before addGroupAt, so addGroupAt finds it
                // and does not replace it with an empty one; the next syncFragments adds the
                // fragment to the manager.
                iter.put((View) container, config);
                this.addGroupAt((ViewGroup) container, position);
            }
        }
    }

    public final void postScrollTo(boolean bottom) {
        MarketUtils.runOnUiThread(new ViewUpdateTask(this, bottom, 10));
    }

    public final void scrollToTop(boolean smooth) {
        if (smooth) {
            this.smoothScrollTo(0, 0);
        } else {
            this.scrollTo(0, 0);
        }

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change pushes the reset state (false, paused) to every locked object.
        this.restoreViews();
    }

    public final void setViewHeight(int height, Object viewObj) {
        if (viewObj == null) {
            return;
        }

        ViewGroup parent;
        // A fragment resolves to its container, a ViewGroup is used as is, and anything else
        // matches no slot.
        if (viewObj instanceof Fragment) {
            parent = this.findGroupForFragment((Fragment) viewObj);
        } else if (viewObj instanceof ViewGroup) {
            parent = (ViewGroup) viewObj;
        } else {
            parent = null;
        }

        if (this.viewConfigs.containsKey(parent)) {
            final FragmentSlot config = (FragmentSlot) this.viewConfigs.get(parent);
            // A height of 0 or less keeps the current one: with a fixed height of 300, passing 0
            // changes nothing, while passing 450 posts the change and stores 450 in the slot.
            int newHt = height > 0 ? height : config.index;
            if (newHt != config.index) {
                MarketUtils.runOnUiThread(new androidx.activity.m_2(parent, config, newHt, 10));
                config.index = newHt;
            }
        }
    }

    public final void applyBackground() {
        if (!sSkipBackground) {
            int bgColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION);
            this.getContentLayout().setBackgroundColor(bgColor);

        }
    }

    public final void lockView(Object value) {
        if (value != null) {
            synchronized (this.lockedViews) {
                if (!lockedViews.contains(value)) {
                    // A newly locked object gets state false with no pause right away; locking the
                    // same object twice does nothing.
                    applyState(value, false, false);
                    lockedViews.add(value);
                }
            }
        }
    }

    public final void unlockAll() {
        synchronized (this.lockedViews) {
            if (lockedViews.size() > 0) {
                // Clearing does not call applyState, so the objects keep whatever state they last
                // received.
                lockedViews.clear();
            }
        }
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Changes of 5 px or less are ignored. availableHeight is the space left below the
        // viewport: with a last child bottom of 2000, a height of 800 and t moving from 1180 to
        // 1195, it is 2000 - 1995 = 5, so the flag becomes true. Any upward move larger than 5 px
        // sets it false.
        int scrollDelta = Math.abs(t - oldt);
        int childCount = this.getChildCount();
        int availableHeight = this.getChildAt(childCount - 1).getBottom() - (t + this.getHeight());
        boolean enabled = false;
        if (scrollDelta > 5) {

            // scrolled down to within 10px of the bottom
            enabled = availableHeight <= 10 && t > oldt;
            if (enabled != this.scrolledDown) {
                this.scrolledDown = enabled;

                synchronized (this.lockedViews) {
                    for(Object obj : this.lockedViews) {
                        // While near the bottom, objects get state true with no pause; on leaving,
                        // they get false and are paused.
                        applyState(obj, this.scrolledDown, !this.scrolledDown);
                    }
                }

                // scrollListener is cast to StateCallback, so any object stored there must
                // implement it.
                if (this.scrollListener != null) {
                    ((StateCallback) this.scrollListener).notifyEnabled(this.scrolledDown);
                }
            }
        }

    }

    public final void restoreViews() {
        synchronized (this.lockedViews) {
            for(Object view : this.lockedViews) {
                applyState(view, false, true);
            }
        }
    }

    public ArrayList getShareViews() {
        // Returns a copy taken under the lock, so callers can iterate without holding the lock and
        // do not see later changes.
        ArrayList listeners = new ArrayList();
        synchronized (this.shareViews) {
            for(Object obj : this.shareViews) {
                listeners.add((ViewGroup)obj);
            }
        }
        return listeners;
    }

    public static void applyState(Object value, boolean state, boolean paused) {
        // state goes to the visibility or focus setter of the object's type, and paused adds a
        // call with false; null and other types are ignored.
        if (value != null) {
            if (value instanceof BasePageFragment) {
                ((BasePageFragment) value).onVisibleAllowed(state);
                if (paused) {
                    ((BasePageFragment) value).onVisibilityChanged(false);
                }
            } else if (value instanceof BaseView) {
                ((BaseView) value).onVisibilityChanged(state);
                if (paused) {
                    ((BaseView) value).onFocusChanged(false);
                }
            } else if (value instanceof UITableView) {
                ((UITableView) value).focused = state;
                if (paused) {
                    ((UITableView) value).onFocusChanged(false);
                }
            }
        }
    }

    /** Whether the host's expandable panel group is open; the equity ticket's PanelRefreshTask sets it before relaying the groups. */
    public boolean expanded = false;
}
