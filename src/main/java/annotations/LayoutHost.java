package annotations;

/**
 * An annotation as its surface sees it: told when it is taken off the surface and when one of its
 * axes changed.
 */
public interface LayoutHost {
    void onRemoved();

    void onAxisChanged();
}
