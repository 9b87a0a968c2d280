/*
 * Holds the resource ids of the app config entries as int constants, so callers reach each entry
 * through one id here. The static block copies every id from StringResIds once, when the class is
 * first initialized, and the class has only static members.
 */
package app.common;

import app.res.StringResIds;

/**
 * Keys of the app config.
 *
 */
public abstract class AppConfigKeys {

	public static final int appType;
	public static final int deviceType;
	public static final int market;
	public static final int appId;
	public static final int brokerId;
	
	/**
	 * Each service has a production and a UAT domain id, and futures and stock options also carry
	 * a site id.
	 */
	public static final int infoDomain;
	public static final int infoDomainUat;
	public static final int tradeDomain;
	public static final int tradeDomainUat;
	public static final int futuresDomain;
	public static final int futuresDomainUat;
	public static final int futuresSiteId;
	public static final int stockOptsDomain;
	public static final int stockOptsDomainUat;
	public static final int stockOptsSiteId;
	
	
	static {
		appType = StringResIds.apptype;
		deviceType = StringResIds.devicetype;
		market = StringResIds.market;
		appId = StringResIds.appid;
		brokerId = StringResIds.brokerID;

		infoDomain = StringResIds.infoDomain;
		infoDomainUat = StringResIds.infoDomainUAT;
		tradeDomain = StringResIds.tradeDomain;
		tradeDomainUat = StringResIds.tradeDomainUAT;
		futuresDomain = StringResIds.futuresDomain;
		futuresDomainUat = StringResIds.futuresDomainUAT;
		futuresSiteId = StringResIds.futuresSiteID;
		stockOptsDomain = StringResIds.stockOptsDomain;
		stockOptsDomainUat = StringResIds.stockOptsDomainUAT;
		stockOptsSiteId = StringResIds.stockOptsSiteID;
	}
}
