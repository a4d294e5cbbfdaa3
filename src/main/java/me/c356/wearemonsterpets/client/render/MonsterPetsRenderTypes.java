/*
 * Makes the triangle render type that ClientGlbModel uses for each primitive.
 */
package me.c356.wearemonsterpets.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.Identifier;

public final class MonsterPetsRenderTypes {
    public static final Identifier WHITE = Identifier.fromNamespaceAndPath("wearemonsterpets", "glb/white");

    private MonsterPetsRenderTypes() {
    }

    /** Triangle-mode entity render type. */
    public static RenderType entityTriangles(Identifier texture) {
        // A null texture, from a primitive with material -1, falls back to WHITE; each call builds
        // a new RenderType.
        return new RenderType("wearemonsterpets_entity_triangles", texture == null ? WHITE : texture);
    }
}
