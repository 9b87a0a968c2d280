/*
 * Keeps one TCP connection to host and port and exchanges data over it. connect opens the socket
 * and sets its options, openStreams wraps the socket streams in buffers, readPacket pulls
 * length-prefixed binary frames from the input, and send writes ASCII text to the output. The
 * state field records the last step: 9 after a failed connect, 3 after a successful one and 4
 * after disconnect. The working order is connect, then openStreams, because send and isConnected
 * need both streams. disconnect clears running, closes the streams and the socket, and empties
 * pending under its own lock.
 */
package app.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import common.LineBuffer;
import app.quote2.StreamSession;
import app.text.StringUtils;

public final class SocketClient {

	public String host;
	/**
	 * timeout goes to setSoTimeout in milliseconds, so a read that blocks longer throws; with
	 * zero, a read waits forever.
	 */
	public int port, timeout;
	public LineBuffer config;
	public Socket socket;
	public BufferedInputStream input;
	public BufferedOutputStream output;

	public ArrayList pending;
	public MessageWorker receiveThread;
	public int state;
	public boolean running;
	public StreamSession listener;

	/**
	 * Interrupts receiveThread only while it is alive and drops the reference before closing the
	 * input. Close failures are swallowed, and both stream fields end as null either way.
	 */
	public final void closeStreams() {
		if ((this.input != null)) {
			try {
				if ((this.receiveThread != null && this.receiveThread.isAlive())) {
					this.receiveThread.interrupt();
				};
				this.receiveThread = null;
				this.input.close();
			} catch (IOException ignored) {
				;
			};
		};
		if ((this.output != null)) {
			try {
				this.output.close();
			} catch (IOException ignored) {
				;
			};
		};
		this.input = null;
		this.output = null;
	}

	public final boolean openStreams() {
		if ((this.socket != null)) {
			// Old streams are closed first, so calling this twice on one socket leaves only the
			// new pair open.
			this.closeStreams();
			try {
				this.input = new BufferedInputStream(this.socket.getInputStream());
				this.output = new BufferedOutputStream(this.socket.getOutputStream());
			} catch (IOException e) {
				// On failure both fields are reset, so a half-opened pair never makes isConnected
				// true and this method returns false.
				e.printStackTrace();
				this.input = null;
				this.output = null;
			};
			if ((this.input != null && this.output != null)) {
				return true;
			};
		};
		return false;
	}

	public final boolean connect() {
		if ((this.socket != null)) {
			try {
				this.socket.close();
			} catch (IOException ignored) {
				;
			};
		};
		this.socket = null;
		try {
			// Any earlier socket was closed above; if resolving or connecting throws, socket stays
			// null and the check below reports failure with state 9.
			this.socket = new Socket(InetAddress.getByName(this.host), this.port);
			this.socket.setTcpNoDelay(true);
			this.socket.setReuseAddress(false);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		};
		if ((this.socket == null || !this.socket.isConnected())) {
			this.state = 9;
			return false;
		} else {
			try {
				// These options are applied after connecting; a SocketException here returns false
				// but leaves socket set and state at its earlier value.
				this.socket.setSoTimeout(this.timeout);
				this.socket.setReceiveBufferSize(1048576);
				this.socket.setSendBufferSize(1048576);
				this.state = 3;
				return true;
			} catch (SocketException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	public final void disconnect() {
		this.state = 4;
		this.running = false;
		this.closeStreams();
		if ((this.socket != null)) {
			try {
				this.socket.close();
			} catch (IOException ignored) {
				;
			};
		};
		this.socket = null;
		// pending must already be assigned, since nothing in this class creates it; clearing it
		// under its monitor matches any other code that locks it.
		synchronized (this.pending) {
			this.pending.clear();
		}
	}

	public final boolean isConnected() {
		// True only with a connected socket and both streams open; Socket.isConnected stays true
		// after the socket is closed.
		return this.socket != null && this.socket.isConnected() && this.input != null && this.output != null;
	}

	// Reads a little-endian 16-bit length, then that many payload bytes.
	// A zero length makes the header be read on as 4 bytes.
	public final byte[] readPacket() throws IOException {
		if ((this.input == null)) {
			return null;
		};
		byte[] packet = null;
		byte[] header = new byte[2];
		byte[] extendedHeader = new byte[4];
		int length = 0;
		int offset = 0;
		// An IOException before any header byte arrives leaves offset at 0, so no length is taken and
		// nothing is returned; after a partial header it is rethrown.
		while (offset < 2) {
			try {
				int count = this.input.read(header, offset, 2 - offset);
				if (count != -1) {
					offset += count;
					continue;
				};
			} catch (IOException e) {
				if (offset > 0) {
					throw e;
				};
				offset = 0;
			}
			break;
		};
		if (offset == 2) {
			// Low byte first: header bytes 0x34 then 0x12 give length 0x1234, that is 4660.
			length = header[0] & 255 | (header[1] & 255) << 8;
		};
		if (length == 0 && offset == 2) {
			// The two zero bytes become the first half of a 4-byte header, and bytes 2 and 3 then
			// give the length in the same low-first order.
			extendedHeader[0] = header[0];
			extendedHeader[1] = header[1];
			while (offset < 4) {
				int count = this.input.read(extendedHeader, offset, 4 - offset);
				if (count == -1) {
					break;
				};
				offset += count;
			};
			if (offset == 4) {
				length = extendedHeader[2] & 255 | (extendedHeader[3] & 255) << 8;
			};
		};
		// With no length, from an empty header, a timeout before any byte or a zero extended
		// length, null is returned instead of an empty array.
		if (length > 0) {
			packet = new byte[length];
			int received = 0;
			while (received < length) {
				int count = this.input.read(packet, received, length - received);
				if (count == -1) {
					break;
				};
				received += count;
			};
		};
		return packet;
	}

	public final boolean send(String text) {
		// Null or empty text, or a client without both streams open, sends nothing and returns
		// false.
		if (StringUtils.isEmpty(text) || !this.isConnected() || this.output == null) {
			return false;
		};
		byte[] bytes;
		try {
			bytes = text.getBytes("ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		int offset = 0;
		try {
			// Written in chunks of at most 1024 bytes; a CRLF at a chunk start goes out on its own.
			do {
				// Example: 3000 bytes go out as 1024, 1024 and 952, each flushed before the next
				// is written.
				int chunk = bytes.length - offset;
				if (chunk > 1024) {
					chunk = 1024;
				};
				if (chunk > 2) {
					// A CRLF is split off only when more than two bytes remain; with exactly two
					// left, the chunk is already those two bytes.
					if ((bytes[offset] == 13 && bytes[offset + 1] == 10)) {
						chunk = 2;
					};
				};
				this.output.write(bytes, offset, chunk);
				this.output.flush();
				offset += chunk;
			} while (offset < bytes.length);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
