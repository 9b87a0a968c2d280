package v6;

/**
 * Receives the outcome of the requests a FrameReader sends. Each call carries the id the request
 * was sent with (a stream reader passes its thread id), so one callback can serve many requests.
 */
public interface ResponseCallback {
    /** A complete response body, or one frame of a stream, arrived for the request. */
    void onResponse(long id, byte[] data);

    /**
     * The request failed or the stream ended: code is the HTTP status, or one of the stream codes
     * (600 stream ended without data, 601 stream ended, 602 invalid frame length), with a short
     * message such as "STREAM_END".
     */
    void onError(int code, long id, String message);

    /** The request is still alive: data was read or the connection answered, with no body yet. */
    void onProgress(long id);
}
