/*
 * Holds eight unbounded blocking queues shared across the app through a lazily created singleton.
 * Queuing a message notifies listeners through the inherited ListenerRegistry dispatch. Only the
 * fix queue has an enqueue method here, and all queues are public for direct use.
 */
package app.common;

import app.base2.ListenerRegistry;

import java.util.concurrent.LinkedBlockingQueue;

import app.enums.AppSettingKey;
import app.trade.message.TradeMessage;

public final class ProcessQueues extends ListenerRegistry {

    /**
     * Set by getInstance; the public constructor can still build separate instances that are not
     * stored here.
     */
    public static ProcessQueues instance; // singleton variable

    // <editor-fold defaultstate="collapsed" desc="class variables.">
    public final LinkedBlockingQueue eventQueue;
    public final LinkedBlockingQueue fixQueue;
    public final LinkedBlockingQueue dataQueue;
    public final LinkedBlockingQueue resultQueue;
    public final LinkedBlockingQueue sendQueue;
    public final LinkedBlockingQueue recvQueue;
    public final LinkedBlockingQueue retryQueue;
    public final LinkedBlockingQueue errorQueue;
    // </editor-fold>


    public ProcessQueues() {
        // initialize queues.
        eventQueue = new LinkedBlockingQueue();
        fixQueue = new LinkedBlockingQueue();
        dataQueue = new LinkedBlockingQueue();
        resultQueue = new LinkedBlockingQueue();
        sendQueue = new LinkedBlockingQueue();
        recvQueue = new LinkedBlockingQueue();
        retryQueue = new LinkedBlockingQueue();
        errorQueue = new LinkedBlockingQueue();
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ProcessQueues getInstance() {
        if (instance == null) {
            instance = new ProcessQueues();
        }
        return instance;
    }


    // <editor-fold defaultstate="collapsed" desc="ENQUEUE QUEUES METHODS">

    /**
     * enqueueFix
     *
     * @param message
     */
    public final void enqueueFix(TradeMessage message) {
        // Null messages are ignored and no event is dispatched.
        if (message == null) {
            return;
        }

        try {
            // put on an unbounded LinkedBlockingQueue does not wait for capacity. The event fires
            // only after the message is queued, so a listener can take it. If put is interrupted,
            // neither happens and the stack trace is printed.
            fixQueue.put(message);
            dispatch(AppSettingKey.G2FixProcessQueue);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
    // </editor-fold>
}
