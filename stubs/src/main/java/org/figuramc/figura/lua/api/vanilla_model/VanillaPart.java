// Stand-in for Figura's vanilla_model part: the avatar's visibility and rotation offset for one
// vanilla part, applied to the player model and undone after.
package org.figuramc.figura.lua.api.vanilla_model;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;

public class VanillaPart {
    private final Function<PlayerModel<?>, ModelPart> provider;
    private Boolean visible;
    private float offsetX, offsetY, offsetZ;
    private boolean savedVisible;
    private float savedX, savedY, savedZ;

    /** provider is null for parts that are not on the player model (armor). */
    public VanillaPart(Function<PlayerModel<?>, ModelPart> provider) {
        this.provider = provider;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    /** Degrees. */
    public void setOffsetRot(float x, float y, float z) {
        offsetX = (float) Math.toRadians(x);
        offsetY = (float) Math.toRadians(y);
        offsetZ = (float) Math.toRadians(z);
    }

    private ModelPart part(EntityModel<?> model) {
        return provider != null && model instanceof PlayerModel<?> player ? provider.apply(player) : null;
    }

    public void save(EntityModel<?> model) {
        ModelPart part = part(model);
        if (part == null)
            return;
        savedVisible = part.f_104207_;
        savedX = part.f_104203_;
        savedY = part.f_104204_;
        savedZ = part.f_104205_;
    }

    public void preTransform(EntityModel<?> model) {
        ModelPart part = part(model);
        if (part != null && visible != null)
            part.f_104207_ = visible;
    }

    public void posTransform(EntityModel<?> model) {
        ModelPart part = part(model);
        if (part == null)
            return;
        part.f_104203_ += offsetX;
        part.f_104204_ += offsetY;
        part.f_104205_ += offsetZ;
    }

    public void restore(EntityModel<?> model) {
        ModelPart part = part(model);
        if (part == null)
            return;
        part.f_104207_ = savedVisible;
        part.f_104203_ = savedX;
        part.f_104204_ = savedY;
        part.f_104205_ = savedZ;
    }
}
