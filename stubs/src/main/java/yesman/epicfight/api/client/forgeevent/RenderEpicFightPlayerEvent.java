// Stand-in for Epic Fight's RenderEpicFightPlayerEvent: decides whether Epic Fight renders a player.
package yesman.epicfight.api.client.forgeevent;

import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public class RenderEpicFightPlayerEvent extends Event {
    private final AbstractClientPlayerPatch<?> playerpatch;
    private boolean shouldRender;

    public RenderEpicFightPlayerEvent(AbstractClientPlayerPatch<?> playerpatch, boolean shouldRender) {
        this.playerpatch = playerpatch;
        this.shouldRender = shouldRender;
    }

    public AbstractClientPlayerPatch<?> getPlayerPatch() {
        return playerpatch;
    }

    public void setShouldRender(boolean shouldRender) {
        this.shouldRender = shouldRender;
    }

    public boolean getShouldRender() {
        return shouldRender;
    }
}
