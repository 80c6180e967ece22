// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

/** The server's answers for recharge, points, tasks, invitations, the wheel and the month card. */
public class WalletApi {
}
