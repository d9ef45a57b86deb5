package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Replacement of the club's backend, for the tests and the start command: the club's own server
 * can't be reached here. The app's API client calls base URL + call identifier (the native-lib
 * stand-in gives back the identifier as the path), so each call is routed by its identifier
 * ("/logon", ...). GET parameters come in the query string, POST parameters in a JSON body; the
 * session is the access token that logon hands out in the X-ClubQ8-AccessToken header and that
 * the client sends back in it. Answers are JSON with every field of the app's models (dates as
 * ISO-8601 strings). start() binds a free loopback port and points clubq8.backend.url at it.
 */
public final class Backend {

    public static final String TOKEN_HEADER = "X-ClubQ8-AccessToken";

    public State state = State.seeded();
    private final Map<String, Function<Call, ? extends JsonElement>> routes = new HashMap<>();
    private final Map<String, HttpHandler> pages = new HashMap<>();
    private HttpServer server;

    /** One request: its parameters, the session's user (null without a valid token) and its answer headers. */
    static final class Call {
        final JsonObject params;
        final JsonObject user;
        final HttpExchange exchange;

        Call(JsonObject params, JsonObject user, HttpExchange exchange) {
            this.params = params;
            this.user = user;
            this.exchange = exchange;
        }

        String param(String name) {
            JsonElement value = params.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    private Backend() {
        routes.put("verificaPresenzaEmail", this::verificaPresenzaEmail);
        routes.put("logon", this::logon);
        routes.put("ricaricaAnagrafica", call -> call.user == null ? invalidToken() : client(call.user));
        routes.put("logoff", this::logoff);
        // the calls of each group of screens
        ShellRoutes.register(this);
        AuthRoutes.register(this);
        HomeRoutes.register(this);
        CatalogRoutes.register(this);
        AccountRoutes.register(this);
        PayRoutes.register(this);
        PaymentRoutes.register(this);
        OtherRoutes.register(this);
    }

    /** Serves the call with this identifier. */
    void route(String id, Function<Call, ? extends JsonElement> handler) {
        routes.put(id, handler);
    }

    /** Serves the web pages under this path (the club's sites that the app opens), not API calls. */
    void page(String path, HttpHandler handler) {
        pages.put(path, handler);
    }

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", backend::handle);
        backend.pages.forEach(backend.server::createContext);
        backend.server.start();
        System.setProperty("clubq8.backend.url", "http://127.0.0.1:" + backend.server.getAddress().getPort());
        System.setProperty("clubq8.m2ppay.url", System.getProperty("clubq8.backend.url"));
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        JsonElement answer;
        int status = 200;
        synchronized (state) {
            JsonObject params = "POST".equals(exchange.getRequestMethod())
                    ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                    : query(exchange.getRequestURI().getRawQuery());
            Call call = new Call(params, state.sessions.get(exchange.getRequestHeaders().getFirst(TOKEN_HEADER)), exchange);
            Function<Call, ? extends JsonElement> route = routes.get(id);
            if (state.maintenance) answer = ko("maintenance", "Servizio in manutenzione");
            else if (state.versionObsolete) answer = ko("obsolete", "Versione dell'app non più supportata");
            else if (route == null) {
                answer = ko("NOT_FOUND", "Servizio sconosciuto: " + id);
                status = 404;
            } else answer = route.apply(call);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject query(String query) {
        JsonObject params = new JsonObject();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                params.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    /** result, errorCode and errorMsg, with the "codice" and "errore" of SimpleResponse. */
    static JsonObject answer(String result, String errorCode, String errorMsg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("errorCode", errorCode);
        answer.addProperty("errorMsg", errorMsg);
        answer.addProperty("codice", "");
        answer.addProperty("errore", "");
        return answer;
    }

    static JsonObject ok() {
        return answer("OK", "", "");
    }

    static JsonObject ko(String errorCode, String errorMsg) {
        return answer("KO", errorCode, errorMsg);
    }

    static JsonObject invalidToken() {
        return ko("INVALID-TOKEN", "Sessione scaduta, accedi di nuovo");
    }

    /** The user's ClientResponse: the client record without its password. */
    static JsonObject client(JsonObject user) {
        JsonObject client = ok();
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (!field.getKey().equals("password")) client.add(field.getKey(), field.getValue());
        }
        return client;
    }

    private JsonObject verificaPresenzaEmail(Call call) {
        JsonObject user = state.user(call.param("email"));
        if (user == null) return ko("ACC_NOT_FOUND", "Nessun account con questa e-mail");
        if (user.get("registrazioneSocial").getAsBoolean()) return ko("USER_SOCIAL", "Account registrato tramite social");
        if (user.get("doiEmailRequired").getAsBoolean()) return ko("ACC_PORTAL_INACTIVE", "Conferma la tua e-mail per attivare l'account");
        return ok();
    }

    private JsonObject logon(Call call) {
        JsonObject user = state.user(call.param("username"));
        if (user == null) return ko("ACC_NOT_FOUND", "Nessun account con queste credenziali");
        if (!user.get("password").getAsString().equals(call.param("password"))) {
            return ko("WRONG_PASSWORD", "Password non corretta");
        }
        if (user.get("doiEmailRequired").getAsBoolean()) return ko("ACC_PORTAL_INACTIVE", "Conferma la tua e-mail per attivare l'account");
        String token = state.openSession(user);
        user.addProperty("accessToken", token);
        user.addProperty("dataUltimoAccessoMobile", Instant.now().toString());
        call.exchange.getResponseHeaders().set(TOKEN_HEADER, token);
        return client(user);
    }

    private JsonObject logoff(Call call) {
        state.sessions.remove(call.exchange.getRequestHeaders().getFirst(TOKEN_HEADER));
        return ok();
    }
}
