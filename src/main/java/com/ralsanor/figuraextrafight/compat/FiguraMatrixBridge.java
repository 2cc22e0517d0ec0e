/*
 * Lets Figura model parts be placed by externally supplied joint matrices during rendering. A
 * caller installs a per-thread MatrixContext with begin, calls apply for each part being
 * customized, then clears it with end. apply looks for a matrix by the part's parent type, then by
 * its name (only for parts with children), then by a parent type implied by a group name. It
 * replaces the part's matrix with the joint matrix times the part's local transform, corrected for
 * an overridden ancestor. Overridden parts are remembered so Figura recalculates their normal
 * matrix once no override matches.
 */
package com.ralsanor.figuraextrafight.compat;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.figuramc.figura.math.matrix.FiguraMat4;
import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.ParentType;
import org.figuramc.figura.model.PartCustomization;
import org.joml.Matrix4f;

public final class FiguraMatrixBridge {
    /**
     * Per-thread, so a context set on one thread is never seen by another; apply sees it only
     * between begin and end.
     */
    private static final ThreadLocal<MatrixContext> CONTEXT = new ThreadLocal<>();
    // Parts whose matrix was overridden, so they can be recalculated once the override stops
    private static final Set<FiguraModelPart> TOUCHED_PARTS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private FiguraMatrixBridge() {
    }

    public static void begin(MatrixContext context) {
        // An empty context is stored as none, so apply falls straight to the no-override path.
        if (context == null || context.isEmpty()) {
            CONTEXT.remove();
        } else {
            CONTEXT.set(context);
        }
    }

    public static void end() {
        CONTEXT.remove();
    }

    public static boolean apply(FiguraModelPart part, PartCustomization customization) {
        if (part == null || customization == null) return false;

        MatrixContext context = CONTEXT.get();
        Matrix4f parentMatrix = null;
        boolean localCustomizationOnly = false;
        if (context != null) {
            // Parent matrices are keyed by the ParentType enum name.
            parentMatrix = part.parentType == null ? null : context.parentMatrices.get(part.parentType.name());
            if (parentMatrix == null) {
                PartTransform partTransform = context.namedPartTransforms.get(part.name);
                // A named transform marks the part as local-only: its customization fields are
                // left alone and only the final matrix is replaced.
                if (partTransform != null && !part.children.isEmpty()) {
                    parentMatrix = partTransform.matrix();
                    localCustomizationOnly = true;
                }
            }
            if (parentMatrix == null) {
                String derivedParent = derivedParentTypeName(part);
                if (derivedParent != null) parentMatrix = context.parentMatrices.get(derivedParent);
            }
        }

        // Without a match, a part overridden earlier is flagged for recalculation so Figura
        // rebuilds its own matrix instead of keeping the stale override.
        if (parentMatrix == null) {
            if (TOUCHED_PARTS.remove(part)) {
                customization.needsMatrixRecalculation = true;
            }
            return false;
        }

        boolean applied = applyJointMatrix(part, customization, parentMatrix, localCustomizationOnly, context);
        if (applied) {
            TOUCHED_PARTS.add(part);
        } else if (TOUCHED_PARTS.remove(part)) {
            customization.needsMatrixRecalculation = true;
        }
        return applied;
    }

    private static boolean applyJointMatrix(FiguraModelPart part,
                                            PartCustomization customization,
                                            Matrix4f jointMatrix,
                                            boolean localCustomizationOnly,
                                            MatrixContext context) {
        FiguraMat4 localMatrix;
        if (localCustomizationOnly) {
            // Recalculates a copy, so the part's own customization is not reset.
            PartCustomization localCustomization = new PartCustomization();
            customization.copyTo(localCustomization);
            localCustomization.needsMatrixRecalculation = true;
            localCustomization.recalculate();
            localMatrix = localCustomization.getPositionMatrix();
        } else {
            // The visibility flag is saved before the reset and restored after it.
            Boolean prevVisible = customization.vanillaVisible;
            part.resetVanillaTransforms();
            customization.vanillaVisible = prevVisible;
            customization.needsMatrixRecalculation = true;
            customization.recalculate();
            localMatrix = customization.getPositionMatrix();
        }

        // Cancel out an overridden ancestor's matrix so the joint matrix is not applied twice
        FiguraMat4 parentToJoint = findAncestorEffectiveMatrix(part.parent, context);
        FiguraMat4 matrix = FiguraMat4.of();
        // Example: with ancestor matrix A, joint J and local L the result is A⁻¹·J·L, so if A is
        // applied first down the chain, A·A⁻¹·J·L reduces to J·L.
        if (parentToJoint != null) {
            matrix.set(parentToJoint);
            matrix.invert();
            FiguraMat4 jointMatrixFigura = FiguraMat4.of();
            jointMatrixFigura.set(new Matrix4f(jointMatrix));
            matrix.rightMultiply(jointMatrixFigura);
        } else {
            matrix.set(new Matrix4f(jointMatrix));
        }
        // The local transform goes on the right, so it acts inside the joint's space.
        matrix.rightMultiply(localMatrix);
        customization.setMatrix(matrix);
        return true;
    }

    /**
     * Walks up from the given part to the nearest ancestor that has an entry by parent type, by
     * name or by derived parent type, and returns that ancestor's current position matrix, or null
     * when none exists. Callers reach this only with a non-null context.
     */
    private static FiguraMat4 findAncestorEffectiveMatrix(FiguraModelPart parent, MatrixContext context) {
        while (parent != null) {
            boolean hasContext = false;
            if (parent.parentType != null && context.parentMatrices.containsKey(parent.parentType.name())) {
                hasContext = true;
            } else if (context.namedPartTransforms.containsKey(parent.name)) {
                hasContext = true;
            } else {
                String derivedParent = derivedParentTypeName(parent);
                if (derivedParent != null && context.parentMatrices.containsKey(derivedParent)) hasContext = true;
            }
            if (hasContext) return parent.customization.getPositionMatrix();
            parent = parent.parent;
        }
        return null;
    }

    // Parent type implied by a group's name when no explicit parent type is set
    private static String derivedParentTypeName(FiguraModelPart part) {
        if (part == null || part.name == null) return null;
        if (part.customization == null || part.customization.partType != PartCustomization.PartType.GROUP) return null;
        if (part.parentType != null && part.parentType != ParentType.None) return null;
        // A result of null or None means the name implies no parent type.
        ParentType derived = ParentType.get(part.name);
        return derived == null || derived == ParentType.None ? null : derived.name();
    }

    /**
     * Holds the two lookup maps as given, without copying them: parent matrices keyed by parent
     * type name, and transforms keyed by part name.
     */
    public static final class MatrixContext {
        private final Map<String, Matrix4f> parentMatrices;
        private final Map<String, PartTransform> namedPartTransforms;

        public MatrixContext(Map<String, Matrix4f> parentMatrices, Map<String, PartTransform> namedPartTransforms) {
            this.parentMatrices = parentMatrices;
            this.namedPartTransforms = namedPartTransforms;
        }

        private boolean isEmpty() {
            return parentMatrices.isEmpty() && namedPartTransforms.isEmpty();
        }
    }

    /**
     * The matrix is copied on construction and again on every read, so neither the caller's matrix
     * nor the stored one can be changed through this object.
     */
    public static final class PartTransform {
        private final Matrix4f matrix;

        public PartTransform(Matrix4f matrix) {
            this.matrix = new Matrix4f(matrix);
        }

        private Matrix4f matrix() {
            return new Matrix4f(matrix);
        }
    }
}
