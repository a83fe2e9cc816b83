/*
 * Tests of RewardGiver: reading rewards from a config section, paying them into a player's
 * inventory, the money and reward commands, and the chat summary.
 */
package de.galvedor.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

final class RewardGiverTest {

    private final RewardGiver giver = new RewardGiver(Logger.getLogger("RewardGiverTest"));
    private final World world = new World("world");
    private final Player player = new Player("p1", new Location(world, 0, 64, 0, 0, 0));

    private static ArenaLogic.ItemSpec sword() {
        return new ArenaLogic.ItemSpec("DIAMOND_SWORD", 1, "&bKlinge", List.of("&7Welle 3"), Map.of("sharpness", 3));
    }

    /** Gute Gegenstaende werden gelesen, schlechte uebersprungen; Verzauberungen als Map und als Liste. */
    @Test
    void parseKeepsGoodItemsAndSkipsBadOnes() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new StringReader("""
                reward:
                  xp: 30
                  money: -4
                  commands: ["say hi"]
                  items:
                    - {material: "minecraft:diamond_sword", name: "&bKlinge", enchants: {sharpness: 3, "Minecraft:Unbreaking": 2}}
                    - {material: bread, amount: 2.7, lore: "frisch", enchants: ["sharpness:x", "glow:2"]}
                    - {material: water}
                    - {material: nonsense}
                    - {amount: 2}
                """));
        ArenaLogic.RewardSpec reward = giver.parse(config.getConfigurationSection("reward"));
        assertEquals(30, reward.xp());
        assertEquals(0.0, reward.money());
        assertEquals(List.of("say hi"), reward.commands());
        assertEquals(List.of(
                new ArenaLogic.ItemSpec("DIAMOND_SWORD", 1, "&bKlinge", null, Map.of("sharpness", 3, "unbreaking", 2)),
                new ArenaLogic.ItemSpec("BREAD", 2, null, List.of("frisch"), Map.of("sharpness", 1, "glow", 2))),
                reward.items());
        assertTrue(giver.parse(null).isEmpty());
    }

    /** Was nicht ins Inventar passt, faellt auf den Boden; Name, Lore und Verzauberung sitzen am Gegenstand. */
    @Test
    void giveFillsInventoryAndDropsTheRest() {
        assertFalse(giver.give(player, new ArenaLogic.RewardSpec(50, 0, List.of(sword()), null)));
        ItemMeta meta = player.getInventory().getContents()[0].getItemMeta();
        assertEquals(RewardGiver.color("&bKlinge"), meta.getDisplayName());
        assertEquals(List.of(RewardGiver.color("&7Welle 3")), meta.getLore());
        assertEquals(Map.of(Enchantment.SHARPNESS, 3), meta.getEnchants());
        assertEquals(50, player.getTotalExperience());

        player.getInventory().addItem(new ItemStack(Material.STONE, 35 * 64 - 2));
        ArenaLogic.ItemSpec stone = new ArenaLogic.ItemSpec("stone", 5, null, null, null);
        assertTrue(giver.give(player, new ArenaLogic.RewardSpec(0, 0, List.of(stone), null)));
        Item dropped = (Item) world.getEntities().get(1);
        assertEquals(Material.STONE, dropped.getItemStack().getType());
        assertEquals(3, dropped.getItemStack().getAmount());
    }

    /** Geld geht nur ueber den Geld-Befehl; Platzhalter werden gefuellt, der Schraegstrich entfernt. */
    @Test
    void moneyAndCommandsRunOnTheConsole() {
        Bukkit.dispatchedCommands.clear();
        ArenaLogic.RewardSpec reward = new ArenaLogic.RewardSpec(0, 12.5, null, List.of("/say %player% %uuid%"));
        giver.give(player, reward);
        assertEquals(List.of("say p1 " + player.getUniqueId()), Bukkit.dispatchedCommands);
        giver.moneyCommand(" eco give %player% %amount% ");
        giver.give(player, reward);
        assertEquals("eco give p1 12.50", Bukkit.dispatchedCommands.get(1));
    }

    /** Die Chat-Zeile nennt XP, Geld und Gegenstaende; nur Befehle heissen Bonus. */
    @Test
    void describeSummarisesTheReward() {
        ArenaLogic.ItemSpec swords = new ArenaLogic.ItemSpec("DIAMOND_SWORD", 3, null, null, null);
        assertEquals("50 XP, 12.50 Coins, 3x Diamond Sword, 1x Klinge", giver.describe(
                new ArenaLogic.RewardSpec(50, 12.5, List.of(swords, sword()), null), "Coins"));
        assertEquals("Bonus", giver.describe(new ArenaLogic.RewardSpec(0, 0, null, List.of("say x")), "Coins"));
        assertEquals("-", giver.describe(ArenaLogic.RewardSpec.EMPTY, "Coins"));
    }
}
