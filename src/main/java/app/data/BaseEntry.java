/*
 * Abstract Message subtype that adds no members of its own.
 */
package app.data;

public abstract class BaseEntry extends Message {
}
