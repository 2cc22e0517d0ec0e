// Stand-in for Minecraft's EntityRenderer: vanilla "drawing" records the entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** render */
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight) {
        // Minecraft's base render draws only the name tag.
        buffer.draw("vanilla " + entity.getClass().getSimpleName(), poseStack.m_85850_().m_252922_(), 1.0f,
                entity.m_142038_());
    }
}
