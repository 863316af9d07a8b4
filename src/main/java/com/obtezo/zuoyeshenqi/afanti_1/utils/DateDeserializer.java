package com.obtezo.zuoyeshenqi.afanti_1.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the dates (a user's birthday) in posts that DatabaseHelper stored as JSON. A plain Gson
 * writes a Date in the US default style, e.g. "Mar 7, 2005, 12:00:00 AM"; that is tried first,
 * then the device's own default style, then the app's "yyyyMMdd" birthday form. A number is taken
 * as milliseconds. Text that fits none of them gives null, an unset birthday, as in
 * User.setBirthdayString.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                return new Date(primitive.getAsLong());
            }
        }
        String text = json.getAsString();
        DateFormat[] formats = {
                DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US),
                DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT),
                new SimpleDateFormat("yyyyMMdd", Locale.US)
        };
        for (DateFormat format : formats) {
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        Logger.logVerbose("DateDeserializer", "unparseable date: " + text);
        return null;
    }
}
