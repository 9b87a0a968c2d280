/*
 * Builds an alert-style dialog with a title, a message and up to five buttons, which show fills
 * from buttonInfos and the stored title and message. onCreate inflates the layout, finds the views
 * and attaches one shared TouchHandler to every button. When a button is tapped inside its bounds,
 * the handler clears pendingButtonInfo, dismisses the dialog and then performs the click, so the
 * listener that show attached runs. Any other dismiss first calls pendingButtonInfo's listener
 * with a null view. buttonInfos must be set before show is called.
 */
package app.base2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import app.common.MessageHelper;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.StringUtils;

public final class ActionDialog
        extends Dialog
        implements View.OnClickListener {

    /**
     * Raw list of DialogButtonInfo entries that show reads; its size decides which buttons receive
     * them, and it has to be set before show runs.
     */
    public ArrayList buttonInfos;

    /**
     * Its listener is called with a null view by dismiss; the touch handler clears it before
     * dismissing, so a tapped button does not fire it as well.
     */
    public DialogButtonInfo pendingButtonInfo;

    /**
     * Copied into the title label by show; setTitle stores a null title as an empty string, and an
     * empty title hides the label.
     */
    public String title;
    public String message;

    public MessageHelper dialogHolder;

    public TextView titleView;

    public TextView messageView;

    public Button firstButton;

    public Button secondButton;

    public Button thirdButton;

    public Button fourthButton;

    public Button fifthButton;

    /**
     * Horizontal separators that show hides along with the first, second and third buttons;
     * vSeparator1 follows the fourth button.
     */
    public View hSeparator2;

    public View hSeparator3;

    public View hSeparator4;

    public View vSeparator1;

    public ActionDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup UI
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default dialog window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Content is set after the no-title request, because window features must be requested
        // before any content is added.
        setContentView(LayoutIds.ui_alert_controller);

        // Get labels, buttons and separators
        titleView = (TextView) findViewById(ViewIds.lblVal_Title);
        messageView = (TextView) findViewById(ViewIds.lblVal_Message);
        firstButton = (Button) findViewById(ViewIds.btn_first);
        secondButton = (Button) findViewById(ViewIds.btn_second);
        thirdButton = (Button) findViewById(ViewIds.btn_third);
        fourthButton = (Button) findViewById(ViewIds.btn_fourth);
        fifthButton = (Button) findViewById(ViewIds.btn_fifth);
        hSeparator2 = findViewById(ViewIds.view_HSep2);
        hSeparator3 = findViewById(ViewIds.view_HSep3);
        hSeparator4 = findViewById(ViewIds.view_HSep4);
        vSeparator1 = findViewById(ViewIds.view_VSep1);

        // Create touch handler
        TouchHandler touchHandler = new TouchHandler(0, this);

        // Set touch listener to buttons
        if (firstButton != null)
            firstButton.setOnTouchListener(touchHandler);

        if (secondButton != null)
            secondButton.setOnTouchListener(touchHandler);

        if (thirdButton != null)
            thirdButton.setOnTouchListener(touchHandler);

        if (fourthButton != null)
            fourthButton.setOnTouchListener(touchHandler);

        if (fifthButton != null)
            fifthButton.setOnTouchListener(touchHandler);
    }

    /**
     * Any click routed here only dismisses the dialog, which still runs the pending listener if
     * one is set.
     */
    @Override
    public final void onClick(View v) {
        // Get v id
        int viewId = v.getId();

        // Handle click event
        dismiss();
    }

    // MARK: UI Methods

    @Override
    public final void dismiss() {
        // Notify the pending button listener
        if (pendingButtonInfo != null) {
            // The callback gets a null view because this dismissal did not come from a button
            // view.
            View.OnClickListener callbackListener = pendingButtonInfo.listener;
            if (callbackListener != null) {
                callbackListener.onClick(null);
            }
        }

        // Reset flag
        pendingButtonInfo = null;

        // Clear dialog
        if (dialogHolder != null) {
            // The static MessageHelper.dialogHolder is cleared only while the dialog it holds is
            // showing; a hidden one stays in place.
            Dialog dialog = MessageHelper.dialogHolder;
            if (dialog != null) {
                if (dialog.isShowing()) {
                    MessageHelper.dialogHolder = null;
                }
            }
        }

        // Dismiss dialog
        super.dismiss();
    }

    /**
     * Works before onCreate, while titleView is still null: the text is kept in title and show
     * applies it later.
     */
    @Override
    public final void setTitle(CharSequence title) {
        // Save title text
        this.title = (title != null) ? title.toString() : "";

        // Update UI
        if (this.title != null) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /**
     * super.show() runs first because on the first show it triggers onCreate, which looks up the
     * views used below.
     */
    @Override
    public final void show() {
        // Show
        super.show();

        // Setup UI
        ArrayList btns = new ArrayList();

        // Set layout
        ArrayList btnInfos = buttonInfos;
        // The number of infos picks the buttons in order, and fifthButton always comes last. 2
        // gives fourth and fifth; 3 gives first, second and fifth; 4 gives first, second, third
        // and fifth; any other count, 1 and 5 included, gives fifth alone. For example, with 3
        // infos, info 0 goes to firstButton, info 1 to secondButton and info 2 to fifthButton.
        switch (btnInfos.size()) {
            case 2:
                btns.add(fourthButton);
                break;
            case 3:
                btns.add(firstButton);
                btns.add(secondButton);
                break;
            case 4:
                btns.add(firstButton);
                btns.add(secondButton);
                btns.add(thirdButton);
                break;
        }

        btns.add(fifthButton);

        // Setup buttons
        for (int i = 0; i < btns.size(); i++) {
            Button button = (Button) btns.get(i);

            // Get button info
            DialogButtonInfo buttonInfo = null;
            // With 5 infos only info 0 is used, on fifthButton. With 0 infos no button is changed,
            // and the selected buttons keep their current text and listener.
            if (i < btnInfos.size())
                buttonInfo = (DialogButtonInfo) btnInfos.get(i);

            // Update button info
            if (buttonInfo != null) {
                // Set display title in the button
                String displayTitle = buttonInfo.text;
                // Null or empty text becomes an empty string, and the visibility pass below then
                // hides that button if it is one of the first four.
                if (StringUtils.isNullOrEmpty(displayTitle)) {
                    displayTitle = "";
                }

                // Style 1 gives red text; every other style gives the opaque blue 0xFF007AFF.
                button.setText(displayTitle);

                // Set button color based on the button style
                button.setTextColor((buttonInfo.style == 1) ? Color.RED : 0xFF007AFF);

                // Set click listener for the button
                View.OnClickListener listener = buttonInfo.listener;
                // A null listener leaves whatever click listener the button already had.
                if (listener != null) {
                    button.setOnClickListener(listener);
                }
            }
        }

        // Set message
        messageView.setText(this.message);

        // Show or hide the title
        if (this.title != null && this.title.length() > 0) {
            // Set title
            titleView.setText(this.title);

            // Show the title label
            titleView.setVisibility(View.VISIBLE);
        } else {
            // Hide the title label
            titleView.setVisibility(View.GONE);
        }

        // Hide button and separator if required
        String titleStr = firstButton.getText().toString();
        // Each of the first four buttons is hidden together with its separator when its text is
        // empty; GONE takes it out of the layout, so the remaining views close up. fifthButton is
        // never hidden here.
        boolean shouldRemove = StringUtils.isNullOrEmpty(titleStr);

        firstButton.setVisibility(shouldRemove ? View.GONE : View.VISIBLE);
        hSeparator2.setVisibility(shouldRemove ? View.GONE : View.VISIBLE);

        titleStr = secondButton.getText().toString();
        shouldRemove = StringUtils.isNullOrEmpty(titleStr);

        secondButton.setVisibility(shouldRemove ? View.GONE : View.VISIBLE);
        hSeparator3.setVisibility(shouldRemove ? View.GONE : View.VISIBLE);

        titleStr = thirdButton.getText().toString();
        shouldRemove = StringUtils.isNullOrEmpty(titleStr);

        thirdButton.setVisibility(shouldRemove ? View.GONE : View.VISIBLE);
        hSeparator4.setVisibility(shouldRemove ? View.GONE : View.VISIBLE);

        titleStr = fourthButton.getText().toString();
        shouldRemove = StringUtils.isNullOrEmpty(titleStr);

        vSeparator1.setVisibility(shouldRemove ? View.GONE : View.VISIBLE);
        fourthButton.setVisibility(shouldRemove ? View.GONE : View.VISIBLE);
    }

}
