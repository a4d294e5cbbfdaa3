// Stand-in for DataFixerUpper's MapCodec: the unit codec.
package com.mojang.serialization;

import java.util.Map;

public interface MapCodec<A> {
    A decode(Map<String, ?> input);

    static <A> MapCodec<A> unit(A value) {
        return input -> value;
    }
}
