// Stand-in for Minecraft 1.21.1's Item and its Properties (taken, not kept: nothing here reads them).
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public Item(Properties properties) {
    }

    @Override
    public Item asItem() {
        return this;
    }

    public static class Properties {
        public Properties craftRemainder(Item item) {
            return this;
        }

        public Properties stacksTo(int size) {
            return this;
        }
    }
}
