// Stand-in for DataFixerUpper's Codec: decodes a value from JSON (the stand-in reads data as JSON only).
package com.mojang.serialization;

import java.util.function.Supplier;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    Codec<Integer> INT = JsonElement::getAsInt;
    Codec<Float> FLOAT = JsonElement::getAsFloat;

    /** Stand-in: the value this JSON holds. */
    A decodeJson(JsonElement json);

    static <A> Codec<A> unit(Supplier<A> value) {
        return json -> value.get();
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.of(object -> object.has(name) ? decodeJson(object.get(name)) : defaultValue);
    }
}
