// Stand-in for Fabric API's WorldRenderEvents: START holds its listeners.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;

public final class WorldRenderEvents extends ArrayList<WorldRenderEvents.Start> {
    public static final WorldRenderEvents START = new WorldRenderEvents();

    public void register(Start listener) {
        add(listener);
    }

    public interface Start {
        void onStart(Object context);
    }
}
