package app.base;

import app.popover.PopoverFragment;

/**
 * Shows the page's popover on the UI thread once BasePageFragment.showPopover has set it up.
 * The content page and the size are already on the popover (contentFragment, offsetX/offsetY,
 * popoverSize), so only the page is kept; the popover is shown under the same tag as
 * showPopupView uses.
 */
public final class AssetPanel implements Runnable
{
    public final BasePageFragment page;

    /**
     * task, width and height are not kept, because the popover already carries its content page
     * and size.
     */
    public AssetPanel(BasePageFragment page, BasePageFragment task, int width, int height)
    {
        this.page = page;
    }

    @Override
    public final void run()
    {
        // popoverPanel1 must be set before this runs.
        PopoverFragment popover = page.popoverPanel1;
        popover.show(page.getChildFragmentManager(), "popover_ws");
    }
}
