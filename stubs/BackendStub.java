// Stand-in for the backend portal server (a sign-in service that can't be had here); it is not
// rebuilt. It answers the service's login and logout calls over HTTPS on localhost:8443 with a
// self-signed certificate made at each start in stubs/tls/backend.p12 (password "changeit").
// Run: java stubs/BackendStub.java

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {

  private static final char[] PASSWORD = "changeit".toCharArray();
  private static final List<String> SHOWN_HEADERS = List.of("Accept", "Accept-Language", "Content-Type",
      "channelId", "client_id", "businessCode", "countryCode", "Authorization", "uuid", "sid");

  public static void main(String[] args) throws Exception {
    Path keystore = Path.of("stubs", "tls", "backend.p12");
    Files.createDirectories(keystore.getParent());
    Files.deleteIfExists(keystore);
    int rc = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
        "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
        "-keystore", keystore.toString(), "-storepass", new String(PASSWORD))
        .inheritIO().start().waitFor();
    if (rc != 0) {
      throw new IllegalStateException("keytool failed: " + rc);
    }
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(keystore.toFile())) {
      ks.load(in, PASSWORD);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, PASSWORD);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);

    HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 8443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", BackendStub::handle);
    server.start();
    System.out.println("Backend stand-in listening on https://localhost:8443");
  }

  private static void handle(HttpExchange exchange) throws java.io.IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    System.out.println(method + " " + path);
    for (String name : SHOWN_HEADERS) {
      System.out.println("  " + name + ": " + exchange.getRequestHeaders().get(name));
    }
    System.out.println("  body: " + body);

    int status = 404;
    String answer = "{\"error\":\"not found\"}";
    if ("POST".equals(method) && path.endsWith("/services/rest/api/v1/public/security/authentication/login")) {
      status = 200;
      answer = "{\"status\":\"logged in\",\"username\":\"" + formField(body, "username") + "\"}";
    } else if ("POST".equals(method) && path.endsWith("/services/rest/api/v1/private/security/authentication/logout")) {
      status = 200;
      answer = "{\"status\":\"logged out\"}";
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static String formField(String body, String name) {
    for (String pair : body.split("&")) {
      String[] kv = pair.split("=", 2);
      if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
        return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
      }
    }
    return "";
  }
}
