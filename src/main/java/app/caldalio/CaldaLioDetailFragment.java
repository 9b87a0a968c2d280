/*
 * Shows the details of one Holding in a details view found in the inflated layout. onExtraData
 * stores the incoming Holding and its marketCode as pendingKey, then pushes it to the view.
 * onStart rebinds the stored Holding through onBeforeStart, and onStop unbinds the view through
 * onAfterStop while keeping the Holding. Language and theme changes are forwarded to the view, and
 * every view call is skipped while the view has not been found.
 */
package app.caldalio;

import app.base.BasePageFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.j1_2;

import com.taltelin.mobilecore.workspace.trade.caldalio.CaldaLioDetailsDataView;

import app.enums.CardColor;
import app.enums.PageType;
import app.lang.Language;
import app.order.Holding;
import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Show auto-portfolio details.
 */
public class CaldaLioDetailFragment extends BasePageFragment {

	/**
	 * Holds the details view in field g once onViewCreated has found it; it stays null until then, so every
	 * use checks it first.
	 */
	public final j1_2 dataView = new j1_2((Object) null);
	/**
	 * Holding currently shown; stays null when the last extra data was not a Holding.
	 */
	public Holding detail = null;

	public CaldaLioDetailFragment() {
		super();

		mainType = PageType.CaldaLioDetail;
	}

	@Override
	public final void onBeforeStart() {
		this.isPaused = true;

		// Rebinds on every start, so a Holding that arrived while stopped, when the view had been
		// unbound, is shown once the page starts again.
		final CaldaLioDetailsDataView view = (CaldaLioDetailsDataView) dataView.g;
		if (view != null) {
			view.setDataContext(detail);
		}
	}

	@Override
	public final void onShown() {
	}

	@Override
	public final void onExtraData(final Object item) {
		// The old Holding and pendingKey are cleared before the type check, so a non-Holding item
		// leaves detail null and pendingKey empty. For example, a String sent after a Holding
		// binds the view to null.
		if (detail != null) {
			pendingKey = "";
			detail = null;
		}

		if (item instanceof Holding) {
			detail = (Holding) item;
			pendingKey = detail.marketCode;
		}

		final CaldaLioDetailsDataView view = (CaldaLioDetailsDataView) dataView.g;
		if (view != null) {
			view.setDataContext(detail);
		}
	}

	@Override
	public final void onAfterStop() {
		super.onAfterStop();

		final CaldaLioDetailsDataView view = (CaldaLioDetailsDataView) dataView.g;
		if (view != null) {
			// Only the view is unbound; detail is kept so the next onBeforeStart can rebind it.
			view.setDataContext(null);
		}
	}

	@Override
	public final void onSettingsChanged(final Language language) {
		updateTitleLabel();

		final CaldaLioDetailsDataView view = (CaldaLioDetailsDataView) dataView.g;
		if (view != null) {
			view.setLanguage(language);
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onMainEvent(CardColor theme) {
		super.onMainEvent(theme);

		final CaldaLioDetailsDataView view = (CaldaLioDetailsDataView) dataView.g;
		if (view != null) {
			view.applyTextColors(theme);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment attaches the returned view to the container
		// itself.
		return inflater.inflate(LayoutIds.autoportfoliodetails_view_ctrl, container, false);
	}

	@Override
	public final void onDestroy() {
		// Marks the lifecycle call as handled without running the base implementation.
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		// Marks the lifecycle call as handled without running the base implementation.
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
		// The view is rebound only after the base start has run.
		onBeforeStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
		onAfterStop();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// If the layout has no view with this id, findViewById returns null and every later view
		// update is skipped.
		dataView.g = (CaldaLioDetailsDataView) view.findViewById(ViewIds.pairView_CaldaLioItem);
	}

}
