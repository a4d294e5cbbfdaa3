// Stand-in for the game's PreparableReloadListener: a reload runs at once on the calling thread.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(SharedState state);

    record SharedState(ResourceManager resourceManager) {
    }
}
