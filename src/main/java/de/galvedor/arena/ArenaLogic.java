/*
 * Pure arena calculations with no Bukkit types. Immutable records describe items, rewards, modes,
 * tiers, waves and world positions. The static methods work on those records: `scale` multiplies a
 * reward by a factor, `add` merges two rewards and stacks items of the same kind, and `pot`
 * combines both to total the rewards of the first waves. `mobs` and `strength` apply a mode's
 * count and strength multipliers. `Spot` turns a position into a semicolon-separated string and
 * back.
 */
package de.galvedor.arena;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Reine Berechnungslogik ohne Bukkit-Typen.
 */
public final class ArenaLogic {

    /** Ein Gegenstand als Daten. */
    public record ItemSpec(String material, int amount, String name, List<String> lore, Map<String, Integer> enchants) {

        /**
         * Material is upper-cased with `Locale.ROOT` so that `sameKind` matches regardless of
         * spelling or default locale, and a null material throws here. A null lore or enchant map
         * becomes empty, and the collections are stored as unmodifiable copies.
         */
        public ItemSpec {
            material = material.toUpperCase(Locale.ROOT);
            lore = lore == null ? List.of() : List.copyOf(lore);
            enchants = enchants == null ? Map.of() : Map.copyOf(enchants);
        }

        /**
         * Copies every field except the amount, which is not range-checked here.
         */
        ItemSpec withAmount(int newAmount) {
            return new ItemSpec(material, newAmount, name, lore, enchants);
        }

        /** Gleiche Art bis auf die Stueckzahl – fuer das Zusammenlegen im Topf. */
        boolean sameKind(ItemSpec other) {
            // The name may be null, hence `Objects.equals`. The amount is left out so that two
            // stacks that differ only in count can merge. Map equality ignores enchant order.
            return material.equals(other.material) && Objects.equals(name, other.name)
                    && lore.equals(other.lore) && enchants.equals(other.enchants);
        }
    }

    /** Eine Belohnung: XP, Geld, Gegenstaende und Befehle. */
    public record RewardSpec(long xp, double money, List<ItemSpec> items, List<String> commands) {

        /**
         * The neutral element for `add` and the result of `scale` for a null base.
         */
        public static final RewardSpec EMPTY = new RewardSpec(0, 0.0, List.of(), List.of());

        public RewardSpec {
            items = items == null ? List.of() : List.copyOf(items);
            commands = commands == null ? List.of() : List.copyOf(commands);
        }

        public boolean isEmpty() {
            // A negative xp or money counts as nothing, so a reward with only negative numbers and
            // no items or commands is empty.
            return xp <= 0 && money <= 0 && items.isEmpty() && commands.isEmpty();
        }
    }

    /** Spielmodus: Faktoren fuer Mob-Staerke, Mob-Anzahl und Belohnung sowie die noetige Permission. */
    public record Mode(String name, String display, double mobMultiplier,
                       double countMultiplier, double rewardMultiplier, String permission) {
    }

    /** Mob-Staerke einer Welle. */
    public record Tier(String name, String display, double health, double damage, double speed,
                       String armor, List<String> effects, String barColor) {
    }

    /** Eine fertig aufgeloeste Welle: welche Mobs, wie stark, was gibt es. */
    public record Wave(int number, String tier, Map<String, Integer> mobs, RewardSpec reward) {
    }

    /** Eine Stelle in der Welt ohne Bukkit-Typ. */
    public record Spot(String world, double x, double y, double z, float yaw, float pitch) {

        /** Format: `welt;x;y;z;yaw;pitch`. */
        public String encode() {
            // Uses Java's default number text, so Spot("world", 1, 64, -2.5, 90, 0) becomes
            // "world;1.0;64.0;-2.5;90.0;0.0".
            return world + ";" + x + ";" + y + ";" + z + ";" + yaw + ";" + pitch;
        }

        /** Gegenstueck zu {@link #encode()}. {@code null} bei jedem beschaedigten Eintrag. */
        public static Spot decode(String s) {
            if (s == null || s.isBlank()) {
                return null;
            }
            // `split` drops trailing empty fields, so "w;1;2;3;4;" gives five tokens and is
            // rejected by the length check.
            String[] t = s.split(";");
            if (t.length != 6 || t[0].isBlank()) {
                return null;
            }
            try {
                // Any unparsable number makes the whole entry null rather than throwing.
                return new Spot(t[0], Double.parseDouble(t[1]), Double.parseDouble(t[2]),
                        Double.parseDouble(t[3]), Float.parseFloat(t[4]), Float.parseFloat(t[5]));
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
    }

    private ArenaLogic() {
    }

    /** Skaliert alles um einen Faktor; Menge und XP gerundet, Geld auf Cent. */
    public static RewardSpec scale(RewardSpec base, double factor) {
        if (base == null) {
            return RewardSpec.EMPTY;
        }
        // A zero or negative factor becomes 0: xp and money drop to 0, but every item still keeps
        // at least one piece.
        double f = factor <= 0 ? 0.0 : factor;
        List<ItemSpec> items = new ArrayList<>();
        for (ItemSpec item : base.items()) {
            // Math.round rounds halves up: amount 3 with factor 1.5 gives 4.5, which becomes 5.
            // Factor 0.1 gives 0.3, which rounds to 0 and is raised to 1.
            items.add(item.withAmount(Math.max(1, (int) Math.round(item.amount() * f))));
        }
        // Commands are not scaled and are carried over unchanged.
        return new RewardSpec(Math.round(base.xp() * f), round2(base.money() * f), items, base.commands());
    }

    /**
     * Legt zwei Belohnungen zusammen. Gleiche Gegenstaende werden gestapelt statt
     * doppelt gelistet.
     */
    public static RewardSpec add(RewardSpec a, RewardSpec b) {
        a = a == null ? RewardSpec.EMPTY : a;
        b = b == null ? RewardSpec.EMPTY : b;
        // Starts from a copy of a's items. Each item of b is merged into the first item of the
        // same kind, otherwise it is appended. Duplicates already inside a stay separate. Example:
        // a = [2 DIAMOND], b = [3 DIAMOND, 1 named DIAMOND] gives [5 DIAMOND, 1 named DIAMOND].
        List<ItemSpec> items = new ArrayList<>(a.items());
        for (ItemSpec extra : b.items()) {
            boolean merged = false;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).sameKind(extra)) {
                    items.set(i, items.get(i).withAmount(items.get(i).amount() + extra.amount()));
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                items.add(extra);
            }
        }
        // Commands are concatenated without removing duplicates, so a command present in both
        // rewards runs twice.
        List<String> commands = new ArrayList<>(a.commands());
        commands.addAll(b.commands());
        return new RewardSpec(a.xp() + b.xp(), round2(a.money() + b.money()), items, commands);
    }

