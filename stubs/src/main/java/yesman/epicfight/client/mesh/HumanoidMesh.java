// Stand-in for Epic Fight's HumanoidMesh: the player body mesh with its named parts.
package yesman.epicfight.client.mesh;

import yesman.epicfight.api.client.model.SkinnedMesh;

public class HumanoidMesh extends SkinnedMesh {
    public final SkinnedMeshPart head, torso, leftArm, rightArm, leftLeg, rightLeg, hat, jacket, leftSleeve,
            rightSleeve, leftPants, rightPants;

    public HumanoidMesh() {
        super("head", "torso", "leftArm", "rightArm", "leftLeg", "rightLeg", "hat", "jacket", "leftSleeve",
                "rightSleeve", "leftPants", "rightPants");
        head = getPart("head");
        torso = getPart("torso");
        leftArm = getPart("leftArm");
        rightArm = getPart("rightArm");
        leftLeg = getPart("leftLeg");
        rightLeg = getPart("rightLeg");
        hat = getPart("hat");
        jacket = getPart("jacket");
        leftSleeve = getPart("leftSleeve");
        rightSleeve = getPart("rightSleeve");
        leftPants = getPart("leftPants");
        rightPants = getPart("rightPants");
    }
}
