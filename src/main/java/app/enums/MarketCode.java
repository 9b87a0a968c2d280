/*
 * Market codes, each holding a fixed int code; declaration order differs from code order, as
 * AllSnap(5) precedes AFEAlert(2).
 */
package app.enums;

public enum MarketCode {
	None(-1),
	All(1),
	AllSnap(5),
	AFEAlert(2),
	Oncc(3),
	HKEx(4),
	RTRS(6),
	EJ(7),
	ZT(8),
	AllWhite(51),
	AllWhiteFree(61),
	HOSE(101),
	HNX(102),
	UPCOM(103),
	STOCK(501),
	STOCKSNAP(601),
	FINANCE(502),
	FINANCEWhite(702),
	RESEARCH(503),
	HKEXANN(504),
	HKEXANNSNAP(604),
	OTHERS(505);
	
	public final int code;
	
	MarketCode(int code){
		this.code = code;
	}
}
