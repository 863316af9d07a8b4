package com.cylelia.quyixian.net;

import com.a.a.a.i;
import com.a.a.m;
import com.a.a.o;
import com.a.a.p;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends p<JSONObject>{
    private x<JSONObject> listener;
    private Map<String,String> headers;
    public JsonRequest(String url,x<JSONObject> listener,w
            errorListener,Map headers){
        // 1 = POST
        super(1,url,errorListener);
        this.listener=listener;
        this.headers=headers;
    }

    @Override
    protected v<JSONObject> a(m response) {
        v result;
        try {
            String jsonString=new String(response.b, i.a(response.c));
            result=v.a(new JSONObject(jsonString),
                    i.a(response));
        } catch (UnsupportedEncodingException e) {
            result=v.a(new o(e));
        } catch (JSONException e) {
            result=v.a(new o(e));
        }
        return result;
    }

    @Override
    protected void a(JSONObject response) {
        listener.a(response);
    }

    @Override
    protected Map<String, String> n() {
        return  headers;
    }
}
