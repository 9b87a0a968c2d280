package app.quote;

import app.enums.Screen;

public final class ResetRunnable implements Runnable {
    public final int mode;
    public final QuoteFragment2 owner;

    public ResetRunnable(QuoteFragment2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        QuoteFragment2 owner = this.owner;
        // Mode 0 restores a tab; every other mode turns text animation back on after the fields were filled.
        switch (this.mode) {
            case 0:
                Screen tab = this.owner.currentTab;
                // With no tab selected, QuoteIC is used so setCurrentTab always gets a real
                // screen.
                if (tab == Screen.None) {
                    tab = Screen.QuoteIC;
                }

                 owner.setCurrentTab(tab);
                return;

            default:
                 owner.animateEnabled = true;
                return;
        }
    }
}
