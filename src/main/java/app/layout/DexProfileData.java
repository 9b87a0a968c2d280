package app.layout;

import java.util.TreeMap;

/**
 * One dex file of an ART baseline profile as DateUtils reads and writes it: the apk and dex
 * names, the dex checksum, the type id and method id counts, the class indices and the methods
 * with their flags (method index to flag bits).
 */
public final class DexProfileData {
    public final String apkName;
    public final String dexName;
    public final long dexChecksum;
    /**
     * Unlike the other counts, typeIdCount and classSetSize are not final; typeIdCount is not set
     * by the constructor and starts at 0.
     */
    public long typeIdCount;
    public int classSetSize;
    public final int hotMethodRegionSize;
    public final int numMethodIds;
    public int[] classes;
    /**
     * A TreeMap, so methods iterate in ascending method index.
     */
    public final TreeMap<Integer, Integer> methods;

    public DexProfileData(String apkName, String dexName, long dexChecksum, int classSetSize, int hotMethodRegionSize, int numMethodIds, int[] classes, TreeMap<Integer, Integer> methods) {
        this.apkName = apkName;
        this.dexName = dexName;
        this.dexChecksum = dexChecksum;
        this.classSetSize = classSetSize;
        this.hotMethodRegionSize = hotMethodRegionSize;
        this.numMethodIds = numMethodIds;
        this.classes = classes;
        this.methods = methods;
    }
}
