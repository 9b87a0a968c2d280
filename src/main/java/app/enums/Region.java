/*
 * Four region constants, ordered HK, VN, ID, TH by ordinal.
 */
package app.enums;

/**
 * Region
 */
public enum Region {

	HK, VN, ID, TH;
	
}
