// Stand-in for DataFixerUpper's RecordCodecBuilder, for records of one to three fields.
package com.mojang.serialization.codecs;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    /**
     * Unlike DataFixerUpper, the codec only decodes, and only from a JSON object; it cannot
     * encode.
     */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        MapCodec<O> record = builder.apply(new Instance<>()).field;
        return json -> record.decode(json.getAsJsonObject());
    }

    /**
     * DataFixerUpper groups up to sixteen fields; this stub stops at three.
     */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1.field);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1.field, f2.field);
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1.field, f2.field, f3.field);
        }
    }

    public record P1<O, F1>(MapCodec<F1> f1) {
        /**
         * The instance argument is ignored here, unlike DataFixerUpper, which builds the codec
         * through it.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> function) {
            return new RecordCodecBuilder<>(MapCodec.of((JsonObject o) -> function.apply(f1.decode(o))));
        }
    }

    public record P2<O, F1, F2>(MapCodec<F1> f1, MapCodec<F2> f2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> function) {
            return new RecordCodecBuilder<>(MapCodec.of((JsonObject o) -> function.apply(f1.decode(o), f2.decode(o))));
        }
    }

    public record P3<O, F1, F2, F3>(MapCodec<F1> f1, MapCodec<F2> f2, MapCodec<F3> f3) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> function) {
            return new RecordCodecBuilder<>(MapCodec.of((JsonObject o) -> function.apply(f1.decode(o), f2.decode(o), f3.decode(o))));
        }
    }
}
