// Stand-in for the billing helper's result (see IabHelper).
package org.maxdeveloping.worldofsin.trivialdrivesample.util;

public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		// The sample's result puts a text for the code in its message; this prints the bare
		// number.
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
