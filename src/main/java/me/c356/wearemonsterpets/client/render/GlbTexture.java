package me.c356.wearemonsterpets.client.render;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.AbstractTexture;

/** A GLB base colour texture; every mip level is uploaded when it is constructed. */
public final class GlbTexture extends AbstractTexture {
    /** The mip levels, full size first. */
    public record Decoded(String name, List<NativeImage> levels) implements AutoCloseable {
        @Override
        public void close() {
            levels.forEach(NativeImage::close);
        }
    }

    public GlbTexture(Decoded decoded) {
        decoded.levels().forEach(this::upload);
    }

    /** Decodes a PNG or JPEG, then halves it (2×2 box filter) until 1×1 or maxLevels levels. */
    public static Decoded decode(String name, byte[] bytes, int maxLevels) throws IOException {
        List<NativeImage> levels = new ArrayList<>(List.of(NativeImage.read(bytes)));
        for (NativeImage prev = levels.get(0); levels.size() < maxLevels && prev.getWidth() * prev.getHeight() > 1;
                prev = levels.get(levels.size() - 1)) {
            int w = prev.getWidth();
            int h = prev.getHeight();
            NativeImage next = new NativeImage(NativeImage.Format.RGBA, Math.max(1, w / 2), Math.max(1, h / 2), false);
            for (int i = 0; i < next.getWidth() * next.getHeight(); i++) {
                int x = i % next.getWidth();
                int y = i / next.getWidth();
                int abgr = 0;
                for (int shift = 0; shift < 32; shift += 8) {
                    int sum = 2;
                    for (int d = 0; d < 4; d++) {
                        sum += prev.getPixelABGR(Math.min(2 * x + d % 2, w - 1), Math.min(2 * y + d / 2, h - 1)) >>> shift & 0xFF;
                    }
                    abgr |= sum / 4 << shift;
                }
                next.setPixelABGR(x, y, abgr);
            }
            levels.add(next);
        }
        return new Decoded(name, levels);
    }
}
