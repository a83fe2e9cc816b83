/*
 * Tests of the rules in ArenaLogic: rounding, stacking, wave order, mob counts and Spot text.
 */
package de.galvedor.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

final class ArenaLogicTest {

    private static ArenaLogic.RewardSpec reward(long xp, double money, List<String> commands, ArenaLogic.ItemSpec... items) {
        return new ArenaLogic.RewardSpec(xp, money, List.of(items), commands);
    }

    private static ArenaLogic.ItemSpec diamonds(int amount, String name) {
        return new ArenaLogic.ItemSpec("diamond", amount, name, null, null);
    }

    @Test
    void scaleRoundsAndPotStacksPerWave() {
        ArenaLogic.RewardSpec base = reward(15, 3.456, List.of("x"), diamonds(3, null));
        // 15 × 1.5 = 22.5 rounds to 23 XP, 3.456 × 1.5 = 5.184 keeps two decimals as 5.18, and 3 ×
        // 1.5 = 4.5 rounds to 5 diamonds; commands stay as they are.
        assertEquals(reward(23, 5.18, List.of("x"), diamonds(5, null)), ArenaLogic.scale(base, 1.5));
        // A negative factor gives 0 XP and 0 money but still one item.
        assertEquals(reward(0, 0, List.of("x"), diamonds(1, null)), ArenaLogic.scale(base, -2));
        ArenaLogic.Wave one = new ArenaLogic.Wave(1, "basic", Map.of(), reward(10, 1, List.of("x"), diamonds(1, null)));
        ArenaLogic.Wave two = new ArenaLogic.Wave(2, "basic", Map.of(), reward(10, 1, List.of("x"), diamonds(1, "&bN"), diamonds(1, null)));
        // A count beyond the list takes both waves; × 0.1 turns 20 XP into 2 and 2 money into 0.2,
        // plain diamonds merge into 2 ahead of the named one, and the command appears once per
        // wave.
        assertEquals(reward(2, 0.2, List.of("x", "x"), diamonds(2, null), diamonds(1, "&bN")), ArenaLogic.pot(List.of(one, two), 5, 0.1));
        assertEquals(ArenaLogic.RewardSpec.EMPTY, ArenaLogic.pot(List.of(one), 0, 1));
    }

    @Test
    void orderCountsStrengthProgressAndMoney() {
        // Keys are trimmed, non-numbers and numbers below 1 dropped, duplicates merged and the
        // rest sorted.
        assertEquals(List.of(1, 3), ArenaLogic.order(List.of("3", " 1", "x", "3", "0", "-2")));
        assertEquals(1, ArenaLogic.mobCount(5, -1));
        ArenaLogic.Mode mode = new ArenaLogic.Mode("hard", "", 0.01, 0.5, 1, "");
        // 5 × 0.5 = 2.5 becomes 3, while a configured 0 drops the mob even though mobCount never
        // goes below 1.
        assertEquals(Map.of("zombie", 3), ArenaLogic.mobs(new ArenaLogic.Wave(1, "basic", Map.of("zombie", 5, "spider", 0), null), mode));
        // Under a 0.01 mob multiplier, strength 2 comes out as 0.05, not 0.02.
        assertEquals(0.05, ArenaLogic.strength(2, mode));
        assertEquals(1.0, ArenaLogic.progress(7, 5));
        // Progress stays within 0 to 1, and a total of 0 gives 0.
        assertEquals(0.0, ArenaLogic.progress(-1, 5) + ArenaLogic.progress(1, 0));
        // Whole amounts print without decimals, others with two.
        assertEquals("5 2.50", ArenaLogic.money(5.0) + " " + ArenaLogic.money(2.5));
    }

    @Test
    void spotRoundTripAndBrokenEntries() {
        ArenaLogic.Spot spot = new ArenaLogic.Spot("world", 1, 64, -2.5, 90, 0);
        assertEquals(spot, ArenaLogic.Spot.decode(spot.encode()));
        // null, an empty pitch, an empty world and a non-numeric coordinate all decode to null.
        for (String broken : new String[] {null, "w;1;2;3;4;", ";1;2;3;4;5", "w;1;x;3;4;5"}) {
            assertNull(ArenaLogic.Spot.decode(broken), broken);
        }
    }
}
