package eventbus;

/**
 * An entry in a MessageBus's subscriber lists; DeliverySubscriber is the kind the bus creates.
 */
public interface Subscriber {
}
