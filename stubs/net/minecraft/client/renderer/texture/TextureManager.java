// Stand-in for Minecraft's TextureManager.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import net.minecraft.resources.Identifier;

public final class TextureManager extends HashMap<Identifier, AbstractTexture> {
    /**
     * Replaced textures stay open, unlike Minecraft's.
     */
    public void register(Identifier id, AbstractTexture texture) {
        put(id, texture);
    }

    public void release(Identifier id) {
        remove(id).close();
    }
}
