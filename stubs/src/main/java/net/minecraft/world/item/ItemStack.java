// Stand-in for Minecraft's ItemStack: an item name, or nothing.
package net.minecraft.world.item;

public class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null);
    private final String item;

    public ItemStack(String item) {
        this.item = item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null;
    }
}
