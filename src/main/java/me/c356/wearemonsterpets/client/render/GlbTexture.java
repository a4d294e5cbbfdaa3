/*
 * Decodes an image and its halved mip levels, then uploads every level, base first, as one
 * texture. Decoded owns the images until it is closed; the constructor does not close them.
 */
package me.c356.wearemonsterpets.client.render;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.util.*;

import net.minecraft.client.renderer.texture.AbstractTexture;

public final class GlbTexture extends AbstractTexture {
    public record Decoded(String name, List<NativeImage> levels) implements AutoCloseable {
        @Override
        public void close() {
            levels.forEach(NativeImage::close);
        }
    }

    public GlbTexture(Decoded decoded) {
        decoded.levels().forEach(this::upload);
    }

    /** Halves the image until 1×1 or maxLevels levels. */
    public static Decoded decode(String name, byte[] bytes, int maxLevels) throws IOException {
        List<NativeImage> levels = new ArrayList<>(List.of(NativeImage.read(bytes)));
        // Stops at maxLevels or at a 1-pixel level, though the base always stays: 4×2 with
        // maxLevels 5 gives 4×2, 2×1 and 1×1.
        for (NativeImage prev = levels.get(0); levels.size() < maxLevels && prev.getWidth() * prev.getHeight() > 1;
                prev = levels.get(levels.size() - 1)) {
            // Each side halves but never goes below 1, so 1×8 becomes 1×4.
            NativeImage next = new NativeImage(NativeImage.Format.RGBA, Math.max(1, prev.getWidth() / 2),
                    Math.max(1, prev.getHeight() / 2), false);
            prev.resizeSubRectTo(0, 0, prev.getWidth(), prev.getHeight(), next);
            levels.add(next);
        }
        return new Decoded(name, levels);
    }
}
