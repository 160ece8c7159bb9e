/*
 * Gives a separate subtype of SignException, so callers can catch this case on its own; each
 * constructor passes its arguments unchanged to the matching superclass constructor.
 */
package it.tref.signextractor.exception;

public class InvalidSignException extends SignException {

	private static final long serialVersionUID = 1L;

	public InvalidSignException() {
	}

	public InvalidSignException(String message, Throwable cause,
								boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public InvalidSignException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidSignException(String message) {
		super(message);
	}

	public InvalidSignException(Throwable cause) {
		super(cause);
	}

}
