/*
 * Reads frames made of a 4-byte big-endian length followed by that many bytes. Each complete frame
 * is queued in pending, and progress or errors are reported through the inherited callback.
 * readFrame loops until streamEnded is set, input runs out or a non-positive length arrives, and
 * it always returns null, so frames reach callers only through the queue. pending is created only
 * by reset here, so reset runs before readFrame queues anything. onStreamEnd empties the queue and
 * reports code 601 if a frame was queued since the last reset, or 600 otherwise.
 */
package app.session2;

import app.util2.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.util.concurrent.LinkedBlockingQueue;

import v6.FrameReader;
import v6.ResponseCallback;

public final class StreamReader extends FrameReader {

    /**
     * Caps the buffer and chunk size so a large declared length is not allocated up front; a
     * length of 20000 is read in chunks of 8192, 8192 and 3616.
     */
    private static final int READ_CHUNK_SIZE = 8192;

    public LinkedBlockingQueue pending;
    public boolean streamEnded, hasData;

    public StreamReader(int type, boolean flag) {
        super(type, flag);
    }

    /**
     * Reads length-prefixed frames into the pending queue until the stream ends
     * or the end of input is reached.
     */
    @Override
    public final byte[] readFrame(FilterInputStream inputStream) {
        DataInputStream streamReader = new DataInputStream(inputStream);
        boolean endOfInput = false;
        while (!this.streamEnded && !endOfInput) {
            int length;
            try {
                // A failed or short read of the length prefix, including end of stream, ends the
                // call with null.
                length = streamReader.readInt();
            } catch (Exception readException) {
                readException.printStackTrace();
                return null;
            }
            if (length > 0) {
                ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(length, READ_CHUNK_SIZE));
                byte[] chunk = new byte[Math.min(length, READ_CHUNK_SIZE)];
                int offset;
                int count;
                for (offset = 0; offset < length; offset += count) {
                    // Never asks for more than the bytes still owed to this frame, so the next
                    // frame's length prefix is left unread.
                    int remaining = Math.min(length - offset, chunk.length);
                    count = -1;
                    try {
                        count = inputStream.read(chunk, 0, remaining);
                    } catch (EOFException eofException) {
                        // count stays -1 and ends the read below
                    } catch (Exception readException) {
                        readException.printStackTrace();
                        return null;
                    }
                    if (count == -1) {
                        endOfInput = true;
                        break;
                    }
                    received.write(chunk, 0, count);
                }
                // A frame cut short by end of input fails this check and is dropped, and
                // endOfInput then ends the loop.
                if (offset == length) {
                    byte[] frame = received.toByteArray();
                    if (!this.hasData)
                        this.hasData = true;
                    this.pending.add(frame);
                    ResponseCallback localResponseCallback = this.callback;
                    if (localResponseCallback != null) {
                        localResponseCallback.onProgress(Thread.currentThread().getId());
                    }
                }
                continue;
            }
            // A length of zero or below is reported as error 602 and stops reading.
            ResponseCallback localResponseCallback = this.callback;
            if (localResponseCallback != null) {
                localResponseCallback.onError(602, Thread.currentThread().getId(), "INVALID_LEN");
            }
            break;
        }
        return null;
    }

    @Override
    public final void onStreamEnd(byte[] data) {
        Logger.logDebug("e", "STREAM_END");
        if ((this.pending != null) && (this.pending.size() > 0))
            this.pending.clear();
        // No error is reported if streamEnded was already set.
        if ((!this.streamEnded) && (this.callback != null))
            this.callback.onError(this.hasData ? 601 : 600, Thread.currentThread().getId(), "STREAM_END");
        // Both flags are cleared so the next stream starts from a fresh state.
        this.streamEnded = false;
        this.hasData = false;
    }

    @Override
    public final void reset() {
        super.reset();
        this.streamEnded = false;
        this.hasData = false;
        this.pending = new LinkedBlockingQueue();
    }
}
