/* Plain stand-in for the config server behind the app's fixed http://*.example/ addresses (reached through the JVM's http proxy setting): answers each request by its path with a file under stubs/config/, or with what put() set; any other path gets 404. */
package com.cc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServerStub {

	/** The default files, relative to the project root (the working directory). */
	static final File FOLDER = new File("stubs/config");

	/** The app reads the config texts as GB2312, as the server serves them. */
	static final Charset TEXT = Charset.forName("GB2312");

	private final Map<String, byte[]> replaced = new ConcurrentHashMap<String, byte[]>();

	private HttpServer server;

	/** Listens on 127.0.0.1 (port 0: any free port) and answers the bound port. */
	public int start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::answer);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Replaces the text at path (for example "/da/versionid.txt") for this run. */
	public void put(String path, String body) {
		put(path, body.getBytes(TEXT));
	}

	public void put(String path, byte[] body) {
		replaced.put(path, body);
	}

	private void answer(HttpExchange exchange) throws IOException {
		// A proxied request names the full URL; only its path counts.
		String path = exchange.getRequestURI().getPath();
		byte[] body = replaced.get(path);
		File file = new File(FOLDER, path);
		if (body == null && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			if (path.endsWith(".txt")) {
				// the folder keeps its texts in UTF-8
				body = new String(body, "UTF-8").getBytes(TEXT);
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
}
