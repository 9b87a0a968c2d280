package components;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

/**
 * Views of a UCMxWntView: the collection of warrant cells.
 */
public final class WntViews {
    /**
     * Null until set from the inflated layout.
     */
    public UICollectionView collectionView;
}
