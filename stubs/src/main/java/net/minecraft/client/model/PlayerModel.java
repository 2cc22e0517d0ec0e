// Stand-in for Minecraft's PlayerModel: the second skin layer parts.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve, rightSleeve, leftPants, rightPants, jacket */
    public final ModelPart f_103374_ = new ModelPart(5, 2, 0), f_103375_ = new ModelPart(-5, 2, 0),
            f_103376_ = new ModelPart(1.9f, 12, 0), f_103377_ = new ModelPart(-1.9f, 12, 0),
            f_103378_ = new ModelPart(0, 0, 0);

    @Override
    public void m_8009_(boolean visible) {
        super.m_8009_(visible);
        f_103374_.f_104207_ = f_103375_.f_104207_ = f_103376_.f_104207_ = f_103377_.f_104207_ = visible;
        f_103378_.f_104207_ = visible;
    }
}
