/*
 * Pairs a rig, a mesh and one texture per mesh material, and writes skinned primitives into a
 * vertex consumer. Callers use the same index i, from 0 to primitiveCount() − 1, for renderType(i)
 * and emitPrimitive(i, …). They pass a pose resolved over the same rig, such as restPose().
 */
package me.c356.wearemonsterpets.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import me.c356.wearemonsterpets.animation.*;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public record ClientGlbModel(String assetId, RigAsset rig, MeshAsset mesh, List<Identifier> materialTextures) {
    public Pose restPose() {
        return Pose.rest(rig);
    }

    public int primitiveCount() {
        return mesh.primitives().size();
    }

    public RenderType renderType(int i) {
        int m = mesh.primitives().get(i).material();
        return MonsterPetsRenderTypes.entityTriangles(m < 0 ? null : materialTextures.get(m));
    }

    /** One vertex per index; nodeLight is by the node of the vertex's first joint. */
    public void emitPrimitive(int prim, VertexConsumer buffer, Matrix4f toView, Pose pose, int[] nodeLight,
            int light, float brightness, GlbFx fx, float tint) {
        MeshAsset.Primitive p = mesh.primitives().get(prim);
        Matrix4f[] jointToView = new Matrix4f[rig.joints().length];
        for (int j = 0; j < jointToView.length; j++) {
            // Each joint's matrix takes a bind-space vertex to view: inverse bind, then the joint
            // node's pose global, then toView. It is built once per call, not per vertex.
            jointToView[j] = new Matrix4f(toView).mul(pose.globals()[rig.joints()[j]]).mul(rig.inverseBinds()[j]);
        }
        float[] f = p.material() < 0 ? new float[] {1, 1, 1, 1} : mesh.materials().get(p.material()).baseColorFactor();
        // Tint darkens only colour: brightness 1 and tint 0.25 give a shade of 0.75, so a red
        // factor of 1 becomes 191. Dissolve fades only alpha.
        float shade = brightness * (1 - tint);
        int color = channel(f[3] * (1 - fx.dissolve()), 24) | channel(f[0] * shade, 16)
                | channel(f[1] * shade, 8) | channel(f[2] * shade, 0);
        boolean skinned = p.joints() != null;
        Vector3f pos = new Vector3f();
        Vector3f nrm = new Vector3f();
        Matrix4f blend = new Matrix4f();
        float[] xyz = p.positions();
        float[] n = p.normals();
        for (int v : p.indices()) {
            // Linear blend skinning.
            Matrix4f m = skinned ? blend.zero() : toView;
            for (int k = v * 4; skinned && k < v * 4 + 4; k++) {
                // Sums weight × joint matrix over the vertex's four slots, upper 4×3 part only,
                // which is all the two transforms read; weights 0.75 and 0.25 give a 3:1 mix.
                m.fma4x3(jointToView[p.joints()[k]], p.weights()[k]);
            }
            m.transformPosition(xyz[v * 3], xyz[v * 3 + 1], xyz[v * 3 + 2], pos);
            m.transformDirection(n[v * 3], n[v * 3 + 1], n[v * 3 + 2], nrm).normalize();
            buffer.addVertex(pos.x, pos.y, pos.z, color, p.uvs()[v * 2], p.uvs()[v * 2 + 1], 10 << 16, // no overlay
                    skinned && nodeLight != null ? nodeLight[rig.joints()[p.joints()[v * 4]]] : light,
                    nrm.x, nrm.y, nrm.z);
        }
    }

    /**
     * Clamps to 0–1 and rounds to 0–255: 0.5 gives 128, and 1.2 gives 255.
     */
    private static int channel(float value, int shift) {
        return Math.round(Math.max(0, Math.min(1, value)) * 255) << shift;
    }
}
