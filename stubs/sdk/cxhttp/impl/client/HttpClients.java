/*
 * Replacement for cxhttp.impl.client.HttpClients (Apache HttpClient 4.5.14's HttpClients under the
 * relocated package cxhttp). Every client it builds honours the JVM's system properties, so the
 * http.proxyHost/http.proxyPort setting sends all requests to the replacement server (stubs/server).
 */
package cxhttp.impl.client;

public class HttpClients {

    private HttpClients() {
    }

    public static HttpClientBuilder custom() {
        return HttpClientBuilder.create().useSystemProperties();
    }

    public static CloseableHttpClient createDefault() {
        return custom().build();
    }
}
