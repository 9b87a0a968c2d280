/*
 * Declares three constants, Stock, Warrant and CBBC, with no fields or methods.
 */
package app.quote.ui;

public enum ProductType {
    Stock,
    Warrant,
    CBBC
}
