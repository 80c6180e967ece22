// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

/** The server's answers for a round's detail, its joiners, past rounds and lucky numbers. */
public class RoundApi {
}
