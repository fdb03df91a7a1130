package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's server, which is not to be had here: an HTTP server on 127.0.0.1 that
 * serves the files of a folder (the update lists, patches, APKs and the notice), answers a
 * "Range: bytes=a-b" request with 206 and just that slice, and a missing file with 404. It keeps
 * each request line and each POST body (the log and device-report uploads) for a run or a test
 * to read.
 * Over HTTPS ({@link #https}) it also stands in for the ad tracker that the launcher posts an
 * install referrer's guid to (MainActivity.sendData), which is not to be called from here.
 */
public class GameServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
	private final HttpServer server;
	private volatile File root;
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	public final List<String> posts = new CopyOnWriteArrayList<String>();

	public GameServer(File root, int port) throws IOException {
		this(root, HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
	}

	private GameServer(File root, HttpServer server) {
		this.root = root;
		this.server = server;
		server.createContext("/", this::handle);
	}

	/** The same server over HTTPS, with the key pair of a PKCS12 key store. */
	public static GameServer https(File root, int port, String keyStore, String password) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyStore);
		try {
			keys.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		return new GameServer(root, server);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public File root() {
		return root;
	}

	/** Serves another folder from now on. */
	public void serve(File root) {
		this.root = root;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String range = exchange.getRequestHeaders().getFirst("Range");
		requests.add(exchange.getRequestMethod() + " " + path + (range != null ? " " + range : ""));
		if (exchange.getRequestMethod().equals("POST")) {
			posts.add(new String(readAll(exchange.getRequestBody()), "UTF-8"));
			send(exchange, 200, "OK".getBytes("UTF-8"));
			return;
		}
		File file = new File(root, path);
		if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
			send(exchange, 404, "Not Found".getBytes("UTF-8"));
			return;
		}
		long length = file.length();
		long from = 0;
		long to = length - 1;
		Matcher m = range != null ? RANGE.matcher(range) : null;
		boolean partial = m != null && m.matches();
		if (partial) {
			from = Long.parseLong(m.group(1));
			if (!m.group(2).isEmpty())
				to = Math.min(Long.parseLong(m.group(2)), to);
			if (from > to) {
				exchange.getResponseHeaders().add("Content-Range", "bytes */" + length);
				send(exchange, 416, new byte[0]);
				return;
			}
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + length);
		}
		byte[] body = new byte[(int) (to - from + 1)];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(from);
			in.readFully(body);
		} finally {
			in.close();
		}
		send(exchange, partial ? 206 : 200, body);
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
