package common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the big-endian directory of a font file from a ByteBuffer: skip moves the position
 * forward and readUnsignedInt reads four bytes as an unsigned value.
 */
public final class BufferReader {
	public final Object buffer;

	public BufferReader(ByteBuffer buffer) {
		this.buffer = buffer;
		// This sets the byte order on the caller's own buffer object, not on a copy.
		buffer.order(ByteOrder.BIG_ENDIAN);
	}

	public void skip(int count) {
		ByteBuffer bb = (ByteBuffer) this.buffer;
		// There is no bounds check. ByteBuffer throws IllegalArgumentException when the new
		// position passes the limit.
		bb.position(bb.position() + count);
	}

	public long readUnsignedInt() {
		// The mask keeps the top bit as magnitude. Bytes FF FF FF FE give getInt −2, which becomes
		// 4294967294.
		return ((ByteBuffer) this.buffer).getInt() & 0xFFFFFFFFL;
	}
}
