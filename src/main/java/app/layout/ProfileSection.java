package app.layout;

/**
 * One section of a profile file body: its type (1 dex files, 3 classes, 4 methods), its bytes and
 * whether it is stored deflated.
 */
public final class ProfileSection {
    public final int sectionType;
    /**
     * The array is kept as passed, not copied; changing it later changes the section.
     */
    public final byte[] contents;
    public final boolean needsCompression;

    public ProfileSection(int sectionType, byte[] contents, boolean needsCompression) {
        this.sectionType = sectionType;
        this.contents = contents;
        this.needsCompression = needsCompression;
    }
}
