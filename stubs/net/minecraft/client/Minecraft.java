// Stand-in for Minecraft's client: its texture manager.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;

public record Minecraft(TextureManager getTextureManager) {
    private static final Minecraft INSTANCE = new Minecraft(new TextureManager());

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
