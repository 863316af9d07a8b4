/*
 * Parses JSON response text and reads single fields from it without throwing on bad input. Int
 * readers fall back to -1 (getStatus to 1000) and string readers to null, and each failure is
 * logged. The array variants parse a JSON array, take the element at index as a string and pass it
 * to getStatusField. getFirstStatus applies that to element 0's "status".
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusDecoder {
	
	public static int getStatus(String jsonString) {
		// 1000 is returned when the text isn't a JSON object or has no int "status". If "status"
		// reads but "msg" is missing, the exception comes after the assignment, so the parsed
		// status is still returned.
		int status = 1000;
		try {
			JSONObject object = new JSONObject(jsonString);		
			status = object.getInt("status");
			Logger.logError("message", object.getString("msg"));
		} catch (JSONException e) {
			Logger.logVerbose("Status decoder", e.toString());
		}
		return status;
	}

    public static int getStatusFromResponse(String responseJson, int index, String attrName) {
        int returnVal = -1;
        try {
            JSONArray array = new JSONArray(responseJson);
            // An index at or past the end gives -1. A negative index makes getString throw, and
            // the broad catch turns that into -1 as well.
            if (index < array.length()) {
                returnVal = getStatusField(array.getString(index), attrName);
            }
        }
        catch (Exception e) {
            Logger.logVerbose("Status decoder getStatusFromResponse", e.toString());
        }

        return returnVal;
    }

    public static int getStatusField(String jsonString, String attrName) {
        // -1 doubles as the failure value, so a field whose real value is -1 can't be told apart
        // from a missing or unreadable one.
        int returnVal = -1;
        try {
            JSONObject object = new JSONObject(jsonString);
            returnVal = object.getInt(attrName);
            Logger.logError("status decoder: " + attrName, "" + returnVal);
        } catch (JSONException e) {
            Logger.logVerbose("Status decoder", e.toString());
        }
        return returnVal;
    }

    public static int getStatusFromArray(String jsonArrayString, int index, String attrName) {
        int returnVal = -1;
        try {
            JSONArray array = new JSONArray(jsonArrayString);
            if (index < array.length()) {
                returnVal = getStatusField(array.getString(index), attrName);
            }
        }
        catch (Exception e) {
            Logger.logVerbose("Status decoder getStatusFromResponse", e.toString());
        }

        return returnVal;
    }

    public static String getMessage(String jsonString) {
		String msg = null;
		try {
			JSONObject object = new JSONObject(jsonString);		
			msg = object.getString("msg");
		} catch (JSONException e) {
			Logger.logVerbose("Status decoder", e.toString());
		}
		return msg;
	}

	public static String getStringField(String jsonString, String field) {
		String msg = null;
		try {
			JSONObject object = new JSONObject(jsonString);
			msg = object.getString(field);
		} catch (JSONException e) {
			Logger.logVerbose("Status decoder", e.toString());
		}
		return msg;
	}

    public static int getFirstStatus(String jsonString) {
        // For [{"status":0}, ...] this returns 0; for [] it returns -1.
        return getStatusFromResponse(jsonString, 0, "status");
    }
}
