/*
 * Kinds of index list; IndexSelector gives labels only to WORLD_INDEX_DELAY and WORLD_INDEX_LTD.
 */
package app.index;

public enum IndexType
{
    LOCAL_INDEX,
    WORLD_INDEX_DELAY,
    WORLD_INDEX_LTD,
    HSI_INDUSTRY,
    None;
}
