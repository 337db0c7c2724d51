/* Stand-in server: the main menu's section info (JSON) and the imprint page (see StubServer). */
package stubs.server;

final class MenuApi {
    private MenuApi() {
    }

    static void register(StubServer server) {
        // {"section": title, "info": text} in the asked language (lang=de|en), English otherwise
        server.handle("/menu/section_info.json", exchange -> {
            String lang = StubServer.params(exchange.getRequestURI().getRawQuery()).getOrDefault("lang", "en");
            byte[] info = StubServer.data("menu/section_info_" + lang.replaceAll("[^a-z]", "") + ".json");
            StubServer.send(exchange, 200, "application/json",
                    info != null ? info : StubServer.data("menu/section_info_en.json"));
        });
        // the imprint with its analytics opt-out link (ptx://google.analytics?optOut=1)
        server.handle("/menu/impressum.html", exchange ->
                StubServer.send(exchange, 200, "text/html; charset=utf-8", StubServer.data("menu/impressum.html")));
    }
}
