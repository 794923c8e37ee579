/* Stand-in for the in-app billing helper's result: success or failure, with its message. */
package com.zdnp.billing.util;

public class IabResult {
	private final boolean mSuccess;
	private final String mMessage;

	/**
	 * Takes a success flag, where the helper's result takes a response code.
	 */
	public IabResult(boolean success, String message) {
		mSuccess = success;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	public boolean isFailure() {
		return !mSuccess;
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage;
	}
}
