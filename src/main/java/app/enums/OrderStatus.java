/*
 * Order status constants, starting with Unknown so it has ordinal zero; short letter codes come
 * before longer names such as NewOrder and Pending, and declaration order fixes ordinal() values.
 */
package app.enums;

/**
 * Order Status
 */
public enum OrderStatus {
	Unknown,
	PF, FF, CompleteBuy, CompleteSell, CA, EX, PA, AP, AS, AF, Processing, NR, RE, QE, PS, TX, BR, BP,
	Rejected, RJ, BJ, EJ, AJ,
	Submitted,
	
	GroupOrder,
	HoldFund,
	NewOrder,
	NewPTOrder,
	NewPTReply,
	CancelReq,
	CancelPTReq,
	CancelPTOrder,
	CancelPTReply,
	MelbeLio,
	AmendNew,
	AmendCancel,
	AmendAcctNew,
	AmendAcctCancel,
	AmendPTReq,
	AmendPTOrder,
	AmendPTReply,
	
	Pending,
	NewOrAmend,
	Cancel,
	All,
	PendingInactive,
	Inactive,
	StopInMkt,
	
	CompleteWait,
	Waiting,
	Fail,
	CancelFail,
	ModifyFail,
	OutStanding,
	ParkingNew,
	ParkingModify,
	ParkingCancel
}
