/*
 * Shows one PriceRecord in an EvnoTraDetailsDataView and keeps that view in step with the page
 * lifecycle. The record arrives through onExtraData, which EvnoTraFragment calls on a newly
 * created page before showing it as a popover, so the view usually does not exist yet at that
 * point. onViewCreated stores the found view in viewHolder, onStart binds the record through
 * onBeforeStart, and onStop clears the binding through onAfterStop. Language and card colour
 * changes are passed on to the same view.
 */
package evnotra;

import app.base.BasePageFragment;
import app.enums.CardColor;
import app.enums.PageType;
import app.lang.Language;
import app.order.PriceRecord;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.o_2;
import androidx.fragment.app.j1_2;

import com.taltelin.mobilecore.workspace.trade.evnotra.EvnoTraDetailsDataView;

public class EvnoTraDetailsFragment extends BasePageFragment {
    public final j1_2 viewHolder = new j1_2((o_2) null);
    /**
     * The record being shown; null means there is nothing to show. Its stock code is mirrored into
     * pendingKey.
     */
    public PriceRecord details = null;

    public EvnoTraDetailsFragment() {
        super();
        mainType = PageType.EvnoTraDetails;
    }

    /// region Override Methods ///

    @Override
    public final void onBeforeStart() {
        isPaused = true;
        // The data view is only bound in onViewCreated, so every access checks for null before use.
        EvnoTraDetailsDataView view = (EvnoTraDetailsDataView) viewHolder.g;
        if (view != null) {
            view.setDataContext(details);
        }
    }

    @Override
    public final void onShown() { }

    @Override
    public final void onExtraData(final Object data) {
        // A new call first clears pendingKey, so an argument that is not a record leaves details
        // null and pendingKey empty.
        if (details != null) {
            details = null;
            pendingKey = "";
        }
        if (data instanceof PriceRecord) {
            PriceRecord record = (PriceRecord) data;
            details = record;
            pendingKey = details.stockCode;
        }
        // The record may come before the view exists; onViewCreated does not rebind it, so it shows
        // only once a later hook calls setDataContext.
        EvnoTraDetailsDataView view = (EvnoTraDetailsDataView) viewHolder.g;
        if (view != null) {
            view.setDataContext(details);
        }
    }

    @Override
    public final void onAfterStop() {
        super.onAfterStop();
        EvnoTraDetailsDataView view = (EvnoTraDetailsDataView) viewHolder.g;
        if (view != null) {
            // Binding null on stop keeps the view from showing the record while the page is
            // stopped. details itself is kept, so the next onStart binds the same record again.
            view.setDataContext(null);
        }
    }

    @Override
    public final void onSettingsChanged(final Language language) {
        // The title is refreshed even when the data view is not bound yet.
        updateTitleLabel();
        EvnoTraDetailsDataView view = (EvnoTraDetailsDataView) viewHolder.g;
        if (view != null) {
            view.setLanguage(language);
        }
    }

    /// endregion ///

    /// region View Events ///

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onMainEvent(final CardColor cardColor) {
        super.onMainEvent(cardColor);
        EvnoTraDetailsDataView view = (EvnoTraDetailsDataView) viewHolder.g;
        if (view != null) {
            view.applyTextColors(cardColor);
        }
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment framework
        // adds the returned view itself.
        return inflater.inflate(
                LayoutIds.rightsubscriptiondetails_view_ctrl,
                container, false);
    }

    @Override
    public final void onDestroy() { super.onDestroy(); }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onBeforeStart rebinds details to the view.
        onBeforeStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stop cleanup runs after the framework's onStop, matching onStart, which runs
        // onBeforeStart after super.
        onAfterStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is looked up by id. If the layout has no such id, the holder gets null and
        // every hook above skips the view.
        viewHolder.g = (EvnoTraDetailsDataView) view.findViewById(ViewIds.pairView_EvnoTraItem);
    }

    /// endregion ///
}
