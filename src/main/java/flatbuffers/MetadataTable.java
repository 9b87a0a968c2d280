package flatbuffers;

/**
 * The emoji metadata list stored in a font's "meta" table (tag Emji or emji); Global.readMetadata
 * positions it with init.
 */
public final class MetadataTable extends Table {
}
