package actions;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.res.AnimRes;

/**
 * Back button of the settings pages (21 FontSizeSettingFragment, 22 LanguageSettingFragment,
 * 23 OrderTypeSettingFragment): the page is taken off the profile page it was shown on, sliding
 * out to the right.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Removes a settings page from the fragment manager that shows it; a detached page is left alone. */
    public static void closeSettingsPage(Fragment page) {
        // A page that is not added has nothing to remove. getFragmentManager can also return null,
        // so both are checked.
        if (page.isAdded()) {
            FragmentManager manager = page.getFragmentManager();
            if (manager != null) {
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                // Custom animations apply only to operations added after them, so they are set
                // before the remove.
                transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
                transaction.remove(page);
                transaction.commit();
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Any other kind does nothing on click.
        switch (kind) {
            case 21:
            case 22:
            case 23:
                closeSettingsPage((Fragment) target);
                return;
            default:
                return;
        }
    }
}
