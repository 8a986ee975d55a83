/*
 * Carries the server's nonzero state beside its message, so callers can branch on the code.
 */
package com.selvanix.core.exceptions;

/**
 * The server answered with an error state; the message is the server's.
 */
public class ResponseErrorException extends Exception {

	private final int state;

	public ResponseErrorException(int state, String message) {
		super(message);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
