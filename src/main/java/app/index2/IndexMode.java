package app.index2;

/**
 * Enumeration of supported index modes.
 */
public enum IndexMode
{
    LOCAL_INDEX,        // Local Market indices
    WORLD_INDEX_DELAY,  // World Market indices - Delayed quotes
    WORLD_INDEX_LTD,    // World Market indices - LTD
    HSI_Industry,       // HSI Industry indices

    /**
     * None is the unset state; RefreshTask replaces it with LOCAL_INDEX before applying a mode.
     */
    None;

    IndexMode() { }
}
