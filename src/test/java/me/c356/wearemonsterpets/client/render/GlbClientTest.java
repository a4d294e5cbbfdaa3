package me.c356.wearemonsterpets.client.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.c356.wearemonsterpets.animation.GlbContainer;
import me.c356.wearemonsterpets.animation.Pose;
import me.c356.wearemonsterpets.animation.RigAsset;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;

import org.joml.Matrix4f;
import org.junit.Test;

public class GlbClientTest {
    private final List<float[]> vertices = new ArrayList<>();
    private final VertexConsumer buffer = (x, y, z, c, u, v, o, l, nx, ny, nz) -> vertices.add(new float[] {x, y, z});
    private final SubmitNodeCollector collector = (stack, type, geometry) -> geometry.render(stack.last(), buffer);

    @Test
    public void startLoadsReloadsAndDraws() throws Exception {
        RenderStats.reset();
        Main.main(new String[0]);
        assertEquals(List.of(), GlbModelCache.INSTANCE.errors());
        assertEquals(2, GlbModelCache.INSTANCE.all().size());
        assertTrue(RenderStats.summary(), RenderStats.summary().startsWith("frames=1 avg_emit_ms="));
        assertTrue(RenderStats.summary().endsWith("avg_vertices=36 avg_primitives=1.0"));
        // One texture shared by both models, plus white; a reload releases it and uploads anew.
        Map<?, AbstractTexture> textures = Minecraft.getInstance().getTextureManager().byPath;
        assertEquals(2, textures.size());
        List<AbstractTexture> before = List.copyOf(textures.values());
        reload(Main.class.getClassLoader());
        assertEquals(2, textures.size());
        assertTrue(before.stream().filter(t -> t.levels.isEmpty()).count() == 1);
        assertTrue(textures.values().stream().allMatch(t -> t.levels.size() == 1 || t.levels.size() == 3));
    }

    @Test
    public void brokenAndMissingAssetsAreReported() throws Exception {
        Path glb = Files.createDirectories(Files.createTempDirectory("pack").resolve("assets/wearemonsterpets/glb"));
        Files.writeString(glb.resolve("food_portion.glb"), "broken");
        Files.write(glb.resolve("wolf_blood.glb"), Main.class.getResourceAsStream(
                "/assets/wearemonsterpets/glb/food_portion.glb").readAllBytes());
        RenderStats.reset();
        Main.main(new String[] {glb.getParent().getParent().getParent().toString()});
        assertEquals(List.of("[food_portion] not a GLB file (bad magic)", "[wolf_blood] ignored: node count 1 != 3"),
                GlbModelCache.INSTANCE.errors());
        assertTrue(RenderStats.summary().startsWith("frames=0 "));
        reload(null);
        assertEquals(List.of("[food_portion] missing resource wearemonsterpets:glb/food_portion.glb",
                "[wolf] missing resource wearemonsterpets:glb/wolf.glb"), GlbModelCache.INSTANCE.errors());
    }

    private static void reload(ClassLoader cl) {
        ResourceLoader.get(PackType.CLIENT_RESOURCES).reloaders.values().forEach(l -> l.reload(
                new PreparableReloadListener.SharedState(id -> Optional.ofNullable(cl == null ? null
                        : cl.getResource("assets/" + id.namespace() + "/" + id.path())).map(u -> u::openStream))));
    }

    @Test
    public void rigMismatchNamesTheDifference() {
        Matrix4f m = new Matrix4f();
        RigAsset base = new RigAsset(List.of(new RigAsset.Node("root", -1, m), new RigAsset.Node("head", 0, m)),
                new int[0], new Matrix4f[0], Map.of("idle", 1f));
        assertNull(GlbModelCache.rigMismatch(base, base));
        assertEquals("base model is not loaded", GlbModelCache.rigMismatch(null, base));
        assertEquals("node count 1 != 2", GlbModelCache.rigMismatch(base,
                new RigAsset(base.nodes().subList(0, 1), new int[0], new Matrix4f[0], Map.of())));
        assertEquals("node 1 'head' differs from 'head'", GlbModelCache.rigMismatch(base, new RigAsset(
                List.of(base.node(0), new RigAsset.Node("head", -1, m)), new int[0], new Matrix4f[0], Map.of())));
        assertEquals("node 1 'jaw' differs from 'head'", GlbModelCache.rigMismatch(base, new RigAsset(
                List.of(base.node(0), new RigAsset.Node("jaw", 0, m)), new int[0], new Matrix4f[0], Map.of())));
        assertEquals("missing clip idle", GlbModelCache.rigMismatch(base,
                new RigAsset(base.nodes(), new int[0], new Matrix4f[0], Map.of())));
    }

    @Test
    public void brokenGlbNamesWhatIsWrong() {
        byte[] header = {'g', 'l', 'T', 'F', 1, 0, 0, 0, 12, 0, 0, 0};
        assertEquals("unsupported GLB version 1", assertThrows(IllegalArgumentException.class,
                () -> GlbContainer.parse("x", header)).getMessage());
        header[4] = 2;
        header[8] = 99;
        assertEquals("truncated GLB: 12 of 99 bytes", assertThrows(IllegalArgumentException.class,
                () -> GlbContainer.parse("x", header)).getMessage());
        header[8] = 12;
        assertEquals("no JSON chunk", assertThrows(IllegalArgumentException.class,
                () -> GlbContainer.parse("x", header)).getMessage());
    }

    @Test
    public void submitSkinsEachIndexAndSkipsDissolved() throws Exception {
        Main.main(new String[0]);
        ClientGlbModel wolf = GlbModelCache.INSTANCE.get("wolf");
        Pose raised = Pose.rest(wolf.rig());
        raised.global(1).translateLocal(0, 1, 0); // the head joint
        GlbSubmit.submit(collector, new PoseStack(), wolf, raised, new Matrix4f(), 0, 1f);
        assertEquals(36, vertices.size());
        // The box's top corners follow the head, the bottom ones stay with the root.
        assertTrue(vertices.stream().allMatch(v -> v[1] == 0f || v[1] == 1.5f));
        vertices.clear();
        GlbSubmit.submit(collector, new PoseStack(), wolf, raised, new Matrix4f(), null, 0, 1f, new GlbFx(0.999f));
        assertEquals(0, vertices.size());
    }

    @Test
    public void renderStatsCountsOnlyFramesWithWork() {
        RenderStats.reset();
        RenderStats.beginFrame();
        RenderStats.primitive(2_000_000, 30);
        RenderStats.primitive(2_000_000, 6);
        RenderStats.beginFrame();
        RenderStats.beginFrame();
        RenderStats.primitive(2_000_000, 36);
        assertEquals("frames=2 avg_emit_ms=3.000 avg_vertices=36 avg_primitives=1.5", RenderStats.summary());
        assertEquals(3.0, RenderStats.avgEmitMs(), 1e-9);
    }
}
