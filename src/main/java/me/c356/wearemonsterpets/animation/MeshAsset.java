/*
 * Turns a parsed GLB into flat render data: materials reduced to a base-colour image index and
 * factor, embedded images with their bytes and a SHA-256 hex digest, and every primitive of every
 * mesh with its vertex arrays. Lists follow the JSON's order, so a primitive's material indexes
 * materials() and a material's image indexes images().
 */
package me.c356.wearemonsterpets.animation;

import static me.c356.wearemonsterpets.animation.GlbContainer.orElse;

import java.security.*;
import java.util.*;

import me.c356.wearemonsterpets.animation.GlbContainer.Gltf;

public record MeshAsset(List<Material> materials, List<Image> images, List<Primitive> primitives) {
    /** baseColorImage indexes images(), -1 for none. */
    public record Material(int baseColorImage, float[] baseColorFactor) {
    }

    public record Image(String name, byte[] bytes, String sha256) {
    }

    /** joints (4 a vertex) and weights are null when unskinned. */
    public record Primitive(int[] indices, float[] positions, float[] normals, float[] uvs, int[] joints,
            float[] weights, int material) {
    }

    public static MeshAsset load(GlbContainer glb) throws NoSuchAlgorithmException {
        Gltf json = glb.json();
        List<Material> materials = new ArrayList<>();
        for (Gltf.Material m : orElse(json.materials(), new Gltf.Material[0])) {
            Gltf.Pbr pbr = orElse(m.pbrMetallicRoughness(), new Gltf.Pbr(null, null));
            Map<String, Integer> tex = pbr.baseColorTexture();
            // A texture with no source gives -1, and a baseColorTexture without an index throws on
            // unboxing. Missing factors default to opaque white.
            materials.add(new Material(tex == null ? -1 : orElse(json.textures()[tex.get("index")].get("source"), -1),
                    orElse(pbr.baseColorFactor(), new float[] {1, 1, 1, 1})));
        }
        List<Image> images = new ArrayList<>();
        for (Gltf.Image image : orElse(json.images(), new Gltf.Image[0])) {
            byte[] bytes = glb.bufferView(image.bufferView());
            images.add(new Image(image.name(), bytes,
                    HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes))));
        }
        List<Primitive> primitives = new ArrayList<>();
        for (Gltf.Mesh mesh : orElse(json.meshes(), new Gltf.Mesh[0])) {
            for (Gltf.Primitive p : mesh.primitives()) {
                Map<String, Integer> a = p.attributes();
                // NORMAL and TEXCOORD_0 are required: a missing one gives a null accessor, and
                // unboxing it throws.
                primitives.add(new Primitive(glb.ints(p.indices()), glb.floats(a.get("POSITION")),
                        glb.floats(a.get("NORMAL")), glb.floats(a.get("TEXCOORD_0")),
                        a.containsKey("JOINTS_0") ? glb.ints(a.get("JOINTS_0")) : null,
                        a.containsKey("WEIGHTS_0") ? glb.floats(a.get("WEIGHTS_0")) : null,
                        orElse(p.material(), -1)));
            }
        }
        return new MeshAsset(materials, images, primitives);
    }
}
