// Stand-in for Minecraft's RenderLayer: only its type is used (Epic Fight passes none to custom layers).
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
}
