/*
 * Screen identifiers as constants with no fields, None first. Many screens come in parallel
 * Equity, Derivatives and StockOptions forms, and any switch or map keyed on this enum treats each
 * form as a distinct value.
 */
package app.enums;

/**
 * Screen Type
 *
 */
public enum Screen {
	None,
	Main,
	Chart,
	EquityTrade,
	EquityTradeHist,
	DerivativesTrade,
	DerivativesTradeHist,
	StockOptionsTrade,
	StockOptionsInfo,
	StockOptsWatchlist,
	StockOptionsTicket,
	StockOptionsMelbeLio,
	StockOptionsCancelOrder,
	StockOptionsTradeHist,
	News,
	NewsStory,
	EquityInfo,
	EquityWatchlist,
	EquityInfoHK,
	EquityInfoUS,
	EquityInfoAH,
	DerivativesInfo,
	CryptoInfo,
	FuturesInfo,
	OptionsInfo,
	DerivativesWatchlist,
	FuturesHKEX,
	Index,
	QuoteL1,
	QuoteL2,
	QuoteTlog,
	QuoteSnap,
	GalraTix,
	QuoteIC,
	Options,
	StockOptions,
	
	/**
	 * Ticket and login screens follow the same per-product split as the trade screens above.
	 */
	EquityTicket,
	DerivativesTicket,
	StockSearch,
	LoginEquity,
	LoginDerivatives,
	LoginStockOpts,
	
	Setting,
	UserProfile,
	OpenAccount,
	IPO,
	EService,
	FINI,
	Trade,
	WLAdd,
	WLRemove,
	EquityMelbeLio,
	DerivativesMelbeLio,
	EquityCancelOrder,
	DerivativesCancelOrder,
	EquityConfirmOrder,
	DerivativesConfirmOrder,
	BrowserURL,
	ExternURL,
	EquityChangePassword,
	DerivativesChangePassword,
	StockOptionsChangePassword,
	PriraLor,
	PriraLorDetail,
	EquityOrderDetail,
	DerivativesOrderDetail,
	Popup,
	Warrant,
	Fundamental,
	Community,
	DimGu,
	PATN,
	Fund,
	FundConfirmOrder,
	FundTicket,
	FundOrderDetail,
	FundCancelOrder,
	AINews,
	AIChat,
	
	BraviNiaNotify,
	
	/**
	 * The Eipo group mirrors the Fund group: a base screen plus confirm, ticket, detail and cancel
	 * screens.
	 */
	Eipo,
	EipoConfirmOrder,
	EipoTicket,	
	EipoOrderDetail,
	EipoCancelOrder;
}
