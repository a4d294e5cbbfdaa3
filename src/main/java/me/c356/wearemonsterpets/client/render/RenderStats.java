/*
 * Sums emit time, vertex counts and primitive counts over calls to primitive. A frame is counted
 * only when it records at least one primitive after beginFrame, so the averages ignore idle
 * frames.
 */
package me.c356.wearemonsterpets.client.render;

import java.util.Locale;

/** Accumulated client-side render cost statistics. */
public final class RenderStats {
    private static long emitNanos;
    private static long vertices;
    private static long primitives;
    private static long frames;
    private static boolean frameHasWork;

    private RenderStats() {
    }

    static void beginFrame() {
        frameHasWork = false;
    }

    /**
     * The count passed in by the render code is the primitive's index count.
     */
    static void primitive(long nanos, int verts) {
        emitNanos += nanos;
        vertices += verts;
        primitives++;
        if (!frameHasWork) {
            frames++;
            frameHasWork = true;
        }
    }

    public static String summary() {
        // Clamping to 1 avoids division by zero before any frame is counted; the average vertex
        // count uses integer division.
        long f = Math.max(1, frames);
        return String.format(Locale.ROOT,
                "frames=%d avg_emit_ms=%.3f avg_vertices=%d avg_primitives=%.1f",
                frames, emitNanos / 1.0e6 / f, vertices / f, (double) primitives / f);
    }

    public static double avgEmitMs() {
        return emitNanos / 1.0e6 / Math.max(1, frames);
    }

    public static void reset() {
        emitNanos = vertices = primitives = frames = 0;
        frameHasWork = false;
    }
}
