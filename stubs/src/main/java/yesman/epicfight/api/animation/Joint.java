// Stand-in for Epic Fight's Joint: a bone with its bind transform (relative to its parent) and the
// inverse of its bind transform in model space.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.List;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Joint {
    private final String name;
    private final int id;
    private final OpenMatrix4f localTransform;
    private final List<Joint> subJoints = new ArrayList<>();
    private OpenMatrix4f toOrigin = new OpenMatrix4f();

    public Joint(String name, int id, OpenMatrix4f localTransform) {
        this.name = name;
        this.id = id;
        this.localTransform = localTransform;
    }

    public void addSubJoint(Joint joint) {
        subJoints.add(joint);
    }

    public void initOriginTransform(OpenMatrix4f parentTransform) {
        OpenMatrix4f modelTransform = OpenMatrix4f.mul(parentTransform, localTransform, null);
        this.toOrigin = OpenMatrix4f.invert(modelTransform, null);
        subJoints.forEach(joint -> joint.initOriginTransform(modelTransform));
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public OpenMatrix4f getLocalTransform() {
        return localTransform;
    }

    public OpenMatrix4f getToOrigin() {
        return toOrigin;
    }

    public List<Joint> getSubJoints() {
        return subJoints;
    }
}
