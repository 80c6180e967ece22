// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

/** The server's answers for the user's profile, addresses, level and messages. */
public class UserApi {
}
