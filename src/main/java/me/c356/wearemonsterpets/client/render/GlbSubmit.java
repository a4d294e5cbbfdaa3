package me.c356.wearemonsterpets.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import me.c356.wearemonsterpets.animation.Pose;

import net.minecraft.client.renderer.OrderedSubmitNodeCollector;

import org.joml.Matrix4f;

/** Submits every primitive of a skinned model through custom-geometry node collection. */
public final class GlbSubmit {
    private GlbSubmit() {
    }

    /**
     * Submits all primitives of {@code model} posed by {@code pose} at the current pose stack.
     */
    public static void submit(OrderedSubmitNodeCollector collector, PoseStack poseStack,
            ClientGlbModel model, Pose pose, Matrix4f toCamera, int light, float brightness) {
        submit(collector, poseStack, model, pose, toCamera, null, light, brightness);
    }

    /**
     * @param nodeLight optional per-node light values; may be null.
     */
    public static void submit(OrderedSubmitNodeCollector collector, PoseStack poseStack,
            ClientGlbModel model, Pose pose, Matrix4f toCamera, int[] nodeLight,
            int light, float brightness) {
        submit(collector, poseStack, model, pose, toCamera, nodeLight, light, brightness, GlbFx.NONE);
    }

    /** fx: render effects (GlbFx); a dissolve of nearly 1 skips the model. */
    public static void submit(OrderedSubmitNodeCollector collector, PoseStack poseStack,
            ClientGlbModel model, Pose pose, Matrix4f toCamera, int[] nodeLight,
            int light, float brightness, GlbFx fx) {
        submit(collector, poseStack, model, pose, toCamera, nodeLight, light, brightness, fx, 0f);
    }

    /** tint: extra shading amount passed to each primitive's emission. */
    public static void submit(OrderedSubmitNodeCollector collector, PoseStack poseStack,
            ClientGlbModel model, Pose pose, Matrix4f toCamera, int[] nodeLight,
            int light, float brightness, GlbFx fx, float tint) {
        // The threshold sits just below 1 so a dissolve that only rounds short of full still skips
        // the model.
        if (fx.dissolve() >= 0.999f) {
            return; // fully dissolved: skip per-vertex work entirely
        }
        // Copied because the callbacks run later, so changes the caller makes to toCamera after
        // this call do not affect queued geometry.
        Matrix4f local = new Matrix4f(toCamera);
        for (int i = 0; i < model.primitiveCount(); i++) {
            int prim = i;
            collector.submitCustomGeometry(poseStack, model.renderType(i), (p, buffer) -> {
                long t0 = System.nanoTime();
                // The collector's pose is applied after local, giving view = pose × local.
                Matrix4f toView = new Matrix4f(p.pose()).mul(local);
                model.emitPrimitive(prim, buffer, toView, pose, nodeLight, light, brightness, fx, tint);
                // Counts index entries as vertices, so shared vertices are counted once per use.
                RenderStats.primitive(System.nanoTime() - t0, model.mesh().primitives().get(prim).indices().length);
            });
        }
    }
}
