package app.state;

/**
 * Type of InfobarFragment.quoteSource, a field that nothing assigns or reads; nothing calls
 * through this type, so it declares no methods.
 */
public interface QuoteSource {
}
