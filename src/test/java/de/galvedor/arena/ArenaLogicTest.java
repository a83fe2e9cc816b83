/*
 * Tests of the pure rules in ArenaLogic: rounding, stacking, wave order, mob counts and Spot text.
 */
package de.galvedor.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

final class ArenaLogicTest {

    private static ArenaLogic.ItemSpec item(String material, int amount, String name) {
        return new ArenaLogic.ItemSpec(material, amount, name, null, null);
    }

    private static ArenaLogic.Wave wave(int number, ArenaLogic.RewardSpec reward) {
        return new ArenaLogic.Wave(number, "basic", Map.of("zombie", 1), reward);
    }

    /** Skalieren rundet pro Welle, haelt Gegenstaende bei mindestens 1 und laesst Befehle gleich. */
    @Test
    void scaleAndPotRoundPerWave() {
        ArenaLogic.RewardSpec base = new ArenaLogic.RewardSpec(15, 3.456, List.of(item("diamond", 3, null)), List.of("say hi"));
        ArenaLogic.RewardSpec scaled = ArenaLogic.scale(base, 1.5);
        assertEquals(23, scaled.xp());
        assertEquals(5.18, scaled.money());
        assertEquals(5, scaled.items().get(0).amount());
        assertEquals(List.of("say hi"), scaled.commands());
        ArenaLogic.RewardSpec none = ArenaLogic.scale(base, -2);
        assertEquals(0, none.xp());
        assertEquals(1, none.items().get(0).amount());

        ArenaLogic.RewardSpec one = new ArenaLogic.RewardSpec(10, 1, List.of(item("DIAMOND", 1, null)), null);
        List<ArenaLogic.Wave> waves = List.of(wave(1, one), wave(2, one));
        ArenaLogic.RewardSpec pot = ArenaLogic.pot(waves, 5, 0.1);
        assertEquals(2, pot.items().get(0).amount());
        assertEquals(2, pot.xp());
        assertEquals(10, ArenaLogic.pot(waves, 1, 1.0).xp());
        assertTrue(ArenaLogic.pot(waves, 0, 1.0).isEmpty());
    }

    /** Gleiche Arten werden gestapelt, andere angehaengt, Befehle doppelt behalten. */
    @Test
    void addStacksSameKinds() {
        ArenaLogic.RewardSpec a = new ArenaLogic.RewardSpec(1, 0.1, List.of(item("diamond", 2, null)), List.of("x"));
        ArenaLogic.RewardSpec b = new ArenaLogic.RewardSpec(2, 0.2,
                List.of(item("DIAMOND", 3, null), item("diamond", 1, "&bNamed")), List.of("x"));
        ArenaLogic.RewardSpec sum = ArenaLogic.add(a, b);
        assertEquals(List.of(item("DIAMOND", 5, null), item("DIAMOND", 1, "&bNamed")), sum.items());
        assertEquals(List.of("x", "x"), sum.commands());
        assertEquals(0.3, sum.money());
        assertEquals(3, sum.xp());
    }

    /** Wellenreihenfolge, Mob-Anzahlen und Staerke nach Modus. */
    @Test
    void orderCountsAndStrength() {
        assertEquals(List.of(1, 3), ArenaLogic.order(List.of("3", " 1", "x", "3", "0", "-2")));
        assertEquals(3, ArenaLogic.mobCount(5, 0.5));
        assertEquals(1, ArenaLogic.mobCount(5, -1));
        assertEquals(0, ArenaLogic.mobCount(0, 2));
        ArenaLogic.Mode hard = new ArenaLogic.Mode("hard", "", 0.01, 0.5, 1, "");
        ArenaLogic.Wave wave = new ArenaLogic.Wave(1, "basic", Map.of("zombie", 4, "spider", 0), null);
        assertEquals(Map.of("zombie", 2), ArenaLogic.mobs(wave, hard));
        assertEquals(0.05, ArenaLogic.strength(2, hard));
        assertEquals(2.0, ArenaLogic.strength(2, null));
        assertEquals(1.0, ArenaLogic.progress(7, 5));
        assertEquals(0.0, ArenaLogic.progress(-1, 5));
        assertEquals(0.0, ArenaLogic.progress(1, 0));
        assertEquals("5", ArenaLogic.money(5.0));
        assertEquals("2.50", ArenaLogic.money(2.5));
    }

    /** Ein Spot uebersteht encode/decode; beschaedigte Eintraege werden null. */
    @Test
    void spotRoundTripAndBrokenEntries() {
        ArenaLogic.Spot spot = new ArenaLogic.Spot("world", 1, 64, -2.5, 90, 0);
        assertEquals("world;1.0;64.0;-2.5;90.0;0.0", spot.encode());
        assertEquals(spot, ArenaLogic.Spot.decode(spot.encode()));
        for (String broken : new String[] {null, " ", "w;1;2;3;4;", ";1;2;3;4;5", "w;1;x;3;4;5"}) {
            assertNull(ArenaLogic.Spot.decode(broken), broken);
        }
    }
}
