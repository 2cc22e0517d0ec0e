// Stand-in for Epic Fight's local player patch.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.LocalPlayer;

public class LocalPlayerPatch extends AbstractClientPlayerPatch<LocalPlayer> {
    public LocalPlayerPatch(LocalPlayer original) {
        super(original);
    }
}
