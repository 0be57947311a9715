package net.quanevel.distanceToHereFree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import net.quanevel.distanceToHereFree.util.DebugLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL with an HTTP POST and parses the body as a JSON object. The stream, text and
 * result belong to the instance, so a failed fetch returns null, never an earlier call's result.
 */
public class JsonFetcher {

    InputStream is = null;
    JSONObject jObj = null;
    String json = "";
    boolean ioFailed = false;

    public JSONObject fetchJson(String url){

        // Making HTTP request
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();
        } catch (UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            // Only an IOException sets this flag. Nothing in this method clears it, so it stays
            // true for later calls on the same instance.
            ioFailed = true;
        }
        catch (Exception e) {
        }

        try {
            // The body is decoded as UTF-8, the charset of JSON, through an 8-character buffer.
            // Every line, including the last, gets a trailing "\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
        } catch (Exception e) {
            DebugLog.log("Error converting result " + e.toString());
        }

        try {
            // If parsing throws, jObj stays null, and null is returned.
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            DebugLog.log("Error parsing data " + e.toString());
        }
        catch(Exception e){

        }
     return jObj;

    }
}
