/*
 * Holds the string resource id that AppInitializer reads to recognize startup entries.
 */
package startup;

public abstract class ResourceIds
{
    public static final int androidx_startup = 2131821779;
}
