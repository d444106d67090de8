/*
 * Fetches HTTP GET responses with Apache HttpClient, creating a new DefaultHttpClient on every
 * call. fetchConfig is the entry point the config loaders use. It checks the URL, reads text
 * through fetchText with 3-second timeouts, and on an empty result for a primary-host URL retries
 * on the backup host and switches ServerConfigHelper.configBaseUrl to that host. Failures never
 * throw: they print a stack trace and yield null bytes or empty text.
 */
package com.fennoto.common.market.service;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class HttpFetcher {
    /**
     * Returns the body bytes only for status 200; any other status or any exception gives null. No
     * timeouts are set on this client.
     */
    public static byte[] fetchBytes(String url) {
        byte[] bytes = null;
        try {
            HttpGet httpRequest = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                bytes = EntityUtils.toByteArray(httpResponse.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
    private static String fetchText(String url) {
        String responseText = "";
        try {
            HttpGet httpRequest = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            // 设置连接超时和读写超时
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);

            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 3000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 3000);

            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                Header[] headers = httpResponse.getAllHeaders();
                for (Header header : headers) {
                    System.out.println("Key : " + header.getName() + " ,Value : " + header.getValue());
                }
                responseText = EntityUtils.toString(httpResponse.getEntity()).trim();
                Header header = httpResponse.getFirstHeader("Content-Type");
                if (header != null) {
                    String headerText = header.getValue().trim();
                    headerText = headerText.toLowerCase();
                    // EntityUtils decodes with the declared charset, or with ISO-8859-1 when none
                    // is given. For a utf-8 Content-Type, the decoded text is turned back into its
                    // UTF-8 bytes and rewrapped one char per byte, which matches the undeclared
                    // case. That is why the loaders in ServerConfigHelper call
                    // getBytes("ISO-8859-1") before decoding.
                    if (headerText.endsWith("utf-8")) {
                        responseText = new String(responseText.getBytes("UTF-8"), "ISO-8859-1");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseText;
    }

    /**
     * Returns null for a null or blank URL. An empty reply from a URL containing the primary base
     * is retried with every occurrence of that base replaced by the backup base. A non-empty
     * backup reply makes the backup base the shared default for later calls.
     */
    public final String fetchConfig(String url) {
        String responseText = null;
        if (url == null || "".equals(url.trim())) {
            return responseText;
        }
        responseText = fetchText(url);
        if ((responseText == null || "".equals(responseText.trim())) && url.indexOf("http://config.primary.example/") != -1) {
            responseText = fetchText(url.replace("http://config.primary.example/", "http://config.backup.example/"));
            if (responseText != null && !"".equals(responseText.trim())) {
                ServerConfigHelper.configBaseUrl = "http://config.backup.example/";
            }
        }
        return responseText;
    }
}
