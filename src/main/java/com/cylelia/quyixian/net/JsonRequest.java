/*
 * Volley request that POSTs a parameter map and delivers the response body, parsed as a JSON
 * object, to a listener. The body is decoded with the charset named in the response headers. A
 * decoding or JSON failure becomes a ParseError, which Volley routes to the error listener.
 */
package com.cylelia.quyixian.net;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends Request<JSONObject>{
    private Response.Listener<JSONObject> listener;
    /**
     * Sent as POST form parameters through getParams, not as HTTP headers.
     */
    private Map<String,String> headers;
    public JsonRequest(String url,Response.Listener<JSONObject> listener,Response.ErrorListener
            errorListener,Map headers){
        // 1 = POST
        super(1,url,errorListener);
        this.listener=listener;
        this.headers=headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            // parseCharset falls back to ISO-8859-1 when Content-Type names no charset.
            String jsonString=new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result=Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result=Response.error(new ParseError(e));
        } catch (JSONException e) {
            result=Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // A null listener would throw here.
        listener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() {
        return  headers;
    }
}
