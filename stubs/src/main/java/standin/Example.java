// The stand-in client's example: starts the mod as Forge would, gives the local player an Epic
// Fight pose, armor and a Figura avatar, renders one third-person and one first-person frame and
// prints what was drawn. Run it with the mixin agent (see the README).
package standin;

import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.avatar.AvatarManager;
import org.figuramc.figura.model.FiguraModelPart;
import org.figuramc.figura.model.PartCustomization.PartType;
import org.joml.Vector3f;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

public class Example {
    private static final List<String> MESH = List.of("head", "torso", "leftArm", "rightArm", "leftLeg", "rightLeg",
            "hat", "jacket", "leftSleeve", "rightSleeve", "leftPants", "rightPants");

    public static void main(String[] args) throws ReflectiveOperationException {
        ModLoader.get().loadMod("com.ralsanor.figuraextrafight.FiguraExtraFight", "forge", "minecraft", "epicfight",
                "figura");
        RenderEngine engine = ClientEngine.getInstance().renderEngine;
        engine.reloadRenderers();

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = new LocalPlayer();
        minecraft.f_91074_ = player;
        minecraft.m_91118_(player);
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack("iron_helmet"));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack("iron_chestplate"));
        LocalPlayerPatch playerpatch = new LocalPlayerPatch(player);
        playerpatch.pose.put("Head", OpenMatrix4f.createRotatorDeg(30, new Vec3f(0, 1, 0)));
        playerpatch.pose.put("Arm_L", OpenMatrix4f.createRotatorDeg(-60, new Vec3f(1, 0, 0)));

        Avatar avatar = new Avatar(part("root", part("Head", part("helmet")), part("Body", part("shirt")),
                part("LeftArm", part("sleeve"), part("LArmLower", part("glove"))), part("RightArm", part("bracer")),
                part("LeftLeg", part("leftBoot")), part("RightLeg", part("rightBoot"))));
        avatar.luaRuntime.vanilla_model.BODY.setVisible(false);
        avatar.luaRuntime.vanilla_model.JACKET.setVisible(false);
        avatar.luaRuntime.vanilla_model.HELMET_HAT.setVisible(false);
        avatar.luaRuntime.vanilla_model.CHESTPLATE_BODY.setVisible(false);
        AvatarManager.setAvatar(player, avatar);

        minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        frame("Third person, head turned 30 degrees, left arm raised 60", buffer -> engine.renderPlayer(playerpatch, new PoseStack(), buffer, 0));
        avatar.events.clear();
        minecraft.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        frame("First person", buffer -> engine.renderFirstPerson(playerpatch, new PoseStack(), buffer, 0));
        System.out.println("  avatar passes: " + avatar.events);
        System.out.println("Epic Fight's own render suppressed in first person: " + !playerpatch.overrideRender());
    }

    private static FiguraModelPart part(String name, FiguraModelPart... children) {
        FiguraModelPart part = new FiguraModelPart(name, children.length == 0 ? PartType.CUBE : PartType.GROUP,
                List.of(children));
        if (children.length == 0)
            part.customization.pos.set(2, -4, 0);
        return part;
    }

    private static void frame(String title, Consumer<BufferSource> render) {
        BufferSource buffer = new BufferSource();
        render.accept(buffer);
        System.out.println(title + ":");
        for (String prefix : List.of("mesh ", "first person mesh ", "armor HEAD ", "armor CHEST ")) {
            List<String> parts = prefix.equals("armor HEAD ") ? List.of("head", "hat")
                    : prefix.equals("armor CHEST ") ? List.of("torso", "leftArm", "rightArm") : MESH;
            List<String> shown = parts.stream().filter(name -> buffer.names().contains(prefix + name)).toList();
            if (!shown.isEmpty())
                System.out.println("  " + prefix + "shown " + shown + ", hidden "
                        + parts.stream().filter(name -> !shown.contains(name)).toList());
        }
        buffer.drawn.stream().filter(drawn -> drawn.name().startsWith("avatar ")).forEach(drawn -> {
            Vector3f at = drawn.pose().getTranslation(new Vector3f());
            System.out.printf("  %s at (%.3f, %.3f, %.3f)%n", drawn.name(), at.x, at.y, at.z);
        });
    }
}
