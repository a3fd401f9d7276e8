package lockers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the self-promo server at https://lockers.example/, which can't be had. It serves
 * the gallery's config and images from a folder: each image file is one app, and its name less
 * the extension is that app's package id. "img" lists the images' URLs and "url" the package
 * ids, each joined with "::".
 *
 * It speaks HTTPS with a self-signed certificate for lockers.example, made with keytool in the
 * given key store when that file is missing. A client reaches it with settings only: a hosts file
 * that points lockers.example at this machine (-Djdk.net.hosts.file) and the key store as its
 * trust store (-Djavax.net.ssl.trustStore, password "changeit").
 *
 * java -cp target/classes lockers.PromoServer FOLDER KEYSTORE [PORT]
 */
public class PromoServer implements HttpHandler {

	public static final String CONFIG_PATH = "/inzynierka/selfpromo/interstitiallockers.php";
	public static final String PASSWORD = "changeit";
	private final HttpsServer server;
	private final File folder;

	public PromoServer(File folder, File keyStore, int port) throws Exception {
		this.folder = folder;
		if (!keyStore.exists())
			makeCertificate(keyStore);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this);
		server.start();
	}

	private static void makeCertificate(File keyStore) throws Exception {
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "lockers", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=lockers.example",
				"-ext", "SAN=dns:lockers.example", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
				"-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IllegalStateException("keytool failed");
	}

	public void stop() {
		server.stop(0);
	}

	private File[] images() {
		File[] files = folder.listFiles(File::isFile);
		Arrays.sort(files);
		return files;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	@Override
	public void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "application/json";
		if (path.equals(CONFIG_PATH)) {
			StringBuilder img = new StringBuilder();
			StringBuilder url = new StringBuilder();
			for (File image : images()) {
				String separator = img.length() == 0 ? "" : "::";
				img.append(separator).append("https://lockers.example/img/").append(image.getName());
				url.append(separator).append(image.getName().replaceFirst("\\.[^.]*$", ""));
			}
			body = ("{\"img\":" + quote(img.toString()) + ",\"url\":" + quote(url.toString()) + "}").getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/img/")) {
			File image = new File(folder, path.substring(5));
			if (image.isFile()) {
				body = Files.readAllBytes(image.toPath());
				// No image type: the JVM would hand getContent() a decoder rather than the stream.
				type = "application/octet-stream";
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws Exception {
		new PromoServer(new File(args[0]), new File(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 443);
		System.out.println("Serving " + args[0] + " as https://lockers.example/ on port " + (args.length > 2 ? args[2] : "443"));
	}
}
