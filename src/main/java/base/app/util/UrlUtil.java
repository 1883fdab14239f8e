package base.app.util;

public class UrlUtil {

    /**
     * If the system property "whatsidiom.server" is set (e.g. "http://127.0.0.1:8123"), it
     * replaces the URL's scheme, host and port; path and query are kept. Otherwise the URL is
     * returned unchanged.
     */
    public static String resolve(String url) {
        String server = System.getProperty("whatsidiom.server");
        if (server == null || server.isEmpty()) {
            return url;
        }

        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }

        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }

        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(end);
    }

    /**
     * The URL without its "#fragment" and trailing "/", for comparing two URLs.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }

        int hash = url.indexOf('#');
        if (hash >= 0) {
            url = url.substring(0, hash);
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
