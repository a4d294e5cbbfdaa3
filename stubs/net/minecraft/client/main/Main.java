// Stand-in for the game's main class with Fabric Loader: starts the client entry points, reloads
// resources twice (pack folder argument first, then the classpath) and draws one frame.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import me.c356.wearemonsterpets.client.render.ClientGlbModel;
import me.c356.wearemonsterpets.client.render.GlbModelCache;
import me.c356.wearemonsterpets.client.render.RenderStats;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class Main {
    public static void main(String[] args) throws Exception {
        ClassLoader cl = Main.class.getClassLoader();
        var mod = JsonParser.parseReader(new InputStreamReader(cl.getResourceAsStream("fabric.mod.json"))).getAsJsonObject();
        for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        var state = new PreparableReloadListener.SharedState(id -> {
            String path = "assets/" + id.namespace() + "/" + id.path();
            if (args.length > 0 && Files.isRegularFile(Path.of(args[0], path))) {
                return Optional.of(() -> Files.newInputStream(Path.of(args[0], path)));
            }
            return Optional.ofNullable(cl.getResource(path)).map(url -> (Resource) url::openStream);
        });
        for (int reload = 1; reload <= 2; reload++) {
            ResourceLoader.get(PackType.CLIENT_RESOURCES).reloaders.values().forEach(listener -> listener.reload(state));
            System.out.println("reload " + reload + ": " + Minecraft.getInstance().getTextureManager().byPath.size()
                    + " textures held");
        }
        for (ClientGlbModel m : GlbModelCache.INSTANCE.all().values()) {
            System.out.println("model " + m.assetId() + ": " + m.primitiveCount() + " primitives, "
                    + m.rig().nodeCount() + " nodes, " + m.rig().clips().size() + " clips");
        }
        System.out.println("errors: " + GlbModelCache.INSTANCE.errors());
        WorldRenderEvents.START.listeners.forEach(listener -> listener.onStart(null));
        for (var type : SpecialModelRenderers.ID_MAPPER.entrySet()) {
            SpecialModelRenderer<?> renderer = type.getValue().decode(Map.of()).bake(new SpecialModelRenderer.BakingContext());
            Bounds drawn = new Bounds();
            Bounds extents = new Bounds();
            if (renderer instanceof NoDataSpecialModelRenderer noData) {
                noData.submit(new PoseStack(), (poseStack, renderType, geometry) -> geometry.render(poseStack.last(),
                        (x, y, z, color, u, v, overlay, light, nx, ny, nz) -> drawn.accept(new Vector3f(x, y, z))),
                        0xF000F0, OverlayTexture.NO_OVERLAY, false, 0);
            }
            renderer.getExtents(extents);
            System.out.println("drew " + type.getKey() + ": vertices " + drawn + "; extents " + extents);
        }
        System.out.println(RenderStats.summary());
    }

    /** A count of points and their bounding box. */
    private static final class Bounds implements java.util.function.Consumer<Vector3fc> {
        int count;
        final Vector3f min = new Vector3f(Float.POSITIVE_INFINITY);
        final Vector3f max = new Vector3f(Float.NEGATIVE_INFINITY);

        @Override
        public void accept(Vector3fc p) {
            count++;
            min.min(p);
            max.max(p);
        }

        @Override
        public String toString() {
            return count + (count == 0 ? "" : " in " + min.toString(new java.text.DecimalFormat("0.###")) + " to "
                    + max.toString(new java.text.DecimalFormat("0.###")));
        }
    }
}
