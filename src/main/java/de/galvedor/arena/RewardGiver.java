/*
 * Reads reward sections from the Bukkit config into `RewardSpec`s and pays them out. `parse`
 * collects xp, money, commands and the items accepted by `parseItem`. `give` turns each `ItemSpec`
 * into an ItemStack through `toItem`, then grants XP, runs the money command and runs the reward
 * commands. Money is paid only after `moneyCommand` has been set to a non-empty command. The
 * static helpers `color` and `pretty` are also used by WaveSpawner for mob names.
 */
package de.galvedor.arena;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Baut Belohnungen aus der Config und zahlt sie aus.
 */
final class RewardGiver {

    /**
     * Matches "&#" followed by exactly six hex digits.
     */
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

    private final Logger log;
    private String moneyCommand = "";

    RewardGiver(Logger log) {
        this.log = log;
    }

    /** Ohne Geld-Befehl ist Geld nicht auszahlbar; {@link #give} meldet das. */
    void moneyCommand(String moneyCommand) {
        // Null becomes the empty string, which turns money payout off.
        this.moneyCommand = moneyCommand == null ? "" : moneyCommand.trim();
    }

    /** Liest eine Belohnungs-Sektion aus der Config. */
    ArenaLogic.RewardSpec parse(ConfigurationSection section) {
        if (section == null) {
            return ArenaLogic.RewardSpec.EMPTY;
        }
        List<ArenaLogic.ItemSpec> parsed = new ArrayList<>();
        // Each list entry is a map describing one item. Invalid items are logged with the section
        // path and skipped.
        for (Map<?, ?> raw : section.getMapList("items")) {
            ArenaLogic.ItemSpec item = parseItem(raw, section.getCurrentPath());
            if (item != null) {
                parsed.add(item);
            }
        }
        // Negative xp or money from the config is clamped to 0.
        return new ArenaLogic.RewardSpec(
                Math.max(0, section.getLong("xp", 0)),
                Math.max(0, section.getDouble("money", 0)),
                parsed,
                section.getStringList("commands")
        );
    }

    private ArenaLogic.ItemSpec parseItem(Map<?, ?> raw, String path) {
        Object materialValue = raw.get("material");
        Material material = materialValue == null ? null : Material.matchMaterial(materialValue.toString());
        // Rejects unknown materials, materials that are not items, and air. A missing material is
        // logged as "null".
        if (material == null || !material.isItem() || material.isAir()) {
            log.warning("Unbekanntes Item in der Config (" + path + "): " + materialValue);
            return null;
        }
        // A missing or non-numeric amount becomes 1. A decimal is truncated, so 2.7 becomes 2.
        // Values below 1 are raised later.
        int amount = raw.get("amount") instanceof Number n ? n.intValue() : 1;
        String name = raw.get("name") == null ? null : raw.get("name").toString();
        List<String> lore = new ArrayList<>();
        // Lore may be a list, where each element becomes one line, or a single value, which
        // becomes one line.
        if (raw.get("lore") instanceof List<?> l) {
            for (Object o : l) {
                lore.add(String.valueOf(o));
            }
        } else if (raw.get("lore") != null) {
            lore.add(raw.get("lore").toString());
        }
        Map<String, Integer> enchants = new LinkedHashMap<>();
        Object e = raw.get("enchants");
        // Enchants are accepted as a map such as {sharpness: 3} or as a list such as
        // ["sharpness:3", "unbreaking"]. A missing or unparsable level becomes 1, and a repeated
        // key keeps the last level.
        if (e instanceof Map<?, ?> m) {
            for (var entry : m.entrySet()) {
                enchants.put(enchKey(entry.getKey()),
                        entry.getValue() instanceof Number n ? n.intValue() : 1);
            }
        } else if (e instanceof List<?> l) {
            for (Object o : l) {
                String[] parts = String.valueOf(o).split(":");
                int level = 1;
                if (parts.length > 1) {
                    try {
                        level = Integer.parseInt(parts[1].trim());
                    } catch (NumberFormatException ignored) {
                        // Stufe bleibt 1
                    }
                }
                enchants.put(enchKey(parts[0]), level);
            }
        }
        // Unbekannte Verzauberungen nur melden; der Gegenstand wird trotzdem angelegt.
        for (String key : enchants.keySet()) {
            // An unknown enchant stays in the spec; `toItem` later skips it without logging.
            if (Enchantment.getByKey(NamespacedKey.minecraft(key)) == null) {
                log.warning("Unbekannte Verzauberung in der Config (" + path + "): " + key);
            }
        }
        // `material.name()` stores the canonical enum name, so config spellings such as
        // "diamond_sword" still count as the same kind.
        return new ArenaLogic.ItemSpec(material.name(), Math.max(1, amount), name, lore, enchants);
    }

    private static String enchKey(Object o) {
        // Example: " Minecraft:Sharpness " becomes "sharpness".
        return String.valueOf(o).trim().toLowerCase(Locale.ROOT).replace("minecraft:", "");
    }

