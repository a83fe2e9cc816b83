/*
 * Tests of RewardGiver: rewards read from a section, paid into an inventory with commands on the
 * console, and the chat summary.
 */
package de.galvedor.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

final class RewardGiverTest {

    private final RewardGiver giver = new RewardGiver(Logger.getLogger("test"));
    private final ArenaLogic.ItemSpec sword = new ArenaLogic.ItemSpec("DIAMOND_SWORD", 1, "&bKlinge", List.of("&7Alt"), Map.of("sharpness", 3));

    @Test
    void parseKeepsGoodItemsAndSkipsBadOnes() {
        // Namespaces are stripped and names uppercased, negative money becomes 0, amount 2.7
        // becomes 2, a lore string becomes one line, enchant keys are lowercased without namespace
        // and a list entry with a non-numeric level gets level 1; water, nonsense and the entry
        // without a material are skipped, and absent commands stay null.
        ArenaLogic.RewardSpec reward = giver.parse(YamlConfiguration.loadConfiguration(new StringReader("""
                r:
                  xp: 30
                  money: -4
                  items:
                    - {material: "minecraft:diamond_sword", enchants: {sharpness: 3, "Minecraft:Unbreaking": 2}}
                    - {material: bread, amount: 2.7, lore: frisch, enchants: ["sharpness:x", "glow:2"]}
                    - {material: water}
                    - {material: nonsense}
                    - {amount: 2}
                """)).getConfigurationSection("r"));
        assertEquals(new ArenaLogic.RewardSpec(30, 0, List.of(
                new ArenaLogic.ItemSpec("DIAMOND_SWORD", 1, null, null, Map.of("sharpness", 3, "unbreaking", 2)),
                new ArenaLogic.ItemSpec("BREAD", 2, null, List.of("frisch"), Map.of("sharpness", 1, "glow", 2))), null), reward);
    }

    @Test
    void giveFillsTheInventoryDropsTheRestAndSkipsMoneyWithoutCommand() {
        World world = new World("world");
        Player player = new Player("p1", new Location(world, 0, 64, 0, 0, 0));
        // 35 × 64 − 2 stone: the stack of 62 later takes 2 of the next 5 stone, the sword the one
        // slot still free, and the other 3 stone are dropped.
        giver.give(player, new ArenaLogic.RewardSpec(0, 0, List.of(new ArenaLogic.ItemSpec("stone", 35 * 64 - 2, null, null, null)), null));
        // dispatchedCommands is static, so earlier calls are cleared before checking.
        Bukkit.dispatchedCommands.clear();
        ArenaLogic.ItemSpec stone = new ArenaLogic.ItemSpec("stone", 5, null, null, null);
        // True because stone was dropped; the 12.5 money sends no command since no money command
        // was set, and the leading slash is removed while %player% and %uuid% are filled in.
        assertTrue(giver.give(player, new ArenaLogic.RewardSpec(50, 12.5, List.of(sword, stone), List.of("/say %player% %uuid%"))));
        assertEquals(List.of("say p1 " + player.getUniqueId()), Bukkit.dispatchedCommands);
        assertEquals(50, player.getTotalExperience());
        assertTrue(player.getInventory().toString().endsWith("64x STONE, 1x DIAMOND_SWORD 'Klinge' [Alt] {SHARPNESS=3}]"));
        // The dropped rest: 5 − 2 = 3 stone.
        assertEquals("ITEM 3x STONE", world.getEntities().get(1).toString());
    }

    @Test
    void describeSummarisesTheReward() {
        ArenaLogic.ItemSpec swords = new ArenaLogic.ItemSpec("DIAMOND_SWORD", 3, null, null, null);
        // XP, then money with two decimals and the currency, then items: unnamed ones by
        // title-cased material, named ones by their name without colour code.
        assertEquals("50 XP, 12.50 Coins, 3x Diamond Sword, 1x Klinge",
                giver.describe(new ArenaLogic.RewardSpec(50, 12.5, List.of(swords, sword), null), "Coins"));
        // A reward with only commands is described as Bonus.
        assertEquals("Bonus", giver.describe(new ArenaLogic.RewardSpec(0, 0, null, List.of("say x")), "Coins"));
    }
}
