package com.solvadex.net.converter;

import java.lang.reflect.Type;

/**
 * A body type as a callback reports it: wraps the {@link Type} that a body converts to.
 * The type argument is the static side of it for {@link GSConverterFactory#StringToObjectConverter(BodyType)}.
 */
public class BodyType<T> implements Type {
    private final Type type;

    public BodyType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String getTypeName() {
        return type.getTypeName();
    }

    @Override
    public String toString() {
        return getTypeName();
    }
}
