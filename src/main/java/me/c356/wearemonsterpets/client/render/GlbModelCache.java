/*
 * Builds the client's table of skinned GLB models during resource reload. prepare reads each asset
 * id's resource, parses it into a rig and a mesh, and decodes each distinct base-colour image
 * once, keyed by its SHA-256. It then drops bloody variants whose rig does not match their base.
 * apply releases the textures of the previous reload, registers the new ones under ids derived
 * from the hash, and swaps in an immutable id-to-model map and error list. get, has, all and
 * errors only read those volatile fields, so each one sees either the old value or the new value
 * whole.
 */
package me.c356.wearemonsterpets.client.render;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import me.c356.wearemonsterpets.MonsterPetsMod;
import me.c356.wearemonsterpets.animation.GlbContainer;
import me.c356.wearemonsterpets.animation.MeshAsset;
import me.c356.wearemonsterpets.animation.RigAsset;
import me.c356.wearemonsterpets.assets.AssetIds;

import net.fabricmc.fabric.api.resource.v1.reloader.SimpleReloadListener;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Loads the GLB assets in the resource-reload pipeline: meshes and textures are decoded in
 * prepare, textures are registered and the models published in apply. Load failures are
 * collected and logged instead of being thrown.
 */
public final class GlbModelCache extends SimpleReloadListener<GlbModelCache.Prepared> {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("wearemonsterpets", "glb_models");
    /**
     * Single shared instance; the private constructor leaves no other way to create one.
     */
    public static final GlbModelCache INSTANCE = new GlbModelCache();

    /**
     * materialImageSha has one entry per mesh material, in material order, with null where a
     * material has no base-colour image; apply maps the entries to texture ids by position.
     */
    record PreparedModel(String assetId, RigAsset rig, MeshAsset mesh, List<String> materialImageSha) {
    }

    /**
     * textures is keyed by image hash and keeps insertion order, and each error is prefixed with
     * its asset id in brackets.
     */
    public record Prepared(List<PreparedModel> models, Map<String, GlbTexture.Decoded> textures,
            List<String> errors) {
    }

    /**
     * Replaced as a whole by each apply and never changed in place; the field is volatile, so
     * readers pick up the new map once it is published.
     */
    private volatile Map<String, ClientGlbModel> models = Map.of();
    /**
     * Texture ids registered by the last apply, released at the start of the next one.
     */
    private final Set<Identifier> registeredTextures = new HashSet<>();
    /**
     * Ids that get has already logged as missing; apply clears it, so each missing id is logged
     * once per reload.
     */
    private final Set<String> reportedMissing = new HashSet<>();
    private volatile List<String> lastErrors = List.of();
    /**
     * The white texture is registered once for this instance's lifetime and is not in
     * registeredTextures, so reloads never release it.
     */
    private boolean whiteRegistered;

    private GlbModelCache() {
    }

    @Override
    protected Prepared prepare(PreparableReloadListener.SharedState state) {
        ResourceManager rm = state.resourceManager();
        List<PreparedModel> out = new ArrayList<>();
        Map<String, GlbTexture.Decoded> textures = new LinkedHashMap<>();
        List<String> errors = new ArrayList<>();
        long t0 = System.nanoTime();
        // Bloody variants of the blood-ready assets are loaded too; a missing one is not an error.
        List<String> ids = new ArrayList<>(AssetIds.ALL);
        // Each blood-ready base id adds a variant id, for example "a" adds "a_blood".
        for (String base : AssetIds.BLOOD_READY) {
            ids.add(base + "_blood");
        }
        for (String id : ids) {
            Identifier rl = Identifier.fromNamespaceAndPath("wearemonsterpets", AssetIds.resourcePath(id));
            try {
                Optional<Resource> res = rm.getResource(rl);
                if (res.isEmpty()) {
                    // A missing bloody variant is skipped silently; only missing base assets are
                    // recorded as errors.
                    if (!id.endsWith("_blood")) {
                        errors.add("[" + id + "] missing resource " + rl);
                    }
                    continue;
                }
                byte[] bytes;
                try (InputStream in = res.get().open()) {
                    bytes = in.readAllBytes();
                }
                // Any exception from parsing or loading lands in the catch below, which records it
                // and skips only this asset.
                GlbContainer glb = GlbContainer.parse(id, bytes);
                RigAsset rig = RigAsset.load(glb);
                MeshAsset mesh = MeshAsset.load(glb);
                List<String> matSha = new ArrayList<>();
                for (MeshAsset.Material m : mesh.materials()) {
                    // A negative image index means no base-colour image; null is added so that
                    // positions in matSha still line up with the materials.
                    if (m.baseColorImage() < 0) {
                        matSha.add(null);
                        continue;
                    }
                    MeshAsset.Image img = mesh.images().get(m.baseColorImage());
                    matSha.add(img.sha256());
                    // Decoding is deduplicated by hash across all assets, so the first asset that
                    // uses an image supplies its label.
                    if (!textures.containsKey(img.sha256())) {
                        textures.put(img.sha256(),
                                GlbTexture.decode(id + "/" + img.name(), img.bytes(), 12));
                    }
                }
                out.add(new PreparedModel(id, rig, mesh, matSha));
            } catch (Exception e) {
                errors.add("[" + id + "] " + e.getMessage());
                MonsterPetsMod.LOGGER.error("Failed to load GLB asset {} from {}", id, rl, e);
            }
        }
        // Drop bloody variants whose rig does not match the rig of their base model.
        Map<String, RigAsset> rigs = new HashMap<>();
        // Only assets that loaded are in this map, so a base that failed leaves rigs.get(baseId)
        // null.
        for (PreparedModel pm : out) {
            rigs.put(pm.assetId(), pm.rig());
        }
        out.removeIf(pm -> {
            if (!pm.assetId().endsWith("_blood")) {
                return false;
            }
            // Strips the suffix, for example "a_blood" becomes "a".
            String baseId = pm.assetId().substring(0, pm.assetId().length() - "_blood".length());
            // A null base rig also yields a reason, so a variant whose base failed to load is
            // dropped as well.
            String why = rigMismatch(rigs.get(baseId), pm.rig());
            if (why != null) {
                errors.add("[" + pm.assetId() + "] ignored: " + why);
                return true;
            }
            MonsterPetsMod.LOGGER.info("WeAreMonsterPets: bloody variant {} loaded", pm.assetId());
            return false;
        });
        MonsterPetsMod.LOGGER.info("WeAreMonsterPets GLB prepare: {} models, {} unique base textures in {} ms",
                out.size(), textures.size(), (System.nanoTime() - t0) / 1_000_000L);
        return new Prepared(out, textures, errors);
    }

