// Stand-in for Figura's PartCustomization: a part's transform and the matrix built from it.
package org.figuramc.figura.model;

import org.figuramc.figura.math.matrix.FiguraMat4;
import org.figuramc.figura.math.vector.FiguraVec3;
import org.joml.Matrix4f;

public class PartCustomization {
    public enum PartType {
        GROUP,
        CUBE
    }

    public PartType partType = PartType.GROUP;
    public final FiguraVec3 pos = FiguraVec3.of(0, 0, 0), offsetPos = FiguraVec3.of(0, 0, 0),
            offsetRot = FiguraVec3.of(0, 0, 0), offsetScale = FiguraVec3.of(1, 1, 1);
    public Boolean vanillaVisible;
    public boolean needsMatrixRecalculation = true;
    private final FiguraMat4 positionMatrix = FiguraMat4.of();

    /** When flagged: moved by pos and the vanilla offset, then rotated (Z, Y, X, degrees) and scaled. */
    public void recalculate() {
        if (!needsMatrixRecalculation)
            return;
        // No pivot is used, so rotation and scale act about the part's position; Figura turns and
        // scales a part about its pivot.
        positionMatrix.set(new Matrix4f()
                .translate((float) (pos.x + offsetPos.x), (float) (pos.y + offsetPos.y), (float) (pos.z + offsetPos.z))
                .rotateZYX((float) Math.toRadians(offsetRot.z), (float) Math.toRadians(offsetRot.y),
                        (float) Math.toRadians(offsetRot.x))
                .scale((float) offsetScale.x, (float) offsetScale.y, (float) offsetScale.z));
        needsMatrixRecalculation = false;
    }

    public FiguraMat4 getPositionMatrix() {
        return FiguraMat4.of().set(positionMatrix);
    }

    public void setMatrix(FiguraMat4 matrix) {
        positionMatrix.set(matrix);
        needsMatrixRecalculation = false;
    }

    public void copyTo(PartCustomization target) {
        target.partType = partType;
        copy(pos, target.pos);
        copy(offsetPos, target.offsetPos);
        copy(offsetRot, target.offsetRot);
        copy(offsetScale, target.offsetScale);
        target.vanillaVisible = vanillaVisible;
        target.needsMatrixRecalculation = needsMatrixRecalculation;
        target.positionMatrix.set(positionMatrix);
    }

    private static void copy(FiguraVec3 from, FiguraVec3 to) {
        to.set(from.x, from.y, from.z);
    }
}
