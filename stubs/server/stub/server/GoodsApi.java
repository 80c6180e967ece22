// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

/** The server's answers for categories, search, fast buy, the latest-revealed list, sign-in and adding to the cart. */
public class GoodsApi {
}
