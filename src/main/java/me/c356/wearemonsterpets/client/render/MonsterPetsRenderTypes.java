package me.c356.wearemonsterpets.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.Identifier;

public final class MonsterPetsRenderTypes {
    /** 1×1 white, registered by GlbModelCache. */
    public static final Identifier WHITE = Identifier.fromNamespaceAndPath("wearemonsterpets", "glb/white");

    private MonsterPetsRenderTypes() {
    }

    /** Entity render type in triangle mode; a null texture draws white. */
    public static RenderType entityTriangles(Identifier texture) {
        return new RenderType("wearemonsterpets_entity_triangles", texture == null ? WHITE : texture);
    }
}
