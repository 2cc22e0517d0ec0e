// Stand-in for Figura's ParentType: the vanilla parts an avatar group can follow, with the rest
// pivot of each vanilla part.
package org.figuramc.figura.model;

public enum ParentType {
    None,
    Head(0, 0, 0),
    Body(0, 0, 0),
    LeftArm(5, 2, 0),
    RightArm(-5, 2, 0),
    LeftLeg(1.9, 12, 0),
    RightLeg(-1.9, 12, 0);

    public final double[] vanillaPivot;

    ParentType() {
        this.vanillaPivot = null;
    }

    ParentType(double x, double y, double z) {
        this.vanillaPivot = new double[] {x, y, z};
    }

    /** The first type whose name starts the given name, else None. */
    public static ParentType get(String name) {
        for (ParentType type : values()) {
            if (name.startsWith(type.name()))
                return type;
        }
        return None;
    }
}
