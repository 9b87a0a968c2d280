package app.compat;

/**
 * An Android API level and its minor (extension) version, as SdkVersions lists them.
 */
public final class ApiLevel {
    public final int level;
    /**
     * The minor version within the level; nothing here orders or compares levels.
     */
    public final int minor;

    public ApiLevel(int level, int minor) {
        this.level = level;
        this.minor = minor;
    }
}
