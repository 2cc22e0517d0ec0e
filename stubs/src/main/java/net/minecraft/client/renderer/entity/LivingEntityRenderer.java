// Stand-in for Minecraft's LivingEntityRenderer; it answers Epic Fight's invoker mixin itself.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.mixin.client.MixinLivingEntityRenderer;

/**
 * Unlike Minecraft's, no layers, and render is not overridden to draw the model.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements MixinLivingEntityRenderer {
    /** model */
    protected M f_115290_;

    protected LivingEntityRenderer(M model) {
        this.f_115290_ = model;
    }

    /** getModel */
    public M m_7200_() {
        return f_115290_;
    }

    /** isBodyVisible */
    protected boolean m_5933_(T entity) {
        return !entity.m_20145_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean invokeIsBodyVisible(LivingEntity entity) {
        return m_5933_((T) entity);
    }
}
