package io.branch.referral;

/** Stand-in for the Branch SDK's error (no Branch server here): a message. */
public class BranchError {
	private final String message;

	public BranchError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "BranchError: " + message;
	}
}
