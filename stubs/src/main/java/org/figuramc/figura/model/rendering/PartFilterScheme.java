// Stand-in for Figura's PartFilterScheme: which parts a render pass draws.
package org.figuramc.figura.model.rendering;

import org.figuramc.figura.model.ParentType;

public enum PartFilterScheme {
    MODEL(null, true),
    PIVOTS(null, false),
    LEFT_ARM(ParentType.LeftArm, false),
    RIGHT_ARM(ParentType.RightArm, false);

    private final ParentType parent;
    private final boolean all;

    PartFilterScheme(ParentType parent, boolean all) {
        this.parent = parent;
        this.all = all;
    }

    /** All parts, none, or the parts at or under the scheme's parent type. */
    public boolean test(ParentType type, boolean parentPassed) {
        return parent == null ? all : parentPassed || type == parent;
    }
}
