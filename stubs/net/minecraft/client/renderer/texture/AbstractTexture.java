// Stand-in for the game's texture base class; the GPU is a copy of each uploaded level's pixels.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.ArrayList;
import java.util.List;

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
