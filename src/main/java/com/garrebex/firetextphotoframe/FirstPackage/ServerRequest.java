/*
 * Sends one HTTP request to baseUrl plus the page name and reports the outcome: for GET the params
 * go into the query string, for POST they are written as a form-encoded UTF-8 body. A 2xx status
 * goes to onResponse with the body, any other status to onFailure with the error body, and an
 * exception to onFailure with its message and the code reached. Callers must keep it off the main
 * thread, where Android forbids network access.
 */
package com.garrebex.firetextphotoframe.FirstPackage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A blocking HTTP call to the store server; the listener is called on the caller's thread before
 * request returns.
 */
public class ServerRequest {

    /** The store server's base address; the page name is appended to it. */
    public static String baseUrl = "http://localhost:8080/";

    public interface ResponseListener {
        void onResponse(int code, String response);

        void onFailure(int code, String response);
    }

    public static void request(String params, String page, boolean post, ResponseListener listener) {
        // Stays -1 when the exception comes before a status is read, so onFailure can tell a
        // connection failure from an HTTP error.
        int code = -1;
        String body;
        try {
            String address = baseUrl + page;
            // Params are appended as given, not encoded; an empty string adds no question mark.
            // Example: params "a=1" and page "list" give baseUrl + "list?a=1".
            if (!post && params.length() > 0) {
                address += "?" + params;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            code = connection.getResponseCode();
            // Integer division groups statuses by hundreds: 204 / 100 is 2 and counts as success,
            // 404 / 100 is 4. The error stream can be null, in which case the body becomes empty.
            InputStream in = code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : readAll(in);
            connection.disconnect();
        } catch (Exception e) {
            listener.onFailure(code, e.getMessage());
            return;
        }
        if (code / 100 == 2) {
            listener.onResponse(code, body);
        } else {
            listener.onFailure(code, body);
        }
    }

    /**
     * Reads the stream to its end in 4 KB chunks, closes it, and decodes the collected bytes as
     * UTF-8.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
