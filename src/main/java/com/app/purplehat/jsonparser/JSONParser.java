package com.app.purplehat.jsonparser;

import com.app.purplehat.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the web API at Config.MY_URL with the given parameters and returns its JSON answer. A
 * failed request or an answer that is not JSON throws, so the caller shows its error message.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String method, List<NameValuePair> params) throws IOException, JSONException {
        StringBuilder query = new StringBuilder();
        for (NameValuePair param : params) {
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(param.getName(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.MY_URL + query).openConnection();
        try {
            connection.setRequestMethod(method);
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            return new JSONObject(output.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
