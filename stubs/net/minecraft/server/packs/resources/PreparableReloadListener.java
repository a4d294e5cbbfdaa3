// Stand-in for Minecraft's PreparableReloadListener: a reload runs at once.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(SharedState state);

    record SharedState(ResourceManager resourceManager) {
    }
}