    /** Baut den ItemStack zu einer ItemSpec; {@code null} bei unbekanntem Material. */
    ItemStack toItem(ArenaLogic.ItemSpec spec) {
        // The spec holds only the material name, so it is resolved again here, and the amount is
        // raised to at least 1.
        Material material = Material.matchMaterial(spec.material());
        if (material == null) {
            return null;
        }
        ItemStack stack = new ItemStack(material, Math.max(1, spec.amount()));
        ItemMeta meta = stack.getItemMeta();
        if (meta != null) {
            if (spec.name() != null) {
                meta.setDisplayName(color(spec.name()));
            }
            if (!spec.lore().isEmpty()) {
                List<String> lore = new ArrayList<>();
                for (String line : spec.lore()) {
                    lore.add(color(line));
                }
                meta.setLore(lore);
            }
            for (var e : spec.enchants().entrySet()) {
                Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(e.getKey()));
                if (enchantment != null) {
                    // The `true` flag ignores the level limit, so levels above the normal maximum
                    // are applied as written.
                    meta.addEnchant(enchantment, Math.max(1, e.getValue()), true);
                }
            }
            // `getItemMeta` returns a copy, so the edits take effect only once the meta is set
            // back.
            stack.setItemMeta(meta);
        }
        return stack;
    }

    /** Legt alles in ein Inventar. Was nicht passt, faellt auf den Boden; dann wird true geliefert. */
    boolean give(Player player, ArenaLogic.RewardSpec reward) {
        boolean dropped = false;
        for (ArenaLogic.ItemSpec spec : reward.items()) {
            ItemStack stack = toItem(spec);
            if (stack == null) {
                continue;
            }
            // `addItem` returns the stacks that did not fit. Each one is dropped at the player's
            // location, and that makes the method return true.
            for (ItemStack left : player.getInventory().addItem(stack).values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), left);
                dropped = true;
            }
        }
        if (reward.xp() > 0) {
            // `giveExp` takes an int, so larger xp values are capped at Integer.MAX_VALUE.
            player.giveExp((int) Math.min(Integer.MAX_VALUE, reward.xp()));
        }
        if (reward.money() > 0) {
            if (moneyCommand.isEmpty()) {
                log.warning("Geld-Belohnung (" + reward.money() + ") fuer " + player.getName()
                        + " nicht ausgezahlt: money-command ist leer.");
            } else {
                // %amount% is filled in with ArenaLogic.money: 12.5 becomes "12.50" and 10.0
                // becomes "10". `run` then fills in %player% and %uuid%.
                run(moneyCommand.replace("%amount%", ArenaLogic.money(reward.money())), player);
            }
        }
        for (String command : reward.commands()) {
            run(command, player);
        }
        return dropped;
    }

    /**
     * Placeholders are replaced first, then one leading slash is removed. The command runs as the
     * console.
     */
    private void run(String command, Player player) {
        command = command.replace("%player%", player.getName())
                .replace("%uuid%", player.getUniqueId().toString());
        if (command.startsWith("/")) {
            command = command.substring(1);
        }
        try {
            // Only exceptions are logged; a command that dispatches without throwing is not
            // checked further.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
        } catch (RuntimeException ex) {
            // Ein fehlschlagender Befehl wird nur gemeldet.
            log.warning("Belohnungs-Befehl fehlgeschlagen (" + command + "): " + ex.getMessage());
        }
    }

    /** Zeile fuer die Chat-Zusammenfassung. */
    String describe(ArenaLogic.RewardSpec r, String currency) {
        // Example: 50 xp, 12.5 money, 3 DIAMOND_SWORD and currency "Coins" gives "50 XP, 12.50
        // Coins, 3x Diamond Sword". "Bonus" appears only when commands are the whole reward, and
        // "-" when the reward is empty.
        List<String> parts = new ArrayList<>();
        if (r.xp() > 0) {
            parts.add(r.xp() + " XP");
        }
        if (r.money() > 0) {
            parts.add(ArenaLogic.money(r.money()) + " " + currency);
        }
        for (ArenaLogic.ItemSpec item : r.items()) {
            parts.add(item.amount() + "x " + (item.name() != null
                    ? ChatColor.stripColor(color(item.name())) : pretty(item.material())));
        }
        if (!r.commands().isEmpty() && parts.isEmpty()) {
            parts.add("Bonus");
        }
        return parts.isEmpty() ? "-" : String.join(", ", parts);
    }

    /** DIAMOND_SWORD wird Diamond Sword. */
    static String pretty(String token) {
        // Empty words from repeated underscores are skipped, so "A__B" gives "A B".
        StringBuilder out = new StringBuilder();
        for (String word : token.toLowerCase(Locale.ROOT).split("_")) {
            if (!word.isEmpty()) {
                if (out.length() > 0) {
                    out.append(' ');
                }
                out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return out.toString();
    }

    /** Uebersetzt &-Farbcodes und &#RRGGBB-Hexfarben. */
    static String color(String s) {
        if (s == null) {
            return "";
        }
        // Works in two steps. Each "&#RRGGBB" is first rewritten to the "&x&R&R&G&G&B&B" form, for
        // example "&#ff0000" becomes "&x&f&f&0&0&0&0", and then every & code is translated. A null
        // input returns "".
        Matcher m = HEX.matcher(s);
        StringBuilder hexed = new StringBuilder();
        while (m.find()) {
            StringBuilder replacement = new StringBuilder("&x");
            for (char c : m.group(1).toCharArray()) {
                replacement.append('&').append(c);
            }
            // `quoteReplacement` stops `appendReplacement` from reading $ or backslashes in the
            // replacement as group references.
            m.appendReplacement(hexed, Matcher.quoteReplacement(replacement.toString()));
        }
        m.appendTail(hexed);
        return ChatColor.translateAlternateColorCodes('&', hexed.toString());
    }
}
