// Stand-in for Fabric API's SimpleReloadListener.
package net.fabricmc.fabric.api.resource.v1.reloader;

import net.minecraft.server.packs.resources.PreparableReloadListener;

public abstract class SimpleReloadListener<T> implements PreparableReloadListener {
    protected abstract T prepare(SharedState state);

    protected abstract void apply(T prepared, SharedState state);

    @Override
    public void reload(SharedState state) {
        // Synchronous; Fabric prepares off the game thread.
        apply(prepare(state), state);
    }
}
