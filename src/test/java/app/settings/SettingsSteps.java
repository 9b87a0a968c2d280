package app.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.account.ui.ChangePasswordFragment;
import app.account.ui.LoginFragment;
import app.enums.Screen;
import app.enums.SettingItem;
import app.res.ViewIds;

/** The steps to the settings screen and its rows that the settings and account job tests share. */
public final class SettingsSteps {

    private SettingsSteps() {}

    /** The page of the type that the window shows. */
    public static <T extends Fragment> T page(RootMXViewCtrl root, Class<T> type) {
        // Fragments come in the manager's order, and the first match is returned. Without a match
        // the result is null.
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            // A fragment the manager still holds but whose view is gone or not yet made is
            // skipped, so only a page on screen counts.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Taps settings in the main window's menu and returns the settings screen. */
    public static ProfileFragment openSettings(RootMXViewCtrl root) throws InterruptedException {
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        // The menu fills its buttons after it is built, so the lookup polls before the tap.
        JobSteps.idleUntil(() -> menu.buttons.get(Screen.UserProfile) != null, 10);
        menu.buttons.get(Screen.UserProfile).performClick();
        // The screen the window shows: one left from an earlier visit may still be there below another page.
        Fragment[] profile = new Fragment[1];
        // The fragment is stored from inside the lambda, since the lambda can only capture
        // effectively final locals.
        JobSteps.idleUntil(() -> (profile[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof ProfileFragment && profile[0].getView() != null, 15);
        assertTrue("the settings screen did not open", profile[0] instanceof ProfileFragment);
        return (ProfileFragment) profile[0];
    }

    /**
     * Changes the password of the logged-in account of the settings' account row at the position: the row opens
     * the account dialog, whose change-password button opens the page; there the user types the old password and
     * the new one twice and confirms.
     */
    public static void changePassword(RootMXViewCtrl root, int accountRow, String old, String password)
            throws InterruptedException {
        ProfileFragment profile = openSettings(root);
        row(profile, accountRow).itemView.performClick();
        // The change-password button is tapped only once the panel is shown.
        JobSteps.idleUntil(() -> profile.aiChatPanel.isShown(), 5);
        profile.aiChatPanel.findViewById(ViewIds.btnChgPwd).performClick();
        confirmPassword(root, old, password);
    }

    /** On the change-password page, once it opens: the old password, the new one twice, and confirm. */
    public static void confirmPassword(RootMXViewCtrl root, String old, String password) throws InterruptedException {
        JobSteps.idleUntil(() -> page(root, ChangePasswordFragment.class) != null, 5);
        ChangePasswordFragment page = page(root, ChangePasswordFragment.class);
        assertNotNull("the change-password page did not open", page);
        ((EditText) page.getView().findViewById(ViewIds.editPwdCurr)).setText(old);
        ((EditText) page.getView().findViewById(ViewIds.editPwdNew)).setText(password);
        ((EditText) page.getView().findViewById(ViewIds.editPwdConfirm)).setText(password);
        page.getView().findViewById(ViewIds.btn_Confirm).performClick();
    }

    /** The row of the settings table at the adapter position, laid out as on a phone screen. */
    public static RecyclerView.ViewHolder row(ProfileFragment profile, int position) {
        // The table is measured and laid out on every call, so rows bound since the last call get
        // holders. The height of 2000 lays out enough rows; a row below the laid-out height
        // returns null.
        UITableView table = profile.getView().findViewById(ViewIds.viewTable);
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 480, 2000);
        return table.findViewHolderForAdapterPosition(position);
    }

    /** The settings row of the item: section 1 follows the section-0 header, the accounts and its own header. */
    public static RecyclerView.ViewHolder row(ProfileFragment profile, SettingItem item) {
        // indexOf gives -1 when the item has no row, and the assertion then fails.
        int index = profile.rowTypes.indexOf(item);
        assertTrue("no row for " + item, index >= 0);
        // For example, with two accounts and the item at index 3, the position is 2 + 2 + 3 = 7.
        RecyclerView.ViewHolder row = row(profile, profile.getRowCount(0) + 2 + index);
        assertNotNull("no row for " + item, row);
        return row;
    }

    /** The value the settings row of the item shows (a switch's "TURN On" or "TURN Off"). */
    public static String value(ProfileFragment profile, SettingItem item) {
        return ((TextView) row(profile, item).itemView.findViewById(ViewIds.lbl_Value)).getText().toString();
    }

    /** Opens the equity login page by the settings screen's account row, as a user who is not logged in. */
    public static LoginFragment openEquityLogin(RootMXViewCtrl root) throws InterruptedException {
        // The equity account is the first row of section 0, after its header.
        row(openSettings(root), 1).itemView.performClick();
        JobSteps.idleUntil(() -> page(root, LoginFragment.class) != null, 15);
        LoginFragment login = page(root, LoginFragment.class);
        assertNotNull("the login page did not open", login);
        // This idles for the whole limit so the login page finishes binding before it is returned.
        JobSteps.idleUntil(() -> false, 1);
        return login;
    }
}
