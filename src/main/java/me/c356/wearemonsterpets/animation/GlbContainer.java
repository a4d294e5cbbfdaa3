package me.c356.wearemonsterpets.animation;

import com.google.gson.Gson;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/** A binary glTF file: its JSON chunk, read into {@link Gltf}, and its BIN chunk. */
public record GlbContainer(String id, Gltf json, ByteBuffer bin) {
    /** The glTF JSON that the loaders read; absent properties are null or 0. */
    public record Gltf(Node[] nodes, Skin[] skins, Animation[] animations, Mesh[] meshes, Material[] materials,
            Texture[] textures, Image[] images, Accessor[] accessors, BufferView[] bufferViews) {
        record Node(String name, int[] children, float[] translation, float[] rotation, float[] scale) {
        }

        record Skin(int[] joints, Integer inverseBindMatrices) {
        }

        record Animation(String name, Sampler[] samplers) {
        }

        record Sampler(int input) {
        }

        record Mesh(Primitive[] primitives) {
        }

        record Primitive(Map<String, Integer> attributes, Integer indices, Integer material) {
        }

        record Material(Pbr pbrMetallicRoughness) {
        }

        record Pbr(float[] baseColorFactor, TextureRef baseColorTexture) {
        }

        record TextureRef(int index) {
        }

        record Texture(Integer source) {
        }

        record Image(String name, int bufferView) {
        }

        record Accessor(int bufferView, int byteOffset, int componentType, boolean normalized, int count,
                String type) {
        }

        record BufferView(int byteOffset, int byteLength, Integer byteStride) {
        }
    }

    public static GlbContainer parse(String id, byte[] bytes) {
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 12 || b.getInt(0) != 0x46546C67) { // "glTF"
            throw new IllegalArgumentException("not a GLB file (bad magic)");
        }
        if (b.getInt(4) != 2) {
            throw new IllegalArgumentException("unsupported GLB version " + b.getInt(4));
        }
        int length = b.getInt(8);
        if (length > bytes.length) {
            throw new IllegalArgumentException("truncated GLB: " + bytes.length + " of " + length + " bytes");
        }
        Gltf json = null;
        ByteBuffer bin = null;
        for (int at = 12; at + 8 <= length; at += 8 + b.getInt(at)) {
            int len = b.getInt(at);
            if (len < 0 || at + 8 + len > length) {
                throw new IllegalArgumentException("chunk at byte " + at + " runs past the end");
            }
            if (b.getInt(at + 4) == 0x4E4F534A) { // "JSON"
                json = new Gson().fromJson(new String(bytes, at + 8, len, StandardCharsets.UTF_8), Gltf.class);
            } else if (b.getInt(at + 4) == 0x004E4942 && bin == null) { // "BIN"
                bin = b.slice(at + 8, len).order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        if (json == null || bin == null && json.bufferViews() != null) {
            throw new IllegalArgumentException(json == null ? "no JSON chunk" : "no BIN chunk");
        }
        return new GlbContainer(id, json, bin);
    }

    static <T> T orElse(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /** The bytes of a buffer view in the BIN chunk. */
    public byte[] bufferView(int index) {
        Gltf.BufferView view = json.bufferViews()[index];
        byte[] out = new byte[view.byteLength()];
        bin.get(view.byteOffset(), out);
        return out;
    }

    public float[] floats(int accessor) {
        double[] values = read(accessor);
        float[] out = new float[values.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = (float) values[i];
        }
        return out;
    }

    public int[] ints(int accessor) {
        return Arrays.stream(read(accessor)).mapToInt(v -> (int) v).toArray();
    }

    /** Every component of an accessor, element by element; normalized integers are scaled to [0, 1]. */
    private double[] read(int accessor) {
        Gltf.Accessor acc = json.accessors()[accessor];
        Gltf.BufferView view = json.bufferViews()[acc.bufferView()];
        int type = acc.componentType();
        // Components are UNSIGNED_BYTE (5121), UNSIGNED_SHORT (5123), UNSIGNED_INT (5125) or FLOAT.
        int size = type == 5121 ? 1 : type == 5123 ? 2 : 4;
        int components = Map.of("SCALAR", 1, "VEC2", 2, "VEC3", 3, "VEC4", 4, "MAT4", 16).get(acc.type());
        int stride = orElse(view.byteStride(), size * components);
        double scale = acc.normalized() ? (1 << size * 8) - 1 : 1;
        double[] out = new double[acc.count() * components];
        for (int i = 0; i < out.length; i++) {
            int at = view.byteOffset() + acc.byteOffset() + i / components * stride + i % components * size;
            out[i] = switch (type) {
                case 5121 -> bin.get(at) & 0xFF;
                case 5123 -> bin.getShort(at) & 0xFFFF;
                case 5125 -> bin.getInt(at) & 0xFFFFFFFFL;
                default -> bin.getFloat(at);
            } / scale;
        }
        return out;
    }
}
