/*
 * Starts the client through Main and checks loading, reloading, texture release, drawing, error
 * reports and rig comparison. Main runs every client entrypoint, reloads twice and draws each
 * special renderer once, so a second start reloads the cached models again.
 */
package me.c356.wearemonsterpets.client.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.*;

import me.c356.wearemonsterpets.animation.*;
import me.c356.wearemonsterpets.animation.RigAsset.Node;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.server.packs.resources.PreparableReloadListener;

import org.joml.Matrix4f;
import org.junit.Test;

public class GlbClientTest {
    @Test
    public void startLoadsReloadsAndDraws() throws Exception {
        Main.main(new String[0]);
        var textures = Minecraft.getInstance().getTextureManager();
        // Snapshot of the first start's textures, checked after the second start.
        List<AbstractTexture> first = List.copyOf(textures.values());
        RenderStats.reset();
        Main.main(new String[0]);
        assertEquals(List.of(), GlbModelCache.INSTANCE.errors());
        assertEquals(2, GlbModelCache.INSTANCE.all().size());
        assertTrue(RenderStats.summary().matches("frames=1 .* avg_vertices=36 avg_primitives=1.0"));
        // White stays; the shared image is released and its 3 levels uploaded anew.
        assertEquals(4, textures.values().stream().mapToInt(t -> t.levels.size()).sum());
        // The snapshot's GlbTextures were closed and hold no levels, while every other snapshot
        // texture still has its one level.
        assertTrue(first.stream().allMatch(t -> t.levels.size() == (t instanceof GlbTexture ? 0 : 1)));
        ClientGlbModel wolf = GlbModelCache.INSTANCE.get("wolf");
        Pose raised = wolf.restPose();
        // translateLocal pre-multiplies, moving node 1 up one unit in model space; only its cached
        // global changes, not its children's.
        raised.globals()[1].translateLocal(0, 1, 0);
        List<Float> ys = new ArrayList<>();
        for (float dissolve : new float[] {0, 0.999f}) {
            // The collector renders at once into a consumer that records each vertex's y.
            GlbSubmit.submit((stack, type, geometry) -> geometry.render(stack.last(),
                    (x, y, z, c, u, v, o, l, nx, ny, nz) -> ys.add(y)), new PoseStack(), wolf, raised, new Matrix4f(),
                    null, 0, 1, new GlbFx(dissolve));
        }
        // Each index once, none when dissolved; the top corners follow the head.
        assertEquals(36, ys.size());
        assertTrue(ys.stream().allMatch(y -> y == 0 || y == 1.5f));
    }

    @Test
    public void brokenAndMissingAssetsAreReported() throws Exception {
        RenderStats.reset();
        // The pack folder wins over classpath assets: its food_portion fails the magic check, and
        // its wolf_blood has the wrong node count.
        Main.main(new String[] {"src/test/resources/pack"});
        assertEquals(List.of("[food_portion] not a GLB file (bad magic)", "[wolf_blood] ignored: node count 1 != 3"),
                GlbModelCache.INSTANCE.errors());
        assertTrue(RenderStats.summary().startsWith("frames=0 "));
        GlbModelCache.INSTANCE.reload(new PreparableReloadListener.SharedState(id -> Optional.empty()));
        assertEquals("[wolf] missing resource wearemonsterpets:glb/wolf.glb", GlbModelCache.INSTANCE.errors().get(1));
    }

    @Test
    public void rigMismatchNamesTheDifference() {
        // Rest matrices, joints and inverse binds are left null; rigMismatch still answers these
        // cases from names, parents and clips.
        RigAsset base = new RigAsset(List.of(new Node("root", -1, null)), null, null, Map.of("idle", 0));
        assertNull(GlbModelCache.rigMismatch(base, base));
        assertEquals("base model is not loaded", GlbModelCache.rigMismatch(null, base));
        assertEquals("missing clip idle", GlbModelCache.rigMismatch(base, new RigAsset(base.nodes(), null, null, Map.of())));
        // Same name, parent 1 against -1: a parent change alone yields this node message.
        assertEquals("node 0 'root' differs from 'root'", GlbModelCache.rigMismatch(base,
                new RigAsset(List.of(new Node("root", 1, null)), null, null, base.clips())));
    }
}
