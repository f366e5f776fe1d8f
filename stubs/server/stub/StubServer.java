package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for every server that the app and its bundled SDKs call, run on this machine: the app's
 * backend and file server, the push SDK's API and push-registration host, the tracking server and
 * the analytics server. One JDK HttpServer serves them all, each under its own path prefix, on
 * the port that the setting stub.port gives; the address settings that the code reads (system
 * properties, set for runs and tests in the pom) point here. Data is kept in memory. Carrier billing answers unpaid unless test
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
     * Starts a server on the port that the setting stub.port gives.
     */
    public static StubServer start() throws IOException {
        return new StubServer(Integer.getInteger("stub.port", 18632));
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stub server at " + start().base());
    }
}