    /** Der Topf bis einschliesslich zur n-ten Welle, mit einem Faktor skaliert. */
    public static RewardSpec pot(List<Wave> waves, int throughWave, double factor) {
        // Sums waves at indices 0 to throughWave-1, capped at the list size; 0 or less yields
        // EMPTY. Each wave is scaled before it is added, so the rounding happens per wave. Two
        // waves with 1 item each at factor 0.1 therefore give 2 items, not 1.
        RewardSpec pot = RewardSpec.EMPTY;
        for (int i = 0; i < throughWave && i < waves.size(); i++) {
            pot = add(pot, scale(waves.get(i).reward(), factor));
        }
        return pot;
    }

    /** Wellennummern aus Texten: ungueltige, doppelte und nicht positive fliegen raus; aufsteigend sortiert. */
    public static List<Integer> order(Collection<String> tokens) {
        // Tokens are trimmed before parsing. Example: ["3", " 1", "x", "3", "0", "-2"] gives [1,
        // 3].
        List<Integer> numbers = new ArrayList<>();
        for (String token : tokens) {
            try {
                int n = Integer.parseInt(token.trim());
                if (n > 0 && !numbers.contains(n)) {
                    numbers.add(n);
                }
            } catch (NumberFormatException ignored) {
                // kein Zahlstring, ueberspringen
            }
        }
        // A null comparator sorts in natural order, so the numbers end up ascending.
        numbers.sort(null);
        return numbers;
    }

    /** Mob-Anzahl nach Faktor; mindestens 1, wenn die Basis positiv ist. */
    public static int mobCount(int base, double multiplier) {
        // A non-positive base always gives 0. A negative multiplier is treated as 0, yet the
        // result is still raised to 1. Example: base 5 with 0.5 gives 2.5, which becomes 3; base 5
        // with 0 gives 1.
        if (base <= 0) {
            return 0;
        }
        return Math.max(1, (int) Math.round(base * Math.max(0.0, multiplier)));
    }

    /** Staerkefaktor mit dem Mob-Multiplikator des Modus, mindestens 0.05. */
    public static double strength(double base, Mode mode) {
        // A null mode counts as multiplier 1. The 0.05 floor keeps the attribute factors applied
        // in WaveSpawner above zero.
        return Math.max(0.05, base * (mode == null ? 1.0 : mode.mobMultiplier()));
    }

    /** Fortschritt zwischen 0 und 1; 0, wenn die Gesamtzahl nicht positiv ist. */
    public static double progress(int done, int total) {
        if (total <= 0) {
            return 0.0;
        }
        // Clamped to the range 0 to 1: done 7 of total 5 gives 1.0, and a negative done gives 0.0.
        return Math.max(0.0, Math.min(1.0, (double) done / total));
    }

    /** Mob-Anzahlen einer Welle nach dem Anzahl-Faktor des Modus. */
    public static Map<String, Integer> mobs(Wave wave, Mode mode) {
        // A LinkedHashMap keeps the wave's mob order, which sets the order in which WaveSpawner
        // hands out spawn points. Entries that come out at 0 are left out.
        Map<String, Integer> out = new LinkedHashMap<>();
        double factor = mode == null ? 1.0 : mode.countMultiplier();
        for (var e : wave.mobs().entrySet()) {
            int count = mobCount(e.getValue(), factor);
            if (count > 0) {
                out.put(e.getKey(), count);
            }
        }
        return out;
    }

    /** Geldbetrag ohne unnoetige Nachkommastellen in Texten. */
    public static String money(double amount) {
        // Whole amounts print without decimals, otherwise with two places and a dot: 5.0 gives
        // "5", 2.5 gives "2.50".
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ROOT, "%.2f", amount);
    }

    static double round2(double value) {
        // Rounds to cents: 3.456 becomes 345.6, rounds to 346, and gives 3.46.
        return Math.round(value * 100.0) / 100.0;
    }
}
