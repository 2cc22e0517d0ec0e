// Stand-in for Epic Fight's PrepareModelEvent: posted after a mesh is prepared, before it is drawn.
package yesman.epicfight.api.client.forgeevent;

import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PrepareModelEvent extends Event {
    private final SkinnedMesh mesh;
    private final LivingEntityPatch<?> entitypatch;

    public PrepareModelEvent(SkinnedMesh mesh, LivingEntityPatch<?> entitypatch) {
        this.mesh = mesh;
        this.entitypatch = entitypatch;
    }

    public SkinnedMesh getMesh() {
        return mesh;
    }

    public LivingEntityPatch<?> getEntityPatch() {
        return entitypatch;
    }
}
