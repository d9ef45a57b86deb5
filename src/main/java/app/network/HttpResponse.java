package app.network;

import java.util.List;
import java.util.Map;

/**
 * What HttpClient answers: the status (200 for any 2xx; 404, 600, 799 or 999 for local failures),
 * the body text and, on success, the reply headers.
 */
public class HttpResponse {
    public int statusCode;
    public String body;
    public Map<String, List<String>> headers;
}
