/*
 * Splits a binary glTF file into two parts: its JSON, which Gson reads into the nested records,
 * and a little-endian view of its binary chunk. Typed data is then decoded from that chunk. parse
 * comes first; bufferView copies raw bytes, floats decodes an accessor's elements, and ints
 * truncates those floats. orElse is the null fallback that MeshAsset and RigAsset share.
 */
package me.c356.wearemonsterpets.animation;

import com.google.gson.Gson;

import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.IntStream;

public record GlbContainer(String id, Gltf json, ByteBuffer bin) {
    /** The glTF JSON read here; absent members are null or 0. */
    public record Gltf(Node[] nodes, Skin[] skins, Map<String, Object>[] animations, Mesh[] meshes, Material[] materials,
            Map<String, Integer>[] textures, Image[] images, Accessor[] accessors, BufferView[] bufferViews) {
        record Node(String name, int[] children, float[] translation, float[] rotation, float[] scale) {
        }

        record Skin(int[] joints, Integer inverseBindMatrices) {
        }

        record Mesh(Primitive[] primitives) {
        }

        record Primitive(Map<String, Integer> attributes, int indices, Integer material) {
        }

        record Material(Pbr pbrMetallicRoughness) {
        }

        record Pbr(float[] baseColorFactor, Map<String, Integer> baseColorTexture) {
        }

        record Image(String name, int bufferView) {
        }

        record Accessor(int bufferView, int byteOffset, int componentType, int count, String type) {
        }

        record BufferView(int byteOffset, int byteLength, Integer byteStride) {
        }
    }

    public static GlbContainer parse(String id, byte[] bytes) {
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Twenty bytes cover the 12-byte header plus the JSON chunk's length and type.
        if (bytes.length < 20 || b.getInt(0) != 0x46546C67) { // "glTF"
            throw new IllegalArgumentException("not a GLB file (bad magic)");
        }
        if (b.getInt(4) != 2) {
            throw new IllegalArgumentException("unsupported GLB version " + b.getInt(4));
        }
        // The JSON chunk's length is at byte 12 and its data at 20, so 100 JSON bytes put the next
        // chunk's header at bin = 120.
        int bin = 20 + b.getInt(12);
        if (b.getInt(8) > bytes.length) {
            throw new IllegalArgumentException("truncated GLB");
        }
        Gltf json = new Gson().fromJson(new String(bytes, 20, bin - 20, StandardCharsets.UTF_8), Gltf.class);
        // That chunk's length sits at bin and its data 8 bytes on, at 128 in the example; a file
        // ending sooner gets a null bin. The slice is set little-endian again because a new slice
        // starts big-endian.
        return new GlbContainer(id, json, bin + 8 > bytes.length ? null
                : b.slice(bin + 8, b.getInt(bin)).order(ByteOrder.LITTLE_ENDIAN));
    }

    static <T> T orElse(T value, T fallback) {
        return value != null ? value : fallback;
    }

    public byte[] bufferView(int index) {
        Gltf.BufferView view = json.bufferViews()[index];
        byte[] out = new byte[view.byteLength()];
        bin.get(view.byteOffset(), out);
        return out;
    }

    public int[] ints(int accessor) {
        float[] values = floats(accessor);
        return IntStream.range(0, values.length).map(i -> (int) values[i]).toArray();
    }

    public float[] floats(int accessor) {
        Gltf.Accessor acc = json.accessors()[accessor];
        Gltf.BufferView view = json.bufferViews()[acc.bufferView()];
        int type = acc.componentType();
        // Bytes per component: 5121 reads one, 5123 two, any other type four.
        int size = type == 5121 ? 1 : type == 5123 ? 2 : 4;
        // An accessor type outside these five gives null, and unboxing it throws
        // NullPointerException.
        int components = Map.of("SCALAR", 1, "VEC2", 2, "VEC3", 3, "VEC4", 4, "MAT4", 16).get(acc.type());
        int stride = orElse(view.byteStride(), size * components);
        float[] out = new float[acc.count() * components];
        for (int i = 0; i < out.length; i++) {
            // Without a byteStride, VEC3 floats pack at a stride of 12, so i = 4 is element 1,
            // component 1, at 12 + 4 = 16 bytes past the two offsets.
            int at = view.byteOffset() + acc.byteOffset() + i / components * stride + i % components * size;
            out[i] = switch (type) {
                // Masks keep unsigned values positive: byte 0xFF gives 255, not -1.
                case 5121 -> bin.get(at) & 0xFF;
                case 5123 -> bin.getShort(at) & 0xFFFF;
                case 5125 -> bin.getInt(at);
                default -> bin.getFloat(at);
            };
        }
        return out;
    }
}
