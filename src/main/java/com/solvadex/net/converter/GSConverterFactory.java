package com.solvadex.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Turns JSON text into objects of a given type, with Gson.
 */
public class GSConverterFactory {
    private final Gson gson;

    public GSConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /** Converts one value of text. */
    public interface StringConverter<T> {
        T convert(String value) throws IOException;
    }

    /**
     * A converter from JSON text to the type a callback reported.
     */
    public <T> StringConverter<T> StringToObjectConverter(BodyType<? super T> bodyType) {
        return StringToObjectConverter(bodyType.getType());
    }

    /**
     * A converter from JSON text to {@code type}; String targets get the text unchanged.
     */
    public <T> StringConverter<T> StringToObjectConverter(final Type type) {
        return value -> {
            if (type == String.class) {
                @SuppressWarnings("unchecked")
                T text = (T) value;
                return text;
            }
            try {
                return gson.fromJson(value, type);
            } catch (JsonParseException e) {
                throw new IOException("cannot convert to " + type + ": " + e.getMessage(), e);
            }
        };
    }
}
