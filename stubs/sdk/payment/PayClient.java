// Stand-in for the outside payment provider's client SDK (WeChat Pay / Alipay): billing. No real
// payment can happen here, so every payment answers unpaid; only a test's own call to
// setPaidForTest(true) makes it answer paid.
package payment;

/** Pays a provider order (the prepay id the server's unifiedorder gave). */
public class PayClient {
	private static boolean paidForTest;

	/** For tests only: whether the following payments answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** True when the order was paid: never, unless a test said so. */
	public static boolean pay(String prepayId) {
		return paidForTest;
	}
}
