package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for every server that the app and its bundled SDKs call, run on this machine: the app's
 * backend and file server, the push SDK's API and push-registration host, the tracking server and
 * the analytics server. One JDK HttpServer serves them all, each under its own path prefix; the
 * address settings that the code reads (system properties) are pointed here by
 * {@link #pointSettingsHere()}. Data is kept in memory. Carrier billing answers unpaid unless test
 * code marks a number paid.
 */
public class StubServer {
    public final BackendApi backend = new BackendApi();
    public final PushApi push = new PushApi();
    public final TrackingApi tracking = new TrackingApi();
    public final AnalyticsApi analytics = new AnalyticsApi();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/backend/", backend);
        http.createContext("/cynoren/", push);
        http.createContext("/tracking/", tracking);
        http.createContext("/analytics/", analytics);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        backend.baseUrl = base() + "backend/";
    }

    /**
     * Starts a server on the given port; 0 takes a free one.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Points each server address that the code reads at this server.
     */
    public void pointSettingsHere() {
        System.setProperty("valratia.backend", base() + "backend/");
        System.setProperty("cynoren.api", base() + "cynoren");
        System.setProperty("cynoren.pn", base() + "cynoren/pn");
        System.setProperty("dordetro.tracking", base() + "tracking/");
        System.setProperty("melsafen.analytics", base() + "analytics/");
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server at " + server.base());
    }
}
