// Stand-in for Minecraft's HumanoidModel: its parts at their default pivots.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** head, hat, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelPart f_102808_ = new ModelPart(0, 0, 0), f_102809_ = new ModelPart(0, 0, 0),
            f_102810_ = new ModelPart(0, 0, 0), f_102811_ = new ModelPart(-5, 2, 0), f_102812_ = new ModelPart(5, 2, 0),
            f_102813_ = new ModelPart(-1.9f, 12, 0), f_102814_ = new ModelPart(1.9f, 12, 0);

    /** setAllVisible */
    public void m_8009_(boolean visible) {
        f_102808_.f_104207_ = f_102809_.f_104207_ = f_102810_.f_104207_ = f_102811_.f_104207_ = visible;
        f_102812_.f_104207_ = f_102813_.f_104207_ = f_102814_.f_104207_ = visible;
    }
}
