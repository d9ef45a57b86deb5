package app.network;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per base URL, the cookies and the reply headers that HttpClient keeps and sends again on the
 * next requests to that URL. Held for the life of the process.
 */
public final class ConfigStore {

    private static ConfigStore instance;

    private final Map<String, List<HttpCookie>> cookies = new HashMap<>();

    private final Map<String, Map<String, List<String>>> headers = new HashMap<>();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public synchronized Collection<HttpCookie> getCookies(String url) {
        return cookies.get(url);
    }

    public synchronized void setCookies(String url, List<HttpCookie> list) {
        cookies.put(url, list);
    }

    /** The cookies kept for url; empty when there are none. */
    public synchronized Collection<HttpCookie> getServiceList(String url) {
        List<HttpCookie> list = cookies.get(url);
        return list != null ? list : new ArrayList<HttpCookie>();
    }

    public synchronized Map<String, List<String>> getHeaders(String url) {
        return headers.get(url);
    }

    /** The status line, which comes under a null name, is not a header. */
    public synchronized void putHeader(String url, String name, List<String> values) {
        if (name == null) {
            return;
        }
        Map<String, List<String>> map = headers.get(url);
        if (map == null) {
            map = new HashMap<>();
            headers.put(url, map);
        }
        map.put(name, values);
    }
}
