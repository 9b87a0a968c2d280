package app.protocol;

import org.json.JSONObject;

import app.locale.LocalizedText;

public final class Message {
	/**
	Gets the client transaction number assigned to a message.
	*/
	public int code;

	/**
	Gets or sets the type of message.
	*/
	public MessageType type;

	/**
	Gets the attributes of the message.
	*/
	public LocalizedText attrs;

	/**
	Gets the index of the message.
	*/
	public int index;

	/**
	Gets or sets the state of the message.
	*/
	public int state;

	/**
	Gets or sets the content of a message.
	*/
	public String text;

	/**
	Gets or sets the JSON representation of a message.
	*/
	public JSONObject json;

	/**
	Returns a value that indicates if the current message has
	been finished.
	*/
	public final boolean isFinished() {
		// A message counts as finished once its state is 1 or its transaction number is -1; the
		// Integer.MIN_VALUE defaults from the constructors satisfy neither.
		return state == 1 || code == -1;
	}

	/**
	Creates a new instance of the Message class with all fields
	left at their default values.
	*/
	public Message() { }

	/**
	Creates a new instance of the Message class.
	@param ot	The type of the message.
	*/
	public Message(MessageType ot) {
		json = null;
		text = "";
		// Integer.MIN_VALUE marks index, state and code as not yet assigned, which keeps a new
		// message from reading as finished.
		index = Integer.MIN_VALUE;
		state = Integer.MIN_VALUE;
		attrs = new LocalizedText();
		type = ot;
		code = Integer.MIN_VALUE;
	}

	/**
	Creates a new instance of the Message class.
	@param cid			The client transaction number.
	@param ot			The type of the message.
	*/
	public Message(int cid, MessageType ot) {
		json = null;
		text = "";
		index = Integer.MIN_VALUE;
		state = Integer.MIN_VALUE;
		attrs = new LocalizedText();
		type = ot;
		// Same defaults as the type-only constructor, except that the transaction number is taken
		// from the caller.
		code = cid;
	}
}
