package graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

/**
 * State drawables for keypad and tool buttons built from drawable resources: one for the
 * pressed state, one for the disabled state and one for the rest. A resource id of 0 leaves its
 * state out.
 */
public final class ButtonStyle {

    private ButtonStyle() {
    }

    /**
     * Builds the state list of normalResId, pressedResId and disabledResId.
     */
    public static StateListDrawable createBackground(Context context, int normalResId, int pressedResId, int disabledResId) {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable picks the first state set that matches. Pressed and disabled must be
        // added before the empty set, which matches every state.
        if (pressedResId != 0) {
            states.addState(new int[]{android.R.attr.state_pressed}, drawable(context, pressedResId));
        }
        if (disabledResId != 0) {
            // A negated attribute id matches while the view is not enabled.
            states.addState(new int[]{-android.R.attr.state_enabled}, drawable(context, disabledResId));
        }
        if (normalResId != 0) {
            // Added last, this empty set is the fallback for every other state. With normalResId
            // 0, those states show nothing.
            states.addState(new int[0], drawable(context, normalResId));
        }
        return states;
    }

    /** Gives button a background of normalResId that shows pressedResId while pressed. */
    public static void setButtonColors(View button, int normalResId, int pressedResId) {
        // Without a disabled drawable, a disabled button falls back to the normal one.
        button.setBackground(createBackground(button.getContext(), normalResId, pressedResId, 0));
    }

    /** Gives button an image for its normal, pressed and disabled states. */
    public static void setImageStates(ImageButton button, int normalResId, int pressedResId, int disabledResId) {
        button.setImageDrawable(createBackground(button.getContext(), normalResId, pressedResId, disabledResId));
    }

    private static Drawable drawable(Context context, int resId) {
        // Loading through the context's theme resolves theme attributes that the drawable refers
        // to.
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
