// Stand-in for the game's SpecialModelRenderers: the codecs of the special renderer types by id.
package net.minecraft.client.renderer.special;

import com.mojang.serialization.MapCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

public final class SpecialModelRenderers {
    public static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked>>
            ID_MAPPER = new ExtraCodecs.LateBoundIdMapper<>();
}
