package it.tref.signextractor.exception;

/**
 * Thrown when the detected content type is not one the extractor allows; the message is that type.
 */
public class InvalidContentException extends SignException {

	private static final long serialVersionUID = 1L;

	public InvalidContentException(String message) {
		super(message);
	}

}
