// Stand-in for Figura's FiguraVec3.
package org.figuramc.figura.math.vector;

public class FiguraVec3 {
    public double x, y, z;

    public static FiguraVec3 of(double x, double y, double z) {
        return new FiguraVec3().set(x, y, z);
    }

    public FiguraVec3 set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }
}
