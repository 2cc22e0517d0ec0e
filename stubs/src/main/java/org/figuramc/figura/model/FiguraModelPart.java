// Stand-in for Figura's FiguraModelPart: a group or cube of an avatar; its parent type comes from
// its name.
package org.figuramc.figura.model;

import java.util.List;

public class FiguraModelPart {
    public final String name;
    public FiguraModelPart parent;
    public ParentType parentType;
    public final PartCustomization customization = new PartCustomization();
    public final List<FiguraModelPart> children;

    public FiguraModelPart(String name, PartCustomization.PartType partType, List<FiguraModelPart> children) {
        this.name = name;
        this.parentType = ParentType.get(name);
        this.customization.partType = partType;
        this.children = children;
        children.forEach(child -> child.parent = this);
    }

    /**
     * Follows the vanilla part of this part's parent type: its offset from rest, rotation, scale and
     * visibility, X and Y negated onto the model's axes.
     */
    public void applyVanillaTransforms(VanillaModelData vanillaModelData) {
        VanillaModelData.PartData data = vanillaModelData.partMap.get(parentType);
        if (data == null)
            return;
        double[] rest = parentType.vanillaPivot;
        customization.offsetPos.set(rest[0] - data.pos.x, rest[1] - data.pos.y, data.pos.z - rest[2]);
        customization.offsetRot.set(-data.rot.x, -data.rot.y, data.rot.z);
        customization.offsetScale.set(data.scale.x, data.scale.y, data.scale.z);
        customization.vanillaVisible = data.visible;
        customization.needsMatrixRecalculation = true;
    }

    public void resetVanillaTransforms() {
        customization.offsetPos.set(0, 0, 0);
        customization.offsetRot.set(0, 0, 0);
        customization.offsetScale.set(1, 1, 1);
        customization.vanillaVisible = null;
        customization.needsMatrixRecalculation = true;
    }
}
