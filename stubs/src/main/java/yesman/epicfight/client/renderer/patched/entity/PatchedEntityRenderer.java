// Stand-in for Epic Fight's PatchedEntityRenderer: the base type of its entity renderers.
package yesman.epicfight.client.renderer.patched.entity;

public abstract class PatchedEntityRenderer {
}
