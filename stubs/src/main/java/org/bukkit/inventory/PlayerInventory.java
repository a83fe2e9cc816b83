// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public final class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int left = item.getAmount();
            // First fill stacks of the same kind, then empty slots.
            for (int pass = 0; pass < 2; pass++) {
                for (int s = 0; s < slots.length && left > 0; s++) {
                    if (pass == 0 ? item.isSimilar(slots[s]) : slots[s] == null) {
                        if (slots[s] == null) {
                            slots[s] = item.clone();
                            slots[s].setAmount(0);
                        }
                        int put = Math.min(left, item.getMaxStackSize() - slots[s].getAmount());
                        slots[s].setAmount(slots[s].getAmount() + put);
                        left -= put;
                    }
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public ItemStack[] getContents() {
        return Arrays.stream(slots).map(s -> s == null ? null : s.clone()).toArray(ItemStack[]::new);
    }

    @Override
    public String toString() {
        return Arrays.stream(slots).filter(Objects::nonNull).toList().toString();
    }
}
