// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

/** The server's answers for accounts: codes, register, log in, passwords, third-party accounts. */
public class AccountApi {
}
