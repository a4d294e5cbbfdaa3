/*
 * Per-draw effects; dissolve scales a primitive's alpha, and NONE leaves it whole.
 */
package me.c356.wearemonsterpets.client.render;

/** dissolve: 0 solid, 1 gone. */
public record GlbFx(float dissolve) {
    public static final GlbFx NONE = new GlbFx(0f);
}
