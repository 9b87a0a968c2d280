/*
 * Holds the views that LanguageSettingFragment finds in onCreateView, so its theme, text and size
 * callbacks can reach them; each field stays null until set.
 */
package app.settings;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class SettingsViewHolder {
    public CustImageButton backButton;
    public TextView titleLabel;
    public ImageView titleImage;
    public RelativeLayout titleBar;
    public UITableView table;
}
