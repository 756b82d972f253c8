/*
 * Stand-in for ksoap2's HttpTransportSE: no registry here serves ksoap2, so this small SOAP 1.1
 * client is written from the app's calls.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/** Sends SOAP requests to one address over HttpURLConnection. */
public class HttpTransportSE {
    private final String url;
    private HttpURLConnection connection;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** POSTs the envelope's request with the SOAPAction header and reads the answer into it. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
        connection = getServiceConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(request.length);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        // A SOAP fault comes with an error status, its envelope in the error stream.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            envelope.parse(in);
        }
    }

    /** Closes the last call's connection. */
    public void reset() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /** A new, not yet opened connection to the service. */
    public HttpURLConnection getServiceConnection() throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
