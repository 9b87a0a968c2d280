/*
 * Listener bound to one AxisMarkerAnnotation whose kind number, fixed at construction, chooses how
 * a property change is handled. Kind 0 refreshes the formatted value's default text, kind 1 posts
 * a UI update, and any other kind applies font settings to the owner's label view. A value change
 * posts the owner's redraw invalidator whatever the kind.
 */
package annotations;

import android.util.TypedValue;
import android.widget.TextView;

import app.chart2.CursorLabelState;
import framework.PropertyListener;
import framework.ValueListener;
import dispatch.Dispatcher;
import app.render.TextStyle;
import app.order.ui.UiUpdateTask;
import app.text.StringUtils;

public final class AnnotationPropertyListener implements ValueListener, PropertyListener {
    public final int kind;
    public final AxisMarkerAnnotation owner;

    public AnnotationPropertyListener(final AxisMarkerAnnotation owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onValueChanged(final int n) {
        // The new value is ignored; a redraw is only queued on the dispatcher.
        Dispatcher.post(this.owner.redrawInvalidator);
    }

    @Override
    public final void onPropertyChanged(final Object o, final Object o2) {
        final int kind = this.kind;
        final AxisMarkerAnnotation owner = this.owner;
        switch (kind) {
            case 0: {
                // A null new value leaves the default text as it is. Otherwise the default becomes
                // the owner's current axis value label, or null when the owner has no axis label
                // state.
                if (o2 != null) {
                    // The new value must be a marker value.
                    final FormattedValueProvider markerValue = (FormattedValueProvider)o2;
                    final CursorLabelState axisLabel = owner.axisInfo;
                    final CharSequence text = (axisLabel != null) ? axisLabel.valueLabel : null;
                    owner.formattedValue.setDefaultValue(text);
                }
                return;
            }
            case 1: {
                // Handled later on the dispatcher as a UiUpdateTask carrying code 11 and the new
                // value, not inside this call.
                Dispatcher.post(new UiUpdateTask(this, 11, o2));
                return;
            }
            default: {
                // Other kinds treat the value as font settings and ignore anything that is not a
                // TextStyle. Text size is given in raw pixel units (unit 0).
                final TextStyle fontInfo = StringUtils.cast(TextStyle.class, o2);
                if (fontInfo != null) {
                    final TextView labelView = owner.textView;
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontInfo.textSize);
                    labelView.setTextColor(fontInfo.color);
                    labelView.setTypeface(fontInfo.typeface);
                }
                return;
            }
        }
    }
}
