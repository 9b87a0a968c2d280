/*
 * Enumerates broker codes as constants; None comes first, so its ordinal() is zero.
 */
package app.enums;

public enum BrokerCode {

	None,
	AFEDEMO,
	
	HSC,
	
	SSI,
	OCS,
	TVS,
	ACBS,
	SABS,
	SBBS,
	GLS,
	KVS,
	VDS,
	TC,
	DA,
	EMP,
	PT,
	FS,
	FF,
	MD,
	JMC,
	NU,
	PFS,
	CUS,
	JY,
	
	UPBEST,
	
	SB,
	LC,
	SMX,
	
	ZH,
	WOND,
	LW,
	
	GEO,
	
	TS,
	LSH,
	CIS,
	HS,
	
}
