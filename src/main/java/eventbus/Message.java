/*
 * Base for posted messages; it passes the sender to checkNotNull and stores it only as a
 * WeakReference in payload, so a message does not keep its sender alive.
 */
package eventbus;

import java.lang.ref.WeakReference;

import app.text.StringUtils;

public abstract class Message
{
    /** The sender, held weakly. */
    public Object payload;

    public Message(final Object sender)
    {
        StringUtils.checkNotNull(sender, "sender is null");
        payload = new WeakReference<Object>(sender);
    }
}
