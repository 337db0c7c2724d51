/* Stand-in server: the requests of one area of the app (see StubServer). */
package stubs.server;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer server) {
    }
}
