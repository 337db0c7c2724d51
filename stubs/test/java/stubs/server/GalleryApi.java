/* Stand-in server: the requests of one area of the app (see StubServer). */
package stubs.server;

final class GalleryApi {
    private GalleryApi() {
    }

    static void register(StubServer server) {
    }
}
