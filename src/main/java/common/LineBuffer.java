package common;

/**
 * The UTF-8 text codec that flatbuffer tables read their strings with. One shared instance,
 * defaultInstance, is made when the first table is built (see flatbuffers.Table) and reused by
 * every table after that.
 */
public class LineBuffer {
	/**
	 * Not final: assigning it replaces the codec for every later table read.
	 */
	public static LineBuffer defaultInstance;
}
