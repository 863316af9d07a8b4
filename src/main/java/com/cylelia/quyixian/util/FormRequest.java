package com.cylelia.quyixian.util;

import com.android.volley.Response;
import com.cylelia.quyixian.net.JsonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * A form POST whose reply is JSON: the params go in the request body, as with JsonRequest.
 */
public class FormRequest extends JsonRequest {
    public FormRequest(String url, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener, Map<String, String> params) {
        super(url, listener, errorListener, params);
    }
}
