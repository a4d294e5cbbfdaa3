// Stand-in for Minecraft's main class and Fabric Loader.
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.InputStreamReader;
import java.nio.file.*;
import java.util.*;
import me.c356.wearemonsterpets.client.render.*;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.special.*;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.*;
import org.joml.*;

public final class Main {
    /**
     * Unlike Minecraft's Main, which starts the game, this runs each client entrypoint from
     * fabric.mod.json, reloads resources twice, fires START once and draws each special model
     * renderer, printing the results.
     */
    public static void main(String[] args) throws Exception {
        for (var entry : JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        var state = new PreparableReloadListener.SharedState(id -> {
            Path file = Path.of(args.length > 0 ? args[0] : "", "assets", id.namespace(), id.path());
            return args.length > 0 && Files.isRegularFile(file) ? Optional.of(() -> Files.newInputStream(file))
                    : Optional.ofNullable(Main.class.getResource("/assets/" + id.namespace() + "/" + id.path()))
                            .map(url -> (Resource) url::openStream);
        });
        for (int reload = 1; reload <= 2; reload++) {
            ResourceLoader.get(PackType.CLIENT_RESOURCES).values().forEach(listener -> listener.reload(state));
            System.out.println("reload " + reload + ": " + Minecraft.getInstance().getTextureManager().size() + " textures held");
        }
        GlbModelCache.INSTANCE.all().forEach((id, m) -> System.out.println("model " + id + ": " + m.primitiveCount()
                + " primitives, " + m.rig().nodeCount() + " nodes, " + m.rig().clips().size() + " clips"));
        System.out.println("errors: " + GlbModelCache.INSTANCE.errors());
        WorldRenderEvents.START.forEach(listener -> listener.accept(null));
        for (var type : SpecialModelRenderers.ID_MAPPER.entrySet()) {
            var renderer = type.getValue().decode(Map.of()).bake(new SpecialModelRenderer.BakingContext());
            var drawn = new ArrayList<Vector3fc>();
            var extents = new ArrayList<Vector3fc>();
            if (renderer instanceof NoDataSpecialModelRenderer noData) {
                noData.submit(new PoseStack(), (poseStack, renderType, geometry) -> geometry.render(poseStack.last(),
                        (x, y, z, color, u, v, overlay, light, nx, ny, nz) -> drawn.add(new Vector3f(x, y, z))),
                        0xF000F0, 0, false, 0);
            }
            renderer.getExtents(extents::add);
            System.out.println("drew " + type.getKey() + ": vertices " + bounds(drawn) + "; extents " + bounds(extents));
        }
        System.out.println(RenderStats.summary());
    }

    private static String bounds(ArrayList<Vector3fc> points) {
        Vector3f min = new Vector3f(Float.POSITIVE_INFINITY);
        Vector3f max = new Vector3f(Float.NEGATIVE_INFINITY);
        for (Vector3fc p : points) {
            min.min(p);
            max.max(p);
        }
        return points.size() + " in " + min + " to " + max;
    }
}
