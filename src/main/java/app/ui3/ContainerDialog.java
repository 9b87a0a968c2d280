package app.ui3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Borderless dialog that hosts one view of the app (MessageHelper.showDialogView): root is its
 * frame, created when the dialog is first shown, and content is the view it holds.
 */
public final class ContainerDialog extends Dialog {
    public View content = null;
    public ViewGroup root = null;

    public ContainerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(getContext());
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent background removes the dialog's default frame, so only the hosted
            // view shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog spans the full width, and its height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A view set before the frame existed is added now.
        if (content != null && content.getParent() == null) {
            // A view that already has a parent is not added, since a view can have only one
            // parent.
            root.addView(content);
        }
    }
}
