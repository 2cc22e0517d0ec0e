// Stand-in for Minecraft's Entity: yaw, invisibility and glowing.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public abstract class Entity {
    private float yRot;
    private boolean invisible;
    private boolean glowing;

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** isInvisible */
    public boolean m_20145_() {
        return invisible;
    }

    /** setInvisible */
    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    /** isInvisibleTo: a spectator sees invisible entities. */
    public boolean m_20177_(Player player) {
        return !player.m_5833_() && m_20145_();
    }

    /** isCurrentlyGlowing */
    public boolean m_142038_() {
        return glowing;
    }

    /** setGlowingTag */
    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
    }
}
