package me.c356.wearemonsterpets.animation;

import static me.c356.wearemonsterpets.animation.GlbContainer.orElse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import me.c356.wearemonsterpets.animation.GlbContainer.Gltf;

/** The drawable part of a GLB: its materials, embedded images and the primitives of every mesh. */
public record MeshAsset(List<Material> materials, List<Image> images, List<Primitive> primitives) {
    /** baseColorImage indexes images(), -1 when the material has none. */
    public record Material(int baseColorImage, float[] baseColorFactor) {
    }

    public record Image(String name, byte[] bytes, String sha256) {
    }

    /**
     * Per-vertex arrays; joints (4 a vertex, indexing the rig's joints) and weights are null when
     * unskinned; material is -1 when none is set.
     */
    public record Primitive(int[] indices, float[] positions, float[] normals, float[] uvs, int[] joints,
            float[] weights, int material) {
    }

    public static MeshAsset load(GlbContainer glb) throws NoSuchAlgorithmException {
        Gltf json = glb.json();
        List<Material> materials = new ArrayList<>();
        for (Gltf.Material m : orElse(json.materials(), new Gltf.Material[0])) {
            Gltf.Pbr pbr = orElse(m.pbrMetallicRoughness(), new Gltf.Pbr(null, null));
            // The image is the base colour texture's source.
            Integer image = pbr.baseColorTexture() == null ? null
                    : json.textures()[pbr.baseColorTexture().index()].source();
            materials.add(new Material(orElse(image, -1), orElse(pbr.baseColorFactor(), new float[] {1, 1, 1, 1})));
        }
        List<Image> images = new ArrayList<>();
        for (Gltf.Image image : orElse(json.images(), new Gltf.Image[0])) {
            byte[] bytes = glb.bufferView(image.bufferView());
            images.add(new Image(orElse(image.name(), "image" + images.size()), bytes,
                    HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes))));
        }
        List<Primitive> primitives = new ArrayList<>();
        for (Gltf.Mesh mesh : orElse(json.meshes(), new Gltf.Mesh[0])) {
            for (Gltf.Primitive p : mesh.primitives()) {
                Map<String, Integer> a = p.attributes();
                float[] positions = glb.floats(a.get("POSITION"));
                int n = positions.length / 3;
                primitives.add(new Primitive(
                        p.indices() == null ? IntStream.range(0, n).toArray() : glb.ints(p.indices()), positions,
                        a.containsKey("NORMAL") ? glb.floats(a.get("NORMAL")) : new float[n * 3],
                        a.containsKey("TEXCOORD_0") ? glb.floats(a.get("TEXCOORD_0")) : new float[n * 2],
                        a.containsKey("JOINTS_0") ? glb.ints(a.get("JOINTS_0")) : null,
                        a.containsKey("WEIGHTS_0") ? glb.floats(a.get("WEIGHTS_0")) : null,
                        orElse(p.material(), -1)));
            }
        }
        return new MeshAsset(List.copyOf(materials), List.copyOf(images), List.copyOf(primitives));
    }
}
