/* Stand-in for the app-config server: serves /appconf/conf.json from the data file appconf.json. */
package localserver;

import com.sun.net.httpserver.HttpServer;

final class AppConfServer {
    private AppConfServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/appconf/conf.json", ex ->
                LocalServer.send(ex, 200, "application/json", LocalServer.data("appconf.json")));
    }
}
