/* Stand-in server: the requests of one area of the app (see StubServer). */
package stubs.server;

final class IabApi {
    private IabApi() {
    }

    static void register(StubServer server) {
    }
}
