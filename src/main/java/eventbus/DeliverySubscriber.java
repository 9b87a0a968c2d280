/*
 * Wraps a delivery action with the message type and subscription token it was registered for, and
 * on each deliver checks the message's runtime type before running the action. EventBus creates
 * these in subscribe with mode 0 and matches them by their token in unsubscribe.
 */
package eventbus;

import action.DeliveryAction;

import java.lang.ref.WeakReference;

import app.text.StringUtils;

/**
 * Mode 1 holds the action through a weak reference, any other mode holds it directly.
 */
public final class DeliverySubscriber implements Subscriber{

    public final int mode;
    public final Object action;
    public final Class messageType;
    public final SubscriptionToken token;

    public DeliverySubscriber(final SubscriptionToken token, final DeliveryAction action, final Class messageType, final int mode) {
        this.mode = mode;
        if (mode != 1) {
            StringUtils.checkNotNull(action, "deliveryAction");
            this.token = token;
            this.action = action;
            this.messageType = messageType;
            return;
        }
        StringUtils.checkNotNull(action, "deliveryAction");
        this.token = token;
        // Only the weak reference is kept, so once nothing else holds the action strongly it may
        // be collected, after which delivery skips it.
        this.action = new WeakReference<DeliveryAction>(action);
        this.messageType = messageType;
    }

    /**
     * Throws IllegalArgumentException when the message's class is neither messageType nor a
     * subtype of it; a subtype message passes, a sibling type throws before any action runs.
     */
    public final void deliver(final Message message) {
        final int filter = this.mode;
        final DeliveryAction action;
        final Object action2 = this.action;
        switch(filter){
            // Mode 0 casts the stored action directly and runs it.
            case 0 :

                if (this.messageType.isAssignableFrom(message.getClass())) {
                    action = (DeliveryAction) action2;
                } else {
                    throw new IllegalArgumentException("Message is not the correct type");
                }
                action.execute(message);
                return;
            default :

                if (this.messageType.isAssignableFrom(message.getClass())) {

                    // get returns null once the action has been collected.
                    action = ((WeakReference<DeliveryAction>) action2).get();

                } else {
                    throw new IllegalArgumentException("Message is not the correct type");
                }

                // A cleared reference makes delivery a silent no-op rather than an error.
                if(action != null) {
                    action.execute(message);
                }

                return;
        }

    }
}
