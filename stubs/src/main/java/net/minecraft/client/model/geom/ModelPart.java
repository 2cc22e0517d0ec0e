// Stand-in for Minecraft's ModelPart: pivot, rotation and visibility, no cubes.
package net.minecraft.client.model.geom;

public class ModelPart {
    /** x, y, z */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot */
    public float f_104203_, f_104204_, f_104205_;
    /** visible */
    public boolean f_104207_ = true;

    public ModelPart(float x, float y, float z) {
        this.f_104200_ = x;
        this.f_104201_ = y;
        this.f_104202_ = z;
    }
}