    @Override
    protected void apply(Prepared prepared, PreparableReloadListener.SharedState state) {
        TextureManager tm = Minecraft.getInstance().getTextureManager();
        // Releasing the old ids first keeps textures from earlier reloads from staying registered
        // when images change or disappear.
        for (Identifier old : registeredTextures) {
            tm.release(old);
        }
        registeredTextures.clear();
        if (!whiteRegistered) {
            NativeImage white = new NativeImage(NativeImage.Format.RGBA, 1, 1, false);
            white.setPixelABGR(0, 0, 0xFFFFFFFF);
            tm.register(MonsterPetsRenderTypes.WHITE,
                    new DynamicTexture(() -> "wearemonsterpets white", white));
            whiteRegistered = true;
        }
        Map<String, Identifier> texIds = new HashMap<>();
        for (Map.Entry<String, GlbTexture.Decoded> e : prepared.textures().entrySet()) {
            Identifier id = Identifier.fromNamespaceAndPath("wearemonsterpets",
                    "glb/tex_" + e.getKey().substring(0, 16));
            // The decoded data is closed when register returns or throws.
            try (GlbTexture.Decoded decoded = e.getValue()) {
                tm.register(id, new GlbTexture(decoded));
            }
            registeredTextures.add(id);
            texIds.put(e.getKey(), id);
        }
        Map<String, ClientGlbModel> next = new HashMap<>();
        for (PreparedModel pm : prepared.models()) {
            List<Identifier> matTex = new ArrayList<>();
            for (String sha : pm.materialImageSha()) {
                // prepare put every non-null hash into the texture map, and each of those got an
                // id above, so the lookup finds it; null stays null.
                matTex.add(sha == null ? null : texIds.get(sha));
            }
            next.put(pm.assetId(), new ClientGlbModel(pm.assetId(), pm.rig(), pm.mesh(), matTex));
        }
        models = Map.copyOf(next);
        lastErrors = List.copyOf(prepared.errors());
        // Cleared after publishing, so models still missing after this reload are logged again.
        reportedMissing.clear();
        for (String err : prepared.errors()) {
            MonsterPetsMod.LOGGER.error("WeAreMonsterPets GLB error: {}", err);
        }
    }

    /** {@code null} when the variant rig is compatible with the base rig, otherwise a reason. */
    static String rigMismatch(RigAsset base, RigAsset variant) {
        if (base == null) {
            return "base model is not loaded";
        }
        // Node counts are compared first, so the index loop below never reads past the end of the
        // variant's nodes.
        if (base.nodeCount() != variant.nodeCount()) {
            return "node count " + variant.nodeCount() + " != " + base.nodeCount();
        }
        for (int i = 0; i < base.nodeCount(); i++) {
            // Nodes must match by index in both name and parent index, so a reordered hierarchy
            // counts as a mismatch.
            if (!base.node(i).name().equals(variant.node(i).name())
                    || base.node(i).parent() != variant.node(i).parent()) {
                return "node " + i + " '" + variant.node(i).name() + "' differs from '" + base.node(i).name() + "'";
            }
        }
        // Only the base's clips must exist in the variant; the variant may have extra clips.
        for (String clip : base.clips().keySet()) {
            if (!variant.hasClip(clip)) {
                return "missing clip " + clip;
            }
        }
        return null;
    }

    /** The loaded model for an asset id, or null (with a once-per-id error report). */
    public ClientGlbModel get(String assetId) {
        ClientGlbModel m = models.get(assetId);
        // add returns false for an id that was already reported, which keeps the log to one line
        // per id.
        if (m == null && reportedMissing.add(assetId)) {
            MonsterPetsMod.LOGGER.error("WeAreMonsterPets: model '{}' is not loaded (see earlier GLB errors); "
                    + "drawing debug box instead", assetId);
        }
        return m;
    }

    public boolean has(String assetId) {
        return models.containsKey(assetId);
    }

    public Map<String, ClientGlbModel> all() {
        return models;
    }

    public List<String> errors() {
        return lastErrors;
    }
}
