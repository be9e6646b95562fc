// Stand-in for the app's backend server, written from the app's callers (API.java and its pages).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on 127.0.0.1 that answers the app's calls from the shared {@link Store}.
 * Endpoints are routed by their path below the base, so each one answers on both api_url (/cyz/)
 * and api_bank_url (/cyzbank/); a route starting with "/" matches the whole request path instead.
 */
public final class StandInServer {
	/** One group of endpoints; each area registers its routes. */
	public interface Area {
		void register(StandInServer s);
	}

	/**
	 * Answers one request. The result is written as JSON, or as is when it is a {@link Raw};
	 * null gives HTTP 404.
	 */
	public interface Endpoint {
		Object answer(Request req) throws Exception;
	}

	/** A non-JSON reply body with its content type. */
	public record Raw(String type, byte[] data) {
	}

	/** Thrown by an endpoint to answer [status, message], for example ["ERR", "用户不存在"]. */
	public static final class Refused extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String status;

		public Refused(String status, String message) {
			super(message, null, false, false);
			this.status = status;
		}
	}

	/** Refuses the request with ["ERR", message] unless ok. */
	public static void need(boolean ok, String message) {
		if (!ok) {
			throw new Refused("ERR", message);
		}
	}

	/** The areas whose endpoints this server answers; add one entry for each new area. */
	static final Area[] AREAS = { new AccountArea(), new ApplyArea(), new LoanArea(), new TeamArea(), new RegistrationArea(), new BookkeepingArea(), new PlaceArea() };

	private static StandInServer started;

	/** The port the server listens on. */
	public final int port;
	/** False when the port was already bound, by another copy in this JVM under another class loader. */
	public final boolean owning;
	private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();

	private StandInServer(int port, boolean owning) {
		this.port = port;
		this.owning = owning;
	}

	/** Starts the server once per JVM, on the port from system property standin.port (default 8090). */
	public static synchronized StandInServer ensureStarted() throws IOException {
		if (started != null) {
			return started;
		}
		int port = Integer.getInteger("standin.port", 8090);
		Store.get();
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (BindException e) {
			started = new StandInServer(port, false);
			return started;
		}
		StandInServer s = new StandInServer(port, true);
		for (Area a : AREAS) {
			a.register(s);
		}
		http.createContext("/", s::handle);
		ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "standin-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		// started from a daemon thread, so the dispatcher thread is a daemon too and never keeps a
		// test JVM alive
		CompletableFuture.runAsync(http::start, pool).join();
		started = s;
		return s;
	}

	/** Routes path (like "common/doCheckPhoneStatus.do", or "/fc/cyzversion.xml" for a whole path) to e. */
	public void route(String path, Endpoint e) {
		routes.put(path, e);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Endpoint e = routes.get(path);
			if (e == null) {
				int slash = path.indexOf('/', 1);
				e = slash < 0 ? null : routes.get(path.substring(slash + 1));
			}
			Object result;
			try {
				result = e == null ? null : e.answer(new Request(ex));
			} catch (Refused no) {
				result = Json.reply(no.status, no.getMessage());
			}
			if (result == null) {
				send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (result instanceof Raw) {
				send(ex, 200, ((Raw) result).type(), ((Raw) result).data());
			} else {
				send(ex, 200, "application/json; charset=UTF-8", Json.write(result).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception err) {
			err.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(err).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Starts the server and waits for ever. */
	public static void main(String[] args) throws Exception {
		StandInServer s = ensureStarted();
		if (!s.owning) {
			System.err.println("port " + s.port + " is already in use");
			System.exit(1);
		}
		System.out.println("stand-in server on http://127.0.0.1:" + s.port + "/");
		Thread.currentThread().join();
	}
}
