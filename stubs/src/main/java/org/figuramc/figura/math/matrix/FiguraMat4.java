// Stand-in for Figura's FiguraMat4: a 4x4 matrix; JOML does the math.
package org.figuramc.figura.math.matrix;

import org.joml.Matrix4f;

public class FiguraMat4 {
    private final Matrix4f matrix = new Matrix4f();

    public static FiguraMat4 of() {
        return new FiguraMat4();
    }

    public FiguraMat4 set(Matrix4f other) {
        matrix.set(other);
        return this;
    }

    public FiguraMat4 set(FiguraMat4 other) {
        matrix.set(other.matrix);
        return this;
    }

    public FiguraMat4 invert() {
        matrix.invert();
        return this;
    }

    /** this = this x other */
    public FiguraMat4 rightMultiply(FiguraMat4 other) {
        matrix.mul(other.matrix);
        return this;
    }

    public Matrix4f toMatrix4f() {
        return new Matrix4f(matrix);
    }
}
