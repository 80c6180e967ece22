// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

/** The server's answers for feedback, the version check and the web pages of the settings. */
public class SettingApi {
}
