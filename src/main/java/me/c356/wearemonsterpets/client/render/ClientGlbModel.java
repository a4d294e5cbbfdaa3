package me.c356.wearemonsterpets.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import me.c356.wearemonsterpets.animation.MeshAsset;
import me.c356.wearemonsterpets.animation.Pose;
import me.c356.wearemonsterpets.animation.RigAsset;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** A loaded GLB with one render type per primitive. */
public final class ClientGlbModel {
    private static final float[] NO_FACTOR = {1, 1, 1, 1};
    private final String assetId;
    private final RigAsset rig;
    private final MeshAsset mesh;
    private final Pose restPose;
    private final RenderType[] renderTypes;

    /** materialTextures runs parallel to mesh.materials(). */
    public ClientGlbModel(String assetId, RigAsset rig, MeshAsset mesh, List<Identifier> materialTextures) {
        this.assetId = assetId;
        this.rig = rig;
        this.mesh = mesh;
        this.restPose = Pose.rest(rig);
        this.renderTypes = new RenderType[mesh.primitives().size()];
        for (int i = 0; i < renderTypes.length; i++) {
            int m = mesh.primitives().get(i).material();
            renderTypes[i] = MonsterPetsRenderTypes.entityTriangles(m < 0 ? null : materialTextures.get(m));
        }
    }

    /** One vertex per index, skinned by pose, then by toView; nodeLight is by the vertex's first joint's node. */
    public void emitPrimitive(int prim, VertexConsumer buffer, Matrix4f toView, Pose pose, int[] nodeLight,
            int light, float brightness, GlbFx fx, float tint) {
        MeshAsset.Primitive p = mesh.primitives().get(prim);
        // toView × pose global of the joint's node × its inverse bind.
        Matrix4f[] jointToView = new Matrix4f[rig.joints().length];
        for (int j = 0; j < jointToView.length; j++) {
            jointToView[j] = new Matrix4f(toView).mul(pose.global(rig.joints()[j])).mul(rig.inverseBinds()[j]);
        }
        float[] f = p.material() < 0 ? NO_FACTOR : mesh.materials().get(p.material()).baseColorFactor();
        float shade = brightness * (1 - tint);
        int color = channel(f[3] * (1 - fx.dissolve()), 24) | channel(f[0] * shade, 16)
                | channel(f[1] * shade, 8) | channel(f[2] * shade, 0);
        Vector3f pos = new Vector3f();
        Vector3f nrm = new Vector3f();
        Vector3f tmp = new Vector3f();
        for (int v : p.indices()) {
            float x = p.positions()[v * 3], y = p.positions()[v * 3 + 1], z = p.positions()[v * 3 + 2];
            float nx = p.normals()[v * 3], ny = p.normals()[v * 3 + 1], nz = p.normals()[v * 3 + 2];
            int vertexLight = light;
            if (p.joints() == null) {
                toView.transformPosition(x, y, z, pos);
                toView.transformDirection(nx, ny, nz, nrm);
            } else {
                pos.zero();
                nrm.zero();
                for (int k = v * 4; k < v * 4 + 4; k++) {
                    Matrix4f m = jointToView[p.joints()[k]];
                    pos.fma(p.weights()[k], m.transformPosition(x, y, z, tmp));
                    nrm.fma(p.weights()[k], m.transformDirection(nx, ny, nz, tmp));
                }
                if (nodeLight != null) {
                    vertexLight = nodeLight[rig.joints()[p.joints()[v * 4]]];
                }
            }
            if (nrm.lengthSquared() > 0) {
                nrm.normalize();
            }
            buffer.addVertex(pos.x, pos.y, pos.z, color, p.uvs()[v * 2], p.uvs()[v * 2 + 1],
                    OverlayTexture.NO_OVERLAY, vertexLight, nrm.x, nrm.y, nrm.z);
        }
    }

    private static int channel(float value, int shift) {
        return Math.round(Math.max(0, Math.min(1, value)) * 255) << shift;
    }

    public String assetId() {
        return assetId;
    }

    public RigAsset rig() {
        return rig;
    }

    public MeshAsset mesh() {
        return mesh;
    }

    public Pose restPose() {
        return restPose;
    }

    public int primitiveCount() {
        return renderTypes.length;
    }

    public RenderType renderType(int i) {
        return renderTypes[i];
    }
}
