/*
 * Gson adapter that turns JSON strings, numbers and booleans into Java strings and turns null into
 * an empty string; writing emits the string as it is.
 */
package com.draberen.play.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Reads a JSON string, number or boolean as a String, and null as "". */
public class StringAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        if (token == JsonToken.BOOLEAN) {
            return Boolean.toString(in.nextBoolean());
        }
        // nextString also accepts a number token and returns its text, so 12.5 becomes "12.5"; an
        // object or an array makes it throw.
        return in.nextString();
    }
}
