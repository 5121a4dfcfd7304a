/*
 * Wraps a lower-level cause with a message, so callers catch one checked type.
 */
package cn.ixtato.exception;

/**
 * A checked failure of the app's own data handling, such as an answer that does not convert.
 */
public class CntvException extends Exception {

	private static final long serialVersionUID = 1L;

	public CntvException(String message, Throwable cause) {
		super(message, cause);
	}
}
