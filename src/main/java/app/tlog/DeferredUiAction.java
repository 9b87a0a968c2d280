/*
 * Runs one deferred UI change on a TLogFragment, chosen by actionId: dismissing a showing day
 * picker, reloading the table, or setting visibility of the loading, content or today view,
 * skipping any null target.
 */
package app.tlog;

import android.view.View;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** UI actions run later on the host fragment, dispatched on {@code actionId}. */
public final class DeferredUiAction implements Runnable {
	public final int actionId;
	public final TLogFragment host;

	public DeferredUiAction(final TLogFragment host, final int actionId) {
		this.actionId = actionId;
		this.host = host;
	}

	@Override
	public final void run() {
		final TLogFragment h = host;
		switch (actionId) {
		case 0:
			if (h.dayPicker != null && h.dayPicker.isShowing()) {
				h.dayPicker.dismiss();
			}
			break;
		case 1:
			final TableBaseView table = h.tLogTable;
			if (table != null) {
				table.reload(false);
			}
			break;
		case 2:
			if (h.views.loadingView != null) {
				// INVISIBLE keeps the loading view's layout space, whereas the today view below
				// uses GONE.
				h.views.loadingView.setVisibility(h.loading ? View.VISIBLE : View.INVISIBLE);
			}
			break;
		case 3:
			if (h.views.contentView != null) {
				h.views.contentView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			if (h.views.todayView != null) {
				h.views.todayView.setVisibility(h.dayIndex == 0 ? View.VISIBLE : View.GONE);
			}
			break;
		}
	}
}
