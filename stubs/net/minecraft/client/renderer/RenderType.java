// Stand-in for the game's RenderType: a named draw state bound to one texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}
