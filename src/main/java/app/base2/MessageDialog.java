/*
 * Modal dialog with an optional title, a message and one or two buttons. Callers configure it by
 * setting the public strings and listeners before it is shown. onCreate inflates the layout, looks
 * up its views and applies those fields; message and button labels are read only there, and only
 * setTitle updates a live view. A click on either button runs the matching listener, if there is
 * one, and then dismisses the dialog.
 */
package app.base2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

// custom modal message dialog
public final class MessageDialog extends Dialog implements android.view.View.OnClickListener {

    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;

    public String title;
    public String message;
    public String positiveLabel;
    public String negativeLabel;

    public View separatorView;

    /**
     * Each listener is called with this dialog and the matching BUTTON_POSITIVE or BUTTON_NEGATIVE
     * constant, just before the dialog closes.
     */
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int viewId;

        viewId = view.getId();

        if (viewId == ViewIds.btn_Positive) {
            if (positiveListener != null) {
                positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (viewId == ViewIds.btn_Negative) {
            if (negativeListener != null) {
                negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }

        // The dialog is dismissed whether or not a listener ran, so listeners do not need to close
        // it themselves.
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean selectionMode;

        super.onCreate(savedInstanceState);

        // This must come before setContentView, because the platform rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(LayoutIds.cust_dialog);

        iconView = this.findViewById(ViewIds.imgView_Icon);
        titleView = this.findViewById(ViewIds.lblVal_Title);
        messageView = this.findViewById(ViewIds.lblVal_Message);

        positiveButton = this.findViewById(ViewIds.btn_Positive);
        negativeButton = this.findViewById(ViewIds.btn_Negative);

        separatorView = this.findViewById(ViewIds.view_VSep);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        messageView.setText(message);

        positiveButton.setText(positiveLabel);

        // The negative listener, not the negative label, decides whether the positive button gets
        // the right-rounded background or the fully rounded one.
        selectionMode = negativeListener != null;

        if (selectionMode) {
            positiveButton.setBackgroundResource(DrawableIds.btn_alertmsg_round_right);
        } else {
            positiveButton.setBackgroundResource(DrawableIds.btn_alertmsg_round);
        }

        iconView.setVisibility(View.GONE);

        // A null or empty title removes the title view from the layout rather than showing a blank
        // line.
        if (title != null && title.length() > 0) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The negative button and the separator view are shown or hidden together, based on
        // whether the label is non-empty.
        if (negativeLabel != null && negativeLabel.length() > 0) {
            negativeButton.setText(negativeLabel);
            negativeButton.setVisibility(View.VISIBLE);

            separatorView.setVisibility(View.VISIBLE);

            negativeButton.setBackgroundResource(DrawableIds.btn_alertmsg_round_left);
        } else {
            negativeButton.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence _title) {
        String titleString;

        // A null title is stored as an empty string; the view is only updated once onCreate has
        // found it.
        titleString = _title != null ? _title.toString() : "";

        title = titleString;
        if (title != null && titleView != null) {
            titleView.setText(_title);
        }
    }
}
