// Stand-in for Figura's VanillaModelData: the vanilla model's part transforms, read each render.
package org.figuramc.figura.model;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import org.figuramc.figura.math.vector.FiguraVec3;

public class VanillaModelData {
    public final Map<ParentType, PartData> partMap = new EnumMap<>(ParentType.class);

    public void update(LivingEntityRenderer<?, ?> renderer) {
        partMap.clear();
        if (renderer == null || !(renderer.m_7200_() instanceof HumanoidModel<?> model))
            return;
        partMap.put(ParentType.Head, new PartData(model.f_102808_));
        partMap.put(ParentType.Body, new PartData(model.f_102810_));
        partMap.put(ParentType.RightArm, new PartData(model.f_102811_));
        partMap.put(ParentType.LeftArm, new PartData(model.f_102812_));
        partMap.put(ParentType.RightLeg, new PartData(model.f_102813_));
        partMap.put(ParentType.LeftLeg, new PartData(model.f_102814_));
    }

    public static class PartData {
        public final FiguraVec3 pos, rot, scale = FiguraVec3.of(1, 1, 1);
        public final boolean visible;

        PartData(ModelPart part) {
            pos = FiguraVec3.of(part.f_104200_, part.f_104201_, part.f_104202_);
            rot = FiguraVec3.of(Math.toDegrees(part.f_104203_), Math.toDegrees(part.f_104204_),
                    Math.toDegrees(part.f_104205_));
            visible = part.f_104207_;
        }
    }
}
