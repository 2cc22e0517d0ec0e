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
    public final FiguraVec3 pivot = FiguraVec3.of(0, 0, 0), pos = FiguraVec3.of(0, 0, 0), rot = FiguraVec3.of(0, 0, 0);
    public final FiguraVec3 offsetPos = FiguraVec3.of(0, 0, 0), offsetRot = FiguraVec3.of(0, 0, 0),
            offsetScale = FiguraVec3.of(1, 1, 1);
    public Boolean vanillaVisible;
    public boolean needsMatrixRecalculation = true;
    private final FiguraMat4 positionMatrix = FiguraMat4.of();

    /** When flagged: moved by pos, then rotated (Z, Y, X, degrees) and scaled about the pivot. */
    public void recalculate() {
        if (!needsMatrixRecalculation)
            return;
        positionMatrix.set(new Matrix4f()
                .translate((float) (pos.x + offsetPos.x + pivot.x), (float) (pos.y + offsetPos.y + pivot.y),
                        (float) (pos.z + offsetPos.z + pivot.z))
                .rotateZYX((float) Math.toRadians(rot.z + offsetRot.z), (float) Math.toRadians(rot.y + offsetRot.y),
                        (float) Math.toRadians(rot.x + offsetRot.x))
                .scale((float) offsetScale.x, (float) offsetScale.y, (float) offsetScale.z)
                .translate((float) -pivot.x, (float) -pivot.y, (float) -pivot.z));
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
        copy(pivot, target.pivot);
        copy(pos, target.pos);
        copy(rot, target.rot);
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
