// Stand-in for Minecraft's LivingEntity: what it wears in each slot.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return items.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        items.put(slot, stack);
    }
}
