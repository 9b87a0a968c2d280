/*
 * Page fragment that shows a warrant list for one quote under a titled header. onCreateView
 * inflates the layout and keeps the title and list views in viewRefs; onViewCreated then makes
 * this fragment the list's presenter. The quote arrives through onObjectChanged and is handed to
 * the list while the page is resumed, given again in onResume and cleared from the list in onStop.
 * Language, scale and theme hooks restyle only the title view.
 */
package app.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCMxWntView;

import app.base.BasePageFragment;
import app.enums.CardColor;
import app.lang.Language;
import app.model3.Quote2;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.root.RootHolder;
import app.util.ColorUtil;
import app.util.MarketUtils;

public class WarrantViewFragment extends BasePageFragment {

    public final WarrantViews viewRefs= new WarrantViews();
    /**
     * The quote to show, or null when the last object given was not a Quote2; kept across stop and
     * resume so onResume can hand it back to the list.
     */
    public Quote2 dataContext = null;
    @Override
    public final void onPageReady() {
    }

    @Override
    public final void onSettingsChanged(Language lang) {
        // updateTitleLabel runs first, then the title view is set to the warrant link title text.
        updateTitleLabel();
        TextView titleView = (TextView) this.viewRefs.titleView;
        if (titleView != null){
            titleView.setText(MarketUtils.getStringRes(StringResIds.LBL_TITLE_WNTLINK));
        }
    }

    @Override
    public final void onScaleChanged(float scale) {
        TextView titleView = (TextView) this.viewRefs.titleView;
        if (titleView != null) {
            ColorUtil.setTextSizeCompat(titleView, MarketUtils.getFontSize(DimenIds.fontsize_small), true);
        }
    }

    @Override
    public final void onMainEvent(CardColor color) {
        super.onMainEvent(color);
        TextView titleView = (TextView) this.viewRefs.titleView;
        if (titleView != null) {
            titleView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }
    }

    public WarrantViewFragment() {
    }
    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        final ViewGroup controlLayout = (ViewGroup) inflater.inflate(LayoutIds.mx_warrant_view_ctrl, container, false);
        // The inflated layout is also stored in the shared RootHolder.rootView, replacing whatever
        // root was stored before.
        RootHolder.rootView= controlLayout;

        this.viewRefs.titleView = (TextView) controlLayout.findViewById(ViewIds.lblTitle);
        this.viewRefs.listView = (UCMxWntView) controlLayout.findViewById(ViewIds.viewBoxList);
        return controlLayout;
    }
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public final void onObjectChanged(Object data, boolean notify) {
        // A non-Quote2 object stores null, which with notify set and the page resumed clears the
        // list's data.
        dataContext = data instanceof Quote2 ? (Quote2) data : null;
        if(notify){
            // With notify false, or before the view is ready, only the field is stored; the list
            // picks it up in onResume.
            if (this.isResumed) {
                UCMxWntView listView = (UCMxWntView) this.viewRefs.listView;
                if (listView != null) {
                    listView.setDataContext(this.dataContext);
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        UCMxWntView listView = (UCMxWntView) this.viewRefs.listView;
        // The list is given the stored quote on each resume, including a null one.
        if (listView != null) {
            listView.setDataContext(this.dataContext);
        }
    }
    @Override
    public final void onStop() {
        super.onStop();
        UCMxWntView listView = (UCMxWntView) this.viewRefs.listView;
        // Clearing the list's data here pairs with onResume, so a stopped page's list holds no
        // quote.
        if (listView != null) {
            listView.setDataContext(null);
        }
    }
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UCMxWntView listView = (UCMxWntView) this.viewRefs.listView;
        // Set only after onCreateView has filled viewRefs; without a list view no presenter is
        // assigned.
        if (listView != null) {
            listView.presenter = this;
        }
    }
}
