// Stand-in for Minecraft's PoseStack: its top pose.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public record PoseStack(Pose last) {
    public PoseStack() {
        this(new Pose(new Matrix4f()));
    }

    public record Pose(Matrix4f pose) {
    }
}
