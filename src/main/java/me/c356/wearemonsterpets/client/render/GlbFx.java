package me.c356.wearemonsterpets.client.render;

/** Per-draw effects; dissolve runs from 0 (solid) to 1 (gone). */
public record GlbFx(float dissolve) {
    public static final GlbFx NONE = new GlbFx(0f);
}
