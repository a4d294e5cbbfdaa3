// Stand-in for Minecraft's OrderedSubmitNodeCollector: custom geometry only.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

public interface OrderedSubmitNodeCollector {
    void submitCustomGeometry(PoseStack poseStack, RenderType type,
            SubmitNodeCollector.CustomGeometryRenderer renderer);
}
