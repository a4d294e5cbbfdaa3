// Stand-in for Fabric API's WorldRenderEvents: the frame start only.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<Start> START = new Event<>();

    public interface Start {
        void onStart(WorldRenderContext context);
    }

    public interface WorldRenderContext {
    }
}
