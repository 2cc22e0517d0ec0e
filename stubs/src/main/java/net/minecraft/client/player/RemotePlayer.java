// Stand-in for Minecraft's RemotePlayer: another player seen by this client.
package net.minecraft.client.player;

public class RemotePlayer extends AbstractClientPlayer {
}
