// Stand-in for Minecraft's AbstractTexture; the GPU is a copy of each level uploaded.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.*;

public abstract class AbstractTexture implements AutoCloseable {
    public final List<int[]> levels = new ArrayList<>();

    protected void upload(NativeImage level) {
        levels.add(level.getPixelsABGR());
    }

    @Override
    public void close() {
        levels.clear();
    }
}
