// Stand-in for Figura's vanilla_model group: its own visibility; the model edits go to its parts.
package org.figuramc.figura.lua.api.vanilla_model;

import net.minecraft.client.model.EntityModel;

/**
 * Setting the group's own visibility changes no part here; Figura's group setVisible also sets it
 * on each part.
 */
public class VanillaGroupPart extends VanillaPart {
    private final VanillaPart[] parts;

    public VanillaGroupPart(VanillaPart... parts) {
        super(null);
        this.parts = parts;
    }

    @Override
    public void save(EntityModel<?> model) {
        for (VanillaPart part : parts)
            part.save(model);
    }

    @Override
    public void preTransform(EntityModel<?> model) {
        for (VanillaPart part : parts)
            part.preTransform(model);
    }

    @Override
    public void posTransform(EntityModel<?> model) {
        for (VanillaPart part : parts)
            part.posTransform(model);
    }

    @Override
    public void restore(EntityModel<?> model) {
        for (VanillaPart part : parts)
            part.restore(model);
    }
}
