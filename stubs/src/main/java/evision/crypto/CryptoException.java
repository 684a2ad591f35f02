/*
 * Stand-in: the crypto library that CryptoProvider maps is not to be had, so this replaces its
 * exception, with the two constructors a caller uses.
 */
package evision.crypto;

public class CryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
