/*
 * Client start-up hooks: registers the model cache for client resource reloads, binds the special
 * model renderer type wearemonsterpets:portion to the portion renderer's codec, and calls
 * RenderStats.beginFrame at each world render start.
 */
package me.c356.wearemonsterpets.client.render;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

public final class MonsterPetsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ResourceLoader.get(PackType.CLIENT_RESOURCES).registerReloader(GlbModelCache.ID, GlbModelCache.INSTANCE);
        SpecialModelRenderers.ID_MAPPER.put(Identifier.fromNamespaceAndPath("wearemonsterpets", "portion"),
                PortionItemRenderer.Unbaked.MAP_CODEC);
        WorldRenderEvents.START.register(context -> RenderStats.beginFrame());
    }
}
