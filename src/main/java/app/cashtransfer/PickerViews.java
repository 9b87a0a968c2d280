/*
 * Plain holder of view references for a picker layout. It groups a header (icon, title, action
 * button), a content frame (toolbar, divider, scroll view, loading bar), and a footer (cancel and
 * confirm buttons), plus a close button and a bottom bar.
 */
package app.cashtransfer;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.VScrollView;

public final class PickerViews {
    /**
     * No field is set here; all start null until assigned from outside.
     */
    public RelativeLayout headerLayout;
    public ImageView iconImage;
    public TextView titleText;
    public CustImageButton actionButton;

    public FrameLayout containerFrame;
    public View toolbarView;
    public View dividerView;
    public VScrollView scrollView;
    public ProgressBar loadingBar;

    public RelativeLayout footerLayout;
    public Button cancelButton;
    public Button confirmButton;

    public ImageButton closeButton;
    public View bottomBarView;
}
