// Stand-in for Figura's ImmediateAvatarRenderer: walks the parts from the root, each part's matrix
// on its parent's, and "draws" each cube that passes the filter with its final matrix.
package org.figuramc.figura.model.rendering;

import java.util.ArrayDeque;
import java.util.Deque;

import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.PartCustomization;
import org.joml.Matrix4f;

public class ImmediateAvatarRenderer extends AvatarRenderer {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public ImmediateAvatarRenderer(FiguraModelPart root) {
        super(root);
    }

    @Override
    public void render() {
        // Model units are pixels, 16 to a block, on the vanilla model's axes with X and Y negated.
        stack.push(new Matrix4f(matrices.m_85850_().m_252922_()).scale(-1 / 16f, -1 / 16f, 1 / 16f));
        renderPart(root, new int[] {0}, false);
        stack.clear();
    }

    protected boolean renderPart(FiguraModelPart part, int[] remainingComplexity, boolean prevPredicate) {
        part.applyVanillaTransforms(vanillaModelData);
        part.customization.recalculate();
        if (!ignoreVanillaVisibility && Boolean.FALSE.equals(part.customization.vanillaVisible))
            return true;
        boolean passed = currentFilterScheme.test(part.parentType, prevPredicate);
        Matrix4f matrix = new Matrix4f(stack.peek()).mul(part.customization.getPositionMatrix().toMatrix4f());
        if (passed && part.customization.partType == PartCustomization.PartType.CUBE)
            bufferSource.draw("avatar " + part.name, matrix, alpha, glowing);
        stack.push(matrix);
        for (FiguraModelPart child : part.children)
            renderPart(child, remainingComplexity, passed);
        stack.pop();
        return true;
    }
}
