// Stand-in for Fabric API's ResourceLoader: client reloaders.
package net.fabricmc.fabric.api.resource.v1;

import java.util.LinkedHashMap;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public final class ResourceLoader extends LinkedHashMap<Identifier, PreparableReloadListener> {
    private static final ResourceLoader CLIENT = new ResourceLoader();

    /**
     * Ignores type; Fabric keeps one loader per pack type.
     */
    public static ResourceLoader get(PackType type) {
        return CLIENT;
    }

    public void registerReloader(Identifier id, PreparableReloadListener listener) {
        put(id, listener);
    }
}
