// Stand-in for the game's ExtraCodecs: only the id mapper, as an ordered map.
package net.minecraft.util;

import java.util.LinkedHashMap;

public final class ExtraCodecs {
    public static final class LateBoundIdMapper<I, V> extends LinkedHashMap<I, V> {
    }
}
