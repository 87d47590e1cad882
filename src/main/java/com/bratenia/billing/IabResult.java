/*
 * Pairs a billing response code with a readable message. Success means the code is exactly 0, so
 * RESULT_NOT_SET_UP (-1) or any other code counts as failure.
 */
package com.bratenia.billing;

/**
 * Outcome of a billing call: the service's response code (0 is success) and a message.
 */
public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		// For example, message "Setup successful." with response 0 prints "Setup successful.
		// (response 0)".
		return message + " (response " + response + ")";
	}
}
