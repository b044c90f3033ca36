/*
 * Lets Gson fill Boolean fields from loosely typed JSON and write them back as plain booleans.
 */
package com.calveren.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Reads a boolean the server may send as true/false, 1/0 or "true"/"1". */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        // A JSON null becomes false, never a null Boolean.
        if (token == JsonToken.NULL) {
            in.nextNull();
            return false;
        }
        if (token == JsonToken.BOOLEAN) return in.nextBoolean();
        if (token == JsonToken.NUMBER) return in.nextInt() != 0;
        String s = in.nextString();
        // Any other text, such as "yes" or "0", reads as false; case is ignored only for "true".
        return s.equalsIgnoreCase("true") || s.equals("1");
    }
}
