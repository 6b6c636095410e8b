package net.sourceforge.soltetec.exception;

/**
 * Thrown when the Soltetec service can not be reached or answers with an error.
 */
public class SoltetecException extends Exception {

	public SoltetecException(String message, Throwable cause) {
		super(message, cause);
	}

}
