/*
 * Opens an HTTPS connection to the given URL while presenting a separate host name. That name is
 * sent as the Host header, given to the socket factory, and used for certificate hostname checks
 * in place of the URL's own host.
 */
package com.tencent.ysdk.shell;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostHeaderHttpsConnection extends BaseHttpConnection {

    private HttpsURLConnection connection = null;

    /**
     * Exceptions from either step are printed and not rethrown, so if opening the URL fails,
     * getConnection returns null.
     */
    public HostHeaderHttpsConnection(String domain, final String host) {
        try {
            CertTrustManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            connection = (HttpsURLConnection) new URL(domain).openConnection();
            connection.setSSLSocketFactory(new SslSocketFactory(host));
            connection.setRequestProperty("Host", host);
            // The certificate is checked against the given host, not the host of the URL
            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpURLConnection getConnection() {
        return connection;
    }
}
