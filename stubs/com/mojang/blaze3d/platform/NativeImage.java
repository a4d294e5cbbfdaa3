// Stand-in for Minecraft's NativeImage: ABGR pixels, read with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    public enum Format { RGBA }

    private final int width;
    private int[] pixels;

    /**
     * Format and clear are ignored and pixels always start zeroed; in Minecraft, false skips
     * zeroing the native buffer.
     */
    public NativeImage(Format format, int width, int height, boolean clear) {
        this.width = width;
        pixels = new int[width * height];
    }

    public static NativeImage read(byte[] bytes) throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        NativeImage out = new NativeImage(Format.RGBA, img.getWidth(), img.getHeight(), false);
        for (int i = 0; i < out.pixels.length; i++) {
            int argb = img.getRGB(i % out.width, i / out.width);
            out.pixels[i] = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF;
        }
        return out;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return pixels.length / width;
    }

    public void setPixelABGR(int x, int y, int abgr) {
        pixels[x + y * width] = abgr;
    }

    public int[] getPixelsABGR() {
        return pixels.clone();
    }

    /** Nearest-pixel scaling of the rectangle into all of target. */
    public void resizeSubRectTo(int x, int y, int w, int h, NativeImage target) {
        for (int i = 0; i < target.pixels.length; i++) {
            target.pixels[i] = pixels[x + i % target.width * w / target.width
                    + (y + i / target.width * h / target.getHeight()) * width];
        }
    }

    @Override
    public void close() {
        pixels = null;
    }
}
