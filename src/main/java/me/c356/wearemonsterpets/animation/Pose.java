/*
 * Builds model-space node matrices for a rig's rest pose, each one the parent's global times the
 * node's local rest matrix, memoized in globals.
 */
package me.c356.wearemonsterpets.animation;

import org.joml.Matrix4f;

/** Model-space transforms of a rig's nodes. */
public record Pose(Matrix4f[] globals) {
    public static Pose rest(RigAsset rig) {
        Pose pose = new Pose(new Matrix4f[rig.nodeCount()]);
        for (int i = 0; i < rig.nodeCount(); i++) {
            pose.resolve(rig, i);
        }
        return pose;
    }

    private Matrix4f resolve(RigAsset rig, int i) {
        RigAsset.Node n = rig.node(i);
        if (globals[i] == null) {
            // Recursion fills a parent first when needed, so nodes need not be listed
            // parent-first.
            globals[i] = n.parent() < 0 ? new Matrix4f(n.rest()) : new Matrix4f(resolve(rig, n.parent())).mul(n.rest());
        }
        return globals[i];
    }
}
