// Stand-in for Epic Fight's invoker mixin on LivingEntityRenderer; the Minecraft stand-in implements it.
package yesman.epicfight.mixin.client;

import net.minecraft.world.entity.LivingEntity;

public interface MixinLivingEntityRenderer {
    boolean invokeIsBodyVisible(LivingEntity entity);
}
