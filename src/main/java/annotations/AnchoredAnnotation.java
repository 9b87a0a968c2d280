/*
 * Stores an annotation's horizontal and vertical anchors as two ObservableProperty instances that
 * share one callback object, with defaults Left and Top. The getters cast the stored value back to
 * its enum, and the setters go through setValue rather than writing the value field directly.
 */
package annotations;

import android.content.Context;

import androidx.fragment.app.j1_2;

import framework.ObservableProperty;

public abstract class AnchoredAnnotation extends BaseAnnotation {
    public final j1_2 invalidateCallback;
    public final ObservableProperty horizontalAnchor;
    public final ObservableProperty verticalAnchor;

    public AnchoredAnnotation(Context context) {
        super(context);
        // Created before the two properties because both constructors take it.
        this.invalidateCallback = new j1_2(25, this);
        this.horizontalAnchor = new ObservableProperty(invalidateCallback, AnchorAlignment.Left);
        this.verticalAnchor = new ObservableProperty(invalidateCallback, VerticalPosition.Top);
    }

    public final AnchorAlignment getHorizontalAnchorPoint() {
        return (AnchorAlignment) horizontalAnchor.value;
    }

    public final VerticalPosition getVerticalAnchorPoint() {
        return (VerticalPosition) verticalAnchor.value;
    }

    public final void setHorizontalAnchorPoint(AnchorAlignment anchorPoint) {
        this.horizontalAnchor.setValue(anchorPoint);
    }

    public final void setVerticalAnchorPoint(VerticalPosition anchorPoint) {
        this.verticalAnchor.setValue(anchorPoint);
    }
}
