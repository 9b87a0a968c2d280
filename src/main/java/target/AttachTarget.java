package target;

/**
 * What an eventbus.Payload attaches to besides a service provider (Payload.attach(AttachTarget)).
 * Nothing in the project implements it or calls that overload; it has no members.
 */
public interface AttachTarget {
}
