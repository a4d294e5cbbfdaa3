// Stand-in for Fabric API's WorldRenderEvents: START holds its listeners.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class WorldRenderEvents extends ArrayList<Consumer<Object>> {
    public static final WorldRenderEvents START = new WorldRenderEvents();

    public void register(Consumer<Object> listener) {
        add(listener);
    }
}
