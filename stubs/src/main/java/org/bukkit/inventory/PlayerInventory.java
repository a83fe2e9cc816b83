// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public final class PlayerInventory {

    /**
     * Only 36 storage slots exist here, while Bukkit's player inventory also has armor and
     * off-hand slots.
     */
    private final ItemStack[] slots = new ItemStack[36];

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack rest = items[i].clone();
            for (int pass = 0; pass < 2; pass++) {
                for (int s = 0; s < slots.length && rest.getAmount() > 0; s++) {
                    if (pass == 0 ? rest.isSimilar(slots[s]) : slots[s] == null) {
                        if (slots[s] == null) {
                            slots[s] = rest.clone();
                            slots[s].setAmount(0);
                        }
                        int put = Math.min(rest.getAmount(), rest.getMaxStackSize() - slots[s].getAmount());
                        slots[s].setAmount(slots[s].getAmount() + put);
                        rest.setAmount(rest.getAmount() - put);
                    }
                }
            }
            if (rest.getAmount() > 0) {
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public String toString() {
        return Arrays.stream(slots).filter(Objects::nonNull).toList().toString();
    }
}
