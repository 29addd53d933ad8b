/*
 * Part of the admin API server stand-in (see AdminServer): points the app's three server addresses
 * (Config.WebHost, Config.WebHostV, Config.WEBSOCKET_HOST_AND_PORT) at a running AdminServer.
 */
package adminserver;

import com.shop.manger.config.Config;

public class AppHosts {

    public static void point(AdminServer server) {
        Config.WebHost = server.webHost();
        Config.WebHostV = server.webHostV();
        Config.WEBSOCKET_HOST_AND_PORT = server.webSocketUrl();
    }
}
