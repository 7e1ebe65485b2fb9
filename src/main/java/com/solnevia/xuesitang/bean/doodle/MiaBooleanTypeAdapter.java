package com.solnevia.xuesitang.bean.doodle;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Board flags come from the other clients as true/false, as 0/1 or as strings of either; all of
 * them read as a boolean (a missing value as false). Written as a JSON boolean.
 */
public class MiaBooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.booleanValue());
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                return in.nextDouble() != 0;
            case STRING:
                String s = in.nextString().trim();
                if ("true".equalsIgnoreCase(s)) {
                    return true;
                }
                try {
                    return Double.parseDouble(s) != 0;
                } catch (NumberFormatException e) {
                    return false;
                }
            case NULL:
                in.nextNull();
                return false;
            default:
                in.skipValue();
                return false;
        }
    }
}
