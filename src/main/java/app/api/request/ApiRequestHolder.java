package app.api.request;

import it.obtaria.galnemex.api.StarQ8HttpClient;
import it.obtaria.galnemex.api.StarQ8Request;

/**
 * Immutable holder of an HTTP client, a token and a {@link StarQ8Request}.
 */
public final class ApiRequestHolder {
    public final StarQ8HttpClient client;
    public final String token;
    public final StarQ8Request request;

    public ApiRequestHolder(StarQ8HttpClient client, String token, StarQ8Request request) {
        this.client = client;
        this.token = token;
        this.request = request;
    }
}
