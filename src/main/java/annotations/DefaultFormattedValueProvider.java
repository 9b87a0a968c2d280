/*
 * Empty FormattedValueProvider, set as the axis marker's default provider.
 */
package annotations;

public final class DefaultFormattedValueProvider implements FormattedValueProvider {
}
