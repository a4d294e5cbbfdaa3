// Stand-in for Minecraft's OrderedSubmitNodeCollector.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

public interface OrderedSubmitNodeCollector {
    void submitCustomGeometry(PoseStack poseStack, RenderType type,
            SubmitNodeCollector.CustomGeometryRenderer renderer);
}
