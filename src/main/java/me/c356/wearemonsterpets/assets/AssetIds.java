/*
 * Fixed asset id lists, with BLOOD_READY drawn from ALL, and the mapping from an id to its GLB
 * path.
 */
package me.c356.wearemonsterpets.assets;

import java.util.List;

public final class AssetIds {
    public static final List<String> ALL = List.of("food_portion", "wolf");
    public static final List<String> BLOOD_READY = List.of("wolf");

    private AssetIds() {
    }

    public static String resourcePath(String id) {
        // wolf gives glb/wolf.glb.
        return "glb/" + id + ".glb";
    }
}
