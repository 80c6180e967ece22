// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

/** Thrown by a handler to refuse a request: the answer is status "1" with this Chinese desc. */
public class Refused extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public Refused(String desc) {
		super(desc);
	}
}
