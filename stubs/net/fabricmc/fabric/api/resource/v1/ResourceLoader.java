// Stand-in for Fabric API's ResourceLoader: the reloaders registered for client resources.
package net.fabricmc.fabric.api.resource.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public final class ResourceLoader {
    private static final ResourceLoader CLIENT = new ResourceLoader();
    public final Map<Identifier, PreparableReloadListener> reloaders = new LinkedHashMap<>();

    public static ResourceLoader get(PackType type) {
        return CLIENT;
    }

    public void registerReloader(Identifier id, PreparableReloadListener listener) {
        reloaders.put(id, listener);
    }
}
