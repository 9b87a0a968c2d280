package app.ui.refresh;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

/**
 * Holds the collection (grid) view of a panel such as the broker code grid or the quote pair
 * view; it stays null until the panel's layout is inflated, and when the layout has no viewBox.
 */
public final class CollectionHolder {
    /**
     * Public and mutable; every user must check it for null.
     */
    public UICollectionView container;
}
