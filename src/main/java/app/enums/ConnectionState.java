/*
 * Connection states as plain constants, with no fields or behaviour.
 */
package app.enums;

/**
 * Connection Status
 */
public enum ConnectionState {
	None,
	End,
	Full,
	Send,
	Connected,
	Connecting,
	Disconnected,
	WaitOTP,
	ForceChgPW;
}
