/*
 * Draws the cached food_portion model in its rest pose as a special item model, at full brightness
 * and with no per-node light. It reports bounds by passing a fixed model-space box through the
 * same transform used for drawing.
 */
package me.c356.wearemonsterpets.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Special item renderer that draws the food_portion GLB model with a fixed transform.
 */
public final class PortionItemRenderer implements NoDataSpecialModelRenderer {
    private static final float SCALE = 1.9F;

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords,
            int overlayCoords, boolean hasFoil, int outlineColor) {
        ClientGlbModel model = GlbModelCache.INSTANCE.get("food_portion");
        // Nothing is drawn while the model is not loaded; the cache logs that once.
        if (model == null) {
            return;
        }
        GlbSubmit.submit(collector, poseStack, model, model.restPose(), local(), lightCoords, 1.0f);
    }

    /**
     * A model point p maps to 0.5 + 1.9 * (p + (-0.05, -0.07, 0)), so the model origin ends up at
     * (0.405, 0.367, 0.5).
     */
    static Matrix4f local() {
        // Scale the model about the block centre.
        return new Matrix4f().translate(0.5f, 0.5f, 0.5f).scale(SCALE).translate(-0.05f, -0.07f, 0.0f);
    }

    @Override
    public void getExtents(Consumer<Vector3fc> output) {
        Matrix4f m = local();
        // Bits 0, 1 and 2 of i select the x, y and z extremes of the box; for example i = 7 gives
        // (0.1, 0.14, 0.2), which maps to (0.595, 0.633, 0.88).
        for (int i = 0; i < 8; i++) {
            output.accept(m.transformPosition(new Vector3f(
                    (i & 1) == 0 ? 0.0f : 0.1f,
                    (i & 2) == 0 ? 0.0f : 0.14f,
                    (i & 4) == 0 ? -0.2f : 0.2f)));
        }
    }

    public record Unbaked() implements NoDataSpecialModelRenderer.Unbaked {
        /**
         * A unit codec has no fields and always decodes to this one instance.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(new Unbaked());

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public PortionItemRenderer bake(SpecialModelRenderer.BakingContext context) {
            return new PortionItemRenderer();
        }
    }
}
