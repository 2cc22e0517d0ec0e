// Stand-in for Epic Fight's Armature: a joint tree that turns an animated pose into model-space
// joint matrices. biped() is a stand-in for the biped armature Epic Fight loads from its assets.
package yesman.epicfight.api.model;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature {
    private final Joint rootJoint;
    private final int jointCount;
    private final Map<String, Joint> jointByName = new HashMap<>();

    public Armature(int jointCount, Joint rootJoint) {
        this.jointCount = jointCount;
        this.rootJoint = rootJoint;
        rootJoint.initOriginTransform(new OpenMatrix4f());
        index(rootJoint);
    }

    private void index(Joint joint) {
        jointByName.put(joint.getName(), joint);
        joint.getSubJoints().forEach(this::index);
    }

    public Joint searchJointByName(String name) {
        return jointByName.get(name);
    }

    /** Model-space matrix of each joint by id: parent x bind x the pose's local transform for it. */
    public OpenMatrix4f[] getPoseAsTransformMatrix(Map<String, OpenMatrix4f> pose) {
        OpenMatrix4f[] result = new OpenMatrix4f[jointCount];
        pose(rootJoint, new OpenMatrix4f(), pose, result);
        return result;
    }

    private void pose(Joint joint, OpenMatrix4f parent, Map<String, OpenMatrix4f> pose, OpenMatrix4f[] result) {
        OpenMatrix4f bound = OpenMatrix4f.mul(parent, joint.getLocalTransform(), null);
        OpenMatrix4f animated = pose.get(joint.getName());
        result[joint.getId()] = animated == null ? bound : OpenMatrix4f.mul(bound, animated, null);
        joint.getSubJoints().forEach(sub -> pose(sub, result[joint.getId()], pose, result));
    }

    public static Armature biped() {
        String[] names = {"Root", "Thigh_R", "Leg_R", "Thigh_L", "Leg_L", "Torso", "Chest", "Head", "Arm_R", "Hand_R",
                "Arm_L", "Hand_L"};
        int[] parents = {-1, 0, 1, 0, 3, 0, 5, 6, 6, 8, 6, 10};
        // Blocks from the vanilla model's origin (the neck), with X and Y negated.
        float[][] positions = {{0, -0.75f, 0}, {0.11875f, -0.75f, 0}, {0.11875f, -1.125f, 0}, {-0.11875f, -0.75f, 0},
                {-0.11875f, -1.125f, 0}, {0, -0.75f, 0}, {0, -0.375f, 0}, {0, 0, 0}, {0.3125f, -0.125f, 0},
                {0.3125f, -0.5f, 0}, {-0.3125f, -0.125f, 0}, {-0.3125f, -0.5f, 0}};
        Joint[] joints = new Joint[names.length];
        for (int i = 0; i < names.length; i++) {
            float[] from = parents[i] < 0 ? new float[3] : positions[parents[i]];
            joints[i] = new Joint(names[i], i, OpenMatrix4f.createTranslation(positions[i][0] - from[0],
                    positions[i][1] - from[1], positions[i][2] - from[2]));
            if (parents[i] >= 0)
                joints[parents[i]].addSubJoint(joints[i]);
        }
        return new Armature(names.length, joints[0]);
    }
}
