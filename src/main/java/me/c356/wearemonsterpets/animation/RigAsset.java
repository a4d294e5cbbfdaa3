/*
 * Builds a skeleton from the GLB's JSON: parents from each node's children, local rest matrices
 * from translation, rotation and scale, the first skin's joints and inverse bind matrices, and
 * each animation's index by name. Pose.rest resolves these nodes into model space.
 */
package me.c356.wearemonsterpets.animation;

import static me.c356.wearemonsterpets.animation.GlbContainer.orElse;

import java.util.*;

import me.c356.wearemonsterpets.animation.GlbContainer.Gltf;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** joints are node indices; clips gives each clip's index by name. */
public record RigAsset(List<Node> nodes, int[] joints, Matrix4f[] inverseBinds, Map<String, Integer> clips) {
    /** parent is -1 for a root. */
    public record Node(String name, int parent, Matrix4f rest) {
    }

    public static RigAsset load(GlbContainer glb) {
        Gltf json = glb.json();
        Gltf.Node[] src = orElse(json.nodes(), new Gltf.Node[0]);
        int[] parents = new int[src.length];
        Arrays.fill(parents, -1);
        for (int i = 0; i < src.length; i++) {
            for (int child : orElse(src[i].children(), new int[0])) {
                // A node listed as a child by two parents takes the later parent.
                parents[child] = i;
            }
        }
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < src.length; i++) {
            float[] r = orElse(src[i].rotation(), new float[] {0, 0, 0, 1});
            // Absent parts default to identity: zero translation, quaternion (0,0,0,1) in x,y,z,w
            // order and scale 1. An unnamed node 3 is named node3.
            nodes.add(new Node(orElse(src[i].name(), "node" + i), parents[i], new Matrix4f().translationRotateScale(
                    new Vector3f(orElse(src[i].translation(), new float[3])), new Quaternionf(r[0], r[1], r[2], r[3]),
                    new Vector3f(orElse(src[i].scale(), new float[] {1, 1, 1})))));
        }
        // Only skin 0 is read; with no skins, joints and inverse binds are empty.
        Gltf.Skin skin = json.skins() == null ? new Gltf.Skin(new int[0], null) : json.skins()[0];
        float[] ibm = skin.inverseBindMatrices() == null ? null : glb.floats(skin.inverseBindMatrices());
        Matrix4f[] inverseBinds = new Matrix4f[skin.joints().length];
        for (int j = 0; j < inverseBinds.length; j++) {
            // Without inverse binds each joint gets identity; otherwise joint j reads 16 floats
            // from j × 16, so joint 2 starts at float 32.
            inverseBinds[j] = ibm == null ? new Matrix4f() : new Matrix4f().set(ibm, j * 16);
        }
        Map<String, Integer> clips = new LinkedHashMap<>();
        for (int a = 0; json.animations() != null && a < json.animations().length; a++) {
            // Clips keep file order; a duplicate name keeps the later index, and a missing name
            // becomes a null key.
            clips.put((String) json.animations()[a].get("name"), a);
        }
        return new RigAsset(nodes, skin.joints(), inverseBinds, clips);
    }

    public int nodeCount() {
        return nodes.size();
    }

    public Node node(int i) {
        return nodes.get(i);
    }

    public boolean hasClip(String name) {
        return clips.containsKey(name);
    }
}
