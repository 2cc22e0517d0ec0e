// Stand-in for Epic Fight's LivingEntityPatch: the entity, its armature and its current pose
// (joint name to the animated local transform of that joint).
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class LivingEntityPatch<T extends LivingEntity> {
    public final Map<String, OpenMatrix4f> pose = new HashMap<>();
    private final T original;
    private final Armature armature;

    public LivingEntityPatch(T original, Armature armature) {
        this.original = original;
        this.armature = armature;
    }

    public T getOriginal() {
        return original;
    }

    public Armature getArmature() {
        return armature;
    }
}
