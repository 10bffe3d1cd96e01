// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.item;

import net.minecraft.util.IItemProvider;

/**
 * Unlike the game's stack, it holds no NBT tag or damage, and copy keeps only the item and count.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    public static final ItemStack field_190927_a = EMPTY;

    private final Item item;
    private int count;

    public ItemStack(IItemProvider item) {
        this(item, 1);
    }

    public ItemStack(IItemProvider item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Item func_77973_b() {
        return getItem();
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public boolean func_190926_b() {
        return isEmpty();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public int func_190916_E() {
        return getCount();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void func_190920_e(int count) {
        setCount(count);
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public void func_190918_g(int amount) {
        shrink(amount);
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public ItemStack func_77946_l() {
        return copy();
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem().getRegistryName();
    }
}
