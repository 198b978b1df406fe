/*
 * Small HttpURLConnection helpers for the request layer. buildQuery turns key/value pairs into an
 * "&"-prefixed URL-encoded string. get appends such a query to a URL, postForm sends it as a form
 * body, and the readers collect a response body as text. readStream joins lines without
 * separators. get and getLines treat any status other than 200 as no body.
 */
package com.dorsalin.android.ymcommon.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpUtil {
    public static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * Lines are joined with no separator, so line breaks in the body are lost.
     */
    public static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line = reader.readLine();
        while (line != null) {
            sb.append(line);
            line = reader.readLine();
        }
        reader.close();
        return sb.toString();
    }

    public static String postForm(String url, String form) throws IOException {
        HttpURLConnection conn = null;

        try{
            conn = (HttpURLConnection) new URL(url).openConnection();

            conn.setRequestMethod("POST");
            conn.setReadTimeout(60 * 1000); // milliseconds
            conn.setConnectTimeout(60 * 1000); // milliseconds
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
            // An empty form skips the output stream, so the POST goes out with no body;
            // setDoOutput must come before getOutputStream.
            if (form.length() > 0) {
                conn.setDoOutput(true);
                try (Writer writer = new OutputStreamWriter(conn.getOutputStream())) {
                    writer.write(form);
                }
            }
            conn.connect();

            System.out.println(conn.getResponseCode() + " " + conn.getResponseMessage());
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }

        // getResponseCode above has already completed the exchange; for an error status
        // getInputStream throws an IOException, which reaches the caller.
        return readStream(conn.getInputStream());
    }

    /**
     * Appends each pair as "&key=value", encoding only the value as UTF-8: {{"a","x
     * y"},{"b",null}} gives "&a=x+y&b=". A null value is replaced in the caller's own array, and
     * an empty array gives "".
     */
    public static String buildQuery(String[][] kvArray) {
        StringBuilder query = new StringBuilder();
        try {
            for (String[] e : kvArray) {
                if (e[1] == null) {
                    Log.e(TAG, e[0] + " is null! let be \"\"");
                    e[1] = "";
                }
                query.append("&").append(e[0]).append("=").append(URLEncoder.encode(e[1], "utf-8"));
            }
        } catch (UnsupportedEncodingException ignore) {
            ignore.printStackTrace(System.err);
            return null;
        }
        return query.toString();
    }

    public static String get(String url, String query) throws IOException {
        URL urlVal = new URL(url);
        // A URL without a query gets "?" and the query; one that already has a query gets "&" and
        // the query.
        if (query != null && query.length() > 0) {
            url = url + (urlVal.getQuery() == null ? ("?" + query) :
                    ("&" + query));
            urlVal = new URL(url);
        }

        HttpURLConnection conn = (HttpURLConnection) urlVal.openConnection();
        // Non-200 replies log the status message and return "", which RequestTask parses to a null
        // response.
        if (conn.getResponseCode() == 200)  {
            return readStream(conn.getInputStream());
        } else {
            Log.i("response code",conn.getResponseMessage());
            return "";
        }
    }

    /**
     * Returns each line without its terminator; an empty stream gives an empty list.
     */
    public static List<String> readLines(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        List<String> lines = new ArrayList<String>();
        String line = reader.readLine();
        while (line != null) {
            lines.add(line);
            line = reader.readLine();
        }
        reader.close();
        return lines;
    }

    public static List<String> getLines(String url, String query) throws IOException {
        URL urlVal = new URL(url);
        if (query != null && query.length() > 0) {
            // Expects the leading "&" that buildQuery produces: it is dropped when "?" starts the
            // query and kept when the URL already has one.
            url = url + (urlVal.getQuery() == null ? ("?" + query.substring(1)) :
                    query);
            urlVal = new URL(url);
        }

        HttpURLConnection conn = (HttpURLConnection) urlVal.openConnection();
        if (conn.getResponseCode() == 200) {
            return readLines(conn.getInputStream());
        }
        return null;
    }
}
