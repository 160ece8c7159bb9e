package it.tref.signextractor.exception;

/**
 * Checked exception for a file that cannot be read as a signed file.
 */
public class SignException extends Exception {

	private static final long serialVersionUID = 1L;

	public SignException() {
	}

	public SignException(String message, Throwable cause,
						 boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public SignException(String message, Throwable cause) {
		super(message, cause);
	}

	public SignException(String message) {
		super(message);
	}

	public SignException(Throwable cause) {
		super(cause);
	}

}
