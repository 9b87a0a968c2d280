/*
 * Builds and updates a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable around a two-layer LayerDrawable: a transparent-fill outline layer under the
 * tinted fill-and-stroke layer. Its mask is a white shape. createBackground reads the style fields
 * into that structure, so they must be set before it runs. The two getters reach back into the
 * layers by index, which lets setShapeAppearance and updateStroke change the existing drawables in
 * place. setInsets builds the background when initialized is false and shifts the vertical padding
 * by the change in insets.
 */
package app.buttonstyle;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import app.text.StringUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import com.google.android.material.R;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public final class MaterialButtonHelper {

    public final MaterialButton button;

    public ShapeAppearanceModel shapeAppearance;

    public int insetTop;

    public int insetBottom;

    public int insetLeft;

    public int insetRight;

    public int cornerRadius;

    public int strokeWidth;

    public ColorStateList strokeColor;

    public ColorStateList backgroundTint;

    public PorterDuff.Mode backgroundTintMode;

    public ColorStateList rippleColor;

    public int elevation;

    public boolean useSurfaceColor = false;

    public boolean initialized = false;
    public boolean liveBackground = false;
    public boolean enabledBackground = true;

    public RippleDrawable layerDrawable;

    public MaterialShapeDrawable maskDrawable;
    public boolean toggleable;

    /**
     * Picks layer 2 when the ripple has more than two layers, layer 1 when it has exactly two, and
     * null otherwise. A background from createBackground holds the inset content plus the mask, so
     * this returns the mask shape.
     */
    public final Shapeable getRippleShape() {
        return layerDrawable != null
                ? layerDrawable.getNumberOfLayers() > 1
                ? (Shapeable) (layerDrawable.getNumberOfLayers() > 2 ? layerDrawable.getDrawable(2) : layerDrawable.getDrawable(1))
                : null
                : null;
    }

    /**
     * Unwraps ripple layer 0 (the InsetDrawable) to its LayerDrawable and returns index 0 (the
     * outline layer with zero tint) when forStateLayer is true, or index 1 (the tinted fill)
     * otherwise. The casts rely on the exact nesting built by createBackground.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean forStateLayer) {
        return layerDrawable != null && layerDrawable.getNumberOfLayers() > 0
                ? (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable()).getDrawable(forStateLayer ? 0 : 1)
                : null;
    }

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * The stored model is used by any later createBackground. Before a background exists, all
     * three lookups return null and only the field changes.
     */
    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }

        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }

        Shapeable rippleShapeDrawable = getRippleShape();
        if (rippleShapeDrawable != null) {
            rippleShapeDrawable.setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Padding is read before createBackground because setBackground can replace the view's padding
     * with the drawable's own. The vertical padding then moves by the inset difference: top
     * padding 10, old insetTop 6 and new insetTop 8 give 12.
     */
    public final void setInsets(int insetTop, int insetBottom) {
        int paddingStart = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int paddingEnd = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetTop = insetTop;
        this.insetBottom = insetBottom;
        if (!initialized) {
            this.createBackground();
        }
        this.button.setPaddingRelative(paddingStart, paddingTop + this.insetTop - oldInsetTop, paddingEnd, paddingBottom + this.insetBottom - oldInsetBottom);
    }

    public final void createBackground() {
        // Main layer: filled with backgroundTint (and the tint mode when one is set) and outlined
        // with strokeWidth and strokeColor.
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        shapeDrawable.initializeElevationOverlay(this.button.getContext());
        DrawableCompat.setTintList(shapeDrawable, this.backgroundTint);
        if (this.backgroundTintMode != null) {
            DrawableCompat.setTintMode(shapeDrawable, this.backgroundTintMode);
        }
        float strokeWidth = (float) this.strokeWidth;
        ColorStateList strokeColor = this.strokeColor;
        shapeDrawable.setStrokeWidth(strokeWidth);
        shapeDrawable.invalidateSelf();
        shapeDrawable.setStrokeColor(strokeColor);
        // Second layer: tint 0 makes its fill transparent, and its outline is colorSurface when
        // useSurfaceColor is set, or colour 0 otherwise. It is placed first in the LayerDrawable,
        // so it draws beneath the main layer.
        MaterialShapeDrawable fixedStrokeShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        fixedStrokeShapeDrawable.setTint(0);
        float strokeWidth2 = (float) this.strokeWidth;
        int strokeColor2 = this.useSurfaceColor ? StringUtils.resolveColor(button, R.attr.colorSurface) : 0;
        fixedStrokeShapeDrawable.setStrokeWidth(strokeWidth2);
        fixedStrokeShapeDrawable.invalidateSelf();
        fixedStrokeShapeDrawable.setStrokeColor(ColorStateList.valueOf(strokeColor2));
        // The mask only lends its shape to clip the ripple; tint -1 is opaque white.
        maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        DrawableCompat.setTint(maskDrawable, -1);
        ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
        LayerDrawable rippleDrawable = new LayerDrawable(new Drawable[]{fixedStrokeShapeDrawable, shapeDrawable});
        // The insets shrink the drawn area inside the view bounds, matching the padding shift done
        // in setInsets.
        InsetDrawable insetDrawable = new InsetDrawable(rippleDrawable, insetLeft, insetTop, insetRight, insetBottom);
        // The ripple is kept in layerDrawable so the getters can later reach its layers.
        this.button.setBackground(layerDrawable = new RippleDrawable(rippleColor, insetDrawable, maskDrawable));
        // Elevation and drawable state go to the fill layer after it is attached, so its
        // state-dependent tint and stroke match the button's current state at once.
        MaterialShapeDrawable backgroundShape = this.getShapeDrawable(false);
        if (backgroundShape != null) {
            backgroundShape.setElevation(this.elevation);
            backgroundShape.setState(this.button.getDrawableState());
        }
    }

    /**
     * Reapplies the same stroke rules as createBackground to the existing layers. It does nothing
     * until a background exists, and updates the outline layer only when the fill layer is present
     * too.
     */
    public final void updateStroke() {
        int fillColor;
        MaterialShapeDrawable materialShapeDrawable = this.getShapeDrawable(false);
        MaterialShapeDrawable maskeableShapeDrawable = this.getShapeDrawable(true);
        if (materialShapeDrawable != null) {
            float strokeWidth = (float) this.strokeWidth;
            ColorStateList strokeColor = this.strokeColor;
            materialShapeDrawable.setStrokeWidth(strokeWidth);
            materialShapeDrawable.invalidateSelf();
            materialShapeDrawable.setStrokeColor(strokeColor);
            if (maskeableShapeDrawable != null) {
                float strokeWidth2 = (float) this.strokeWidth;
                if (this.useSurfaceColor) {
                    fillColor = StringUtils.resolveColor(button, R.attr.colorSurface);
                } else {
                    fillColor = 0;
                }
                maskeableShapeDrawable.setStrokeWidth(strokeWidth2);
                maskeableShapeDrawable.invalidateSelf();
                maskeableShapeDrawable.setStrokeColor(ColorStateList.valueOf(fillColor));
            }
        }

    }
}
