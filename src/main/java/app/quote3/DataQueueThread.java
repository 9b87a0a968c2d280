/*
 * Consumer thread that blocks on one queue of a shared ProcessQueues and hands each item to its
 * owner until interrupted. The mode picks queue and owner type: 0 takes fixQueue for
 * QuoteHandler.handleMessage, 1 takes resultQueue or dataQueue for G2ffPushProcessor.process, 2
 * takes recvQueue for QuoteHandler.handleResponse, and any other value takes eventQueue from
 * WebDataHandler.queueRef for dispatchResponse. The owner is cast on each pass, so its type must
 * match the mode; a mismatch throws ClassCastException, caught by the outer catch, which ends the
 * thread.
 */
package app.quote3;

import java.util.Locale;

import app.binding.WebDataHandler;
import app.common.ProcessQueues;
import app.util2.Logger;
import app.protocol.Message;
import app.records.PackedRecord;
import app.trade.message.TradeMessage;
import net.rentarex.Response;

public final class DataQueueThread extends Thread {

    /**
     * Chooses queue and handler in run; must agree with the owner's type.
     */
    public final int mode;
    public final Object owner;

    public DataQueueThread(Object owner, String name, int mode) {
        super(name);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        // The queue is read from the owner on each pass rather than kept in a
                        // field.
                        final ProcessQueues feedQueues = ((QuoteHandler) owner).feed;
                        TradeMessage msg;
                        try {
                            msg = (TradeMessage) feedQueues.fixQueue.take();
                        } catch (InterruptedException e) {
                            // An interrupted take restores the interrupt flag and ends the loop.
                            msg = null;
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            break;
                        }
                        ((QuoteHandler) owner).handleMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        Message msg;
                        // Checked for every message, so a change to isStockOptions switches the
                        // queue from the next take.
                        if (((G2ffPushProcessor) owner).isStockOptions) {
                            final ProcessQueues feedQueues = ((G2ffPushProcessor) owner).feed;
                            try {
                                msg = (Message) feedQueues.resultQueue.take();
                            } catch (InterruptedException ee) {
                                ee.printStackTrace();
                                msg = null;
                                Thread.currentThread().interrupt();
                                break;
                            }
                        } else {
                            final ProcessQueues feedQueues = ((G2ffPushProcessor) owner).feed;
                            try {
                                msg = (Message) feedQueues.dataQueue.take();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                msg = null;
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                        ((G2ffPushProcessor) owner).process(msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        final ProcessQueues feedQueues = ((QuoteHandler) owner).feed;
                        PackedRecord rec;
                        try {
                            rec = (PackedRecord) feedQueues.recvQueue.take();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            rec = null;
                            Thread.currentThread().interrupt();
                            break;
                        }
                        // Only mode 2 catches per record: an error is logged with the record's
                        // namespace and the loop goes on with the next record.
                        try {
                            ((QuoteHandler) owner).handleResponse(rec);
                        } catch (Exception e) {
                            Logger.logError("InfoDataMgr", String.format(Locale.US, "Error processing %s: %s", rec != null ? rec.namespace : "-", e.getMessage()));
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            default: {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        // The web handler keeps its queues in queueRef, cast here to
                        // ProcessQueues.
                        final ProcessQueues processQueues = (ProcessQueues) ((WebDataHandler) owner).queueRef;
                        Response resp;
                        try {
                            resp = (Response) processQueues.eventQueue.take();
                        } catch (InterruptedException e) {
                            resp = null;
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            break;
                        }
                        ((WebDataHandler) owner).dispatchResponse(resp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
