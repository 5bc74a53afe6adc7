package com.galvetia.context;

/**
 * An error of the app, wrapping the exception that caused it.
 *
 */
public class AppException extends Exception {

	private AppException(Exception cause) {
		super(cause);
	}

	/**
	 * A failed network request.
	 */
	public static AppException http(Exception e) {
		return new AppException(e);
	}

	@Override
	public String toString() {
		Throwable cause = getCause();
		if (cause == null) {
			return "Network request failed";
		}
		return "Network request failed: " + cause.getClass().getSimpleName()
				+ (cause.getMessage() == null ? "" : " (" + cause.getMessage() + ")");
	}
}
