/*
 * Turns property change callbacks into redraw requests on its owning axis. For bool changes,
 * changeKind 0 also rebuilds the layout first, kind 1 invalidates with a measure change, and other
 * kinds invalidate without one. Property changes follow the same split without the layout step,
 * while the value, second and index callbacks always pass true.
 */
package app.chart2;

import framework.BoolListener;
import framework.IndexListener;
import framework.ModeListener;
import framework.PropertyListener;
import framework.ValueListener;

public final class ChangeNotifier implements ModeListener, ValueListener, IndexListener, PropertyListener, BoolListener {
	
	public final AxisCore owner;
	public final int changeKind;

	public ChangeNotifier(Axis owner, int changeKind) {
		this.changeKind = changeKind;
		this.owner = owner;
	}

	@Override public final void onValueChanged() {
		owner.invalidate(true);
	}

	@Override public final void onSecondChange() {
		owner.invalidate(true);
	}

	@Override public final void onChanged(boolean flag) {
		switch (changeKind) {
		case 0:
			owner.updateLayout();
			owner.invalidate(true);
			break;
		case 1:
			owner.invalidate(true);
			break;
		default:
			owner.invalidate(false);
			break;
		}
	}

	@Override public final void onPropertyChanged(Object from, Object to) {
		switch (changeKind) {
		case 1:
			owner.invalidate(true);
			break;
		default:
			owner.invalidate(false);
			break;
		}
	}

	@Override public final void onValueChanged(int value) {
		owner.invalidate(true);
	}
}
