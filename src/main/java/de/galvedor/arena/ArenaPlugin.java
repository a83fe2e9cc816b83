/*
 * The class that the server loads: reads config.yml, handles /arena, and drives each ArenaSession
 * through a once-a-second task and the deaths of its mobs.
 */
package de.galvedor.arena;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import de.galvedor.arena.ArenaSession.State;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Einstieg des Plugins: Config, Befehl /arena und der Ablauf der Runden.
 */
public final class ArenaPlugin extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Kept in config order, because join without a mode name takes the first entry here.
     */
    final Map<String, ArenaLogic.Mode> modes = new LinkedHashMap<>();
    /**
     * Keyed by section name; a wave names its tier by that key and is dropped at startup if the
     * key is missing here.
     */
    final Map<String, ArenaLogic.Tier> tiers = new LinkedHashMap<>();
    /**
     * Holds only waves whose tier exists, sorted by number; a session's waveIndex indexes this
     * list, not the wave number, so with waves 1, 2, 3 and 9 (tier unknown) index 2 is wave 3 and
     * the last.
     */
    final List<ArenaLogic.Wave> waves = new ArrayList<>();
    /**
     * One session per arena name; end() removes the entry, which lets a new lobby open in that
     * arena.
     */
    final Map<String, ArenaSession> sessions = new LinkedHashMap<>();
    private RewardGiver rewards;
    /**
     * Package-visible; ArenaPluginTest uses it to map a mob back to its session id.
     */
    WaveSpawner spawner;
    private String currency;
    /**
     * Both are counted down by tick(), one step per run.
     */
    private int lobbySeconds;
    private int decideSeconds;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet, so an edited file is kept.
        saveDefaultConfig();
        ConfigurationSection config = getConfig();
        rewards = new RewardGiver(getLogger());
        rewards.moneyCommand(config.getString("money-command", ""));
        // onDeath later asks this spawner for the session id carried by a dead entity.
        spawner = new WaveSpawner(new NamespacedKey(this, "session"), getLogger());
        currency = config.getString("currency", "Coins");
        lobbySeconds = config.getInt("lobby-seconds", 20);
        decideSeconds = config.getInt("decide-seconds", 20);
        // Missing multipliers default to 1 and a missing permission to the empty string, which
        // join treats as open to everyone.
        for (ConfigurationSection s : children(config, "modes").values()) {
            modes.put(s.getName(), new ArenaLogic.Mode(s.getName(), s.getString("display", s.getName()),
                    s.getDouble("mob-multiplier", 1), s.getDouble("count-multiplier", 1),
                    s.getDouble("reward-multiplier", 1), s.getString("permission", "")));
        }
        // bar-color stays a plain name here; nextWave matches it against BarColor ignoring case.
        for (ConfigurationSection s : children(config, "tiers").values()) {
            tiers.put(s.getName(), new ArenaLogic.Tier(s.getName(), s.getString("display", ""),
                    s.getDouble("health", 1), s.getDouble("damage", 1), s.getDouble("speed", 1),
                    s.getString("armor", ""), s.getStringList("effects"), s.getString("bar-color", "WHITE")));
        }
        Map<String, ConfigurationSection> waveSections = children(config, "waves");
        // order yields each positive wave number once, sorted, from trimmed keys: keys "3", " 1"
        // and "x" give 1 and 3.
        for (int number : ArenaLogic.order(waveSections.keySet())) {
            // Looked up by the canonical number string, so a key written " 1" finds no section,
            // its tier becomes null and the wave is skipped below.
            ConfigurationSection s = waveSections.get(String.valueOf(number));
            String tier = s == null ? null : s.getString("tier", "");
            if (!tiers.containsKey(tier)) {
                getLogger().warning("Welle " + number + ": unbekannte Stufe '" + tier + "', wird ausgelassen.");
                continue;
            }
            Map<String, Integer> mobs = new LinkedHashMap<>();
            ConfigurationSection mobSection = s.getConfigurationSection("mobs");
            // A wave without mobs gets an empty map and a non-numeric count reads as 0; nextWave
            // then clears such a wave at once.
            for (String mob : mobSection == null ? Set.<String>of() : mobSection.getKeys(false)) {
                mobs.put(mob, mobSection.getInt(mob, 0));
            }
            waves.add(new ArenaLogic.Wave(number, tier, mobs, rewards.parse(s.getConfigurationSection("reward"))));
        }
        // Needs arena declared in plugin.yml, since Bukkit returns null for undeclared commands.
        getCommand("arena").setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, this);
        // First run after 20 ticks, then every 20 ticks, one second at the normal 20 ticks per
        // second; the countdowns follow server ticks, not wall time.
        Bukkit.getScheduler().runTaskTimer(this, this::tick, 20, 20);
    }

    @Override
    public void onDisable() {
        // Iterates a copy because end() removes each session from the map.
        List.copyOf(sessions.values()).forEach(this::end);
    }

    /**
     * Collects only direct children that are sections, in config order; a missing path or scalar
     * entries add nothing.
     */
    private static Map<String, ConfigurationSection> children(ConfigurationSection config, String path) {
        Map<String, ConfigurationSection> out = new LinkedHashMap<>();
        ConfigurationSection section = config.getConfigurationSection(path);
        for (String key : section == null ? Set.<String>of() : section.getKeys(false)) {
            ConfigurationSection child = section.getConfigurationSection(key);
            if (child != null) {
                out.put(key, child);
            }
        }
        return out;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only the subcommand is lowercased here; arena names keep their case, and the mode name
        // is lowercased in the join branch.
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        // Console senders get this reply before any subcommand is looked at.
        if (!(sender instanceof Player player)) {
            tell(sender, "&cNur Spieler koennen das.");
            return true;
        }
        // Looked up once for the continue and leave branches.
        ArenaSession session = sessionOf(player);
        // setspawn and join without a name fall through to return false, which makes Bukkit print
        // the command's usage.
        if (sub.equals("setspawn") && args.length > 1) {
            setSpawn(player, args[1]);
        } else if (sub.equals("join") && args.length > 1) {
            join(player, args[1], args.length > 2 ? args[2].toLowerCase(Locale.ROOT) : null);
        } else if (sub.equals("continue") && session != null && session.state == State.DECIDING) {
            session.continuing.add(player.getUniqueId());
            tell(session, "&e" + player.getName() + " kaempft weiter.");
            nextIfAllContinue(session);
        } else if (sub.equals("leave") && session != null) {
            leave(session, player);
        } else if (sub.equals("continue") || sub.equals("leave")) {
            tell(player, session == null ? "&cDu bist in keiner Runde." : "&cGerade gibt es nichts zu entscheiden.");
        } else {
            return false;
        }
        return true;
    }

    private void setSpawn(Player player, String arena) {
        if (!player.hasPermission("arena.admin")) {
            tell(player, "&cDazu fehlt dir die Berechtigung.");
            return;
        }
        Location l = player.getLocation();
        String path = "arenas." + arena + ".spawns";
        // The point is appended to a copy of the stored list and the whole list written back and
        // saved, so each call adds one more point; it also creates arenas.<arena>, which join
        // requires.
        List<String> spawns = new ArrayList<>(getConfig().getStringList(path));
        // encode joins world, coordinates, yaw and pitch with semicolons, e.g.
        // world;3.0;65.0;-4.0;0.0;0.0.
        String spot = new ArenaLogic.Spot(l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch()).encode();
        spawns.add(spot);
        getConfig().set(path, spawns);
        saveConfig();
        tell(player, "&aSpawnpunkt " + spot + " fuer " + arena + " gespeichert, Punkte: " + spawns.size());
    }

    /** /arena join: prueft Arena, Modus und Berechtigung und setzt den Spieler in die Lobby. */
    private void join(Player player, String arena, String modeName) {
        // Without a mode name the first configured mode is used; an unknown name, or no modes at
        // all, gives null.
        ArenaLogic.Mode mode = modeName == null ? modes.values().stream().findFirst().orElse(null) : modes.get(modeName);
        ArenaSession session = sessions.get(arena);
        // Checks run in this order and only the first failing one is reported; spawns must decode
        // and name a loaded world, not merely exist.
        if (getConfig().getConfigurationSection("arenas." + arena) == null) {
            tell(player, "&cUnbekannte Arena: " + arena);
        } else if (spawns(arena).isEmpty()) {
            tell(player, "&cArena " + arena + " hat keinen nutzbaren Spawnpunkt.");
        } else if (mode == null) {
            tell(player, "&cUnbekannter Modus: " + modeName);
        } else if (!mode.permission().isBlank() && !player.hasPermission(mode.permission())) {
            tell(player, "&cFuer den Modus " + mode.display() + " &cfehlt dir die Berechtigung.");
        } else if (sessionOf(player) != null) {
            tell(player, "&cDu bist schon in einer Runde.");
        } else if (session != null && session.state != State.LOBBY) {
            tell(player, "&cIn " + arena + " laeuft schon eine Runde.");
        } else {
            // The first joiner creates the session with their mode; a later joiner's mode is
            // checked for permission, but the session keeps its first mode.
            if (session == null) {
                session = new ArenaSession(arena, mode, lobbySeconds);
                sessions.put(arena, session);
            }
            session.players.add(player.getUniqueId());
            // session.timer is the remaining countdown; a new joiner does not restart it.
            tell(session, "&a" + player.getName() + " ist in der Lobby von " + arena + " (" + session.mode.display()
                    + "&a, " + session.players.size() + " Spieler). Start in " + session.timer + " Sekunden.");
        }
    }

    /** Die nutzbaren Spawnpunkte einer Arena; kaputte Eintraege und fehlende Welten fallen weg. */
    private List<Location> spawns(String arena) {
        List<Location> out = new ArrayList<>();
        // Re-read from the config on every call, so points added with setspawn count from the next
        // wave on.
        for (String entry : getConfig().getStringList("arenas." + arena + ".spawns")) {
            ArenaLogic.Spot spot = ArenaLogic.Spot.decode(entry);
            World world = spot == null ? null : Bukkit.getWorld(spot.world());
            // Entries that fail to decode or name an unloaded world are skipped.
            if (world != null) {
                out.add(new Location(world, spot.x(), spot.y(), spot.z(), spot.yaw(), spot.pitch()));
            }
        }
        return out;
    }

    private ArenaSession sessionOf(Player player) {
        // A player is in at most one session, since join refuses anyone already in one.
        return sessions.values().stream().filter(s -> s.players.contains(player.getUniqueId())).findFirst().orElse(null);
    }

    private static List<Player> online(ArenaSession session) {
        // Offline players drop out because getPlayer returns null for them.
        return session.players.stream().map(Bukkit::getPlayer).filter(Objects::nonNull).toList();
    }

    private static void tell(CommandSender sender, String text) {
        sender.sendMessage(RewardGiver.color("&6[Arena] &r" + text));
    }

    private static void tell(ArenaSession session, String text) {
        online(session).forEach(player -> tell(player, text));
    }

    /** Laeuft jede Sekunde: Lobby- und Entscheidungszeit zaehlen herunter. */
    private void tick() {
        // Iterates a copy because starting a wave or making players leave can end a session and
        // remove it from the map.
        for (ArenaSession session : List.copyOf(sessions.values())) {
            // Decremented before the test: lobbySeconds 20 gives 19 after the first run and starts
            // the wave on the twentieth; the decision branch likewise fires when its timer reaches
            // 0.
            if (session.state == State.LOBBY && --session.timer <= 0) {
                nextWave(session);
            } else if (session.state == State.DECIDING && --session.timer <= 0) {
                // Wer nicht weiterkaempft, nimmt den Topf; die anderen treffen auf die naechste Welle.
                online(session).stream().filter(p -> !session.continuing.contains(p.getUniqueId()))
                        .forEach(p -> leave(session, p));
            }
        }
    }

    /**
     * Called from the lobby countdown and from nextIfAllContinue; waveCleared enters DECIDING only
     * while waveIndex + 1 < waves.size(), so from there the next index is in range.
     */
    private void nextWave(ArenaSession session) {
        session.state = State.FIGHTING;
        // Advanced before the lookup, so waveIndex names the wave now being fought.
        session.waveIndex++;
        ArenaLogic.Wave wave = waves.get(session.waveIndex);
        ArenaLogic.Tier tier = tiers.get(wave.tier());
        // Spawn points and online players are read fresh for each wave; the returned UUIDs are the
        // mobs this wave must lose.
        List<UUID> spawned = spawner.spawn(session.id, wave, tier, session.mode, spawns(session.arena), online(session));
        // Replaces the previous wave's mobs and resets the counters the bar progress is computed
        // from.
        session.mobs.clear();
        session.mobs.addAll(spawned);
        session.waveTotal = spawned.size();
        session.cleared = 0;
        // E.g. "red" gives RED; a name that matches no BarColor gives WHITE.
        BarColor color = Arrays.stream(BarColor.values()).filter(c -> c.name().equalsIgnoreCase(tier.barColor()))
                .findFirst().orElse(BarColor.WHITE);
        String title = RewardGiver.color("Welle " + wave.number() + " " + tier.display());
        // Created with the first wave and shown to the players online then; later waves only
        // change title, colour and progress.
        if (session.bar == null) {
            session.bar = Bukkit.createBossBar(title, color, BarStyle.SOLID);
            online(session).forEach(session.bar::addPlayer);
        }
        session.bar.setTitle(title);
        session.bar.setColor(color);
        session.bar.setProgress(ArenaLogic.progress(session.cleared, session.waveTotal));
        tell(session, "&eWelle " + wave.number() + " beginnt: " + spawned.size() + " Gegner.");
        // With no mobs no death event would ever arrive, so the wave counts as cleared at once.
        if (spawned.isEmpty()) {
            waveCleared(session);
        }
    }

    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        // The session tag read from the dead entity; entities of other sessions or without a tag
        // match no session below.
        String id = spawner.sessionOf(event.getEntity());
        for (ArenaSession session : List.copyOf(sessions.values())) {
            // remove returns false for a mob already counted or not in the current wave, so each
            // mob counts once.
            if (session.id.equals(id) && session.mobs.remove(event.getEntity().getUniqueId())) {
                session.cleared++;
                // E.g. 1 of 3 killed sets the progress to 1/3.
                session.bar.setProgress(ArenaLogic.progress(session.cleared, session.waveTotal));
                if (session.mobs.isEmpty()) {
                    waveCleared(session);
                }
            }
        }
    }

    /** Welle geschafft: Topf neu berechnen, dann auszahlen oder entscheiden lassen. */
    private void waveCleared(ArenaSession session) {
        // Rebuilt from scratch as the sum of all waves cleared so far (waveIndex + 1 of them),
        // scaled by the mode's reward multiplier, so leaving later takes every cleared wave.
        session.pot = ArenaLogic.pot(waves, session.waveIndex + 1, session.mode.rewardMultiplier());
        // After the last wave every online player is paid and the session ends without a decision.
        if (session.waveIndex + 1 >= waves.size()) {
            tell(session, "&aAlle Wellen geschafft!");
            online(session).forEach(player -> pay(session, player));
            end(session);
            return;
        }
        // Fresh timer and an empty continuing set: each player must choose again after every wave.
        session.state = State.DECIDING;
        session.timer = decideSeconds;
        session.continuing.clear();
        // Shows the configured wave number, not the list index.
        tell(session, "&aWelle " + waves.get(session.waveIndex).number() + " geschafft! Topf: "
                + rewards.describe(session.pot, currency));
        tell(session, "&e/arena continue &rkaempft weiter, &e/arena leave &rnimmt den Topf (" + decideSeconds + " Sekunden).");
    }

    private void nextIfAllContinue(ArenaSession session) {
        // Runs after each continue and each leave, so when the last undecided player leaves, those
        // who chose to continue start the next wave at once.
        if (session.state == State.DECIDING && session.continuing.containsAll(session.players)) {
            nextWave(session);
        }
    }

    /** Verlassen: in der Entscheidung mit Topf, im Kampf ohne. */
    private void leave(ArenaSession session, Player player) {
        // Leaving in DECIDING pays the pot, in FIGHTING forfeits it, and in LOBBY gives nothing
        // without a message about it.
        if (session.state == State.DECIDING) {
            pay(session, player);
        } else if (session.state == State.FIGHTING) {
            tell(player, "&cDu gehst ohne Belohnung.");
        }
        // Removed from both sets so the containsAll check in nextIfAllContinue stays right.
        session.players.remove(player.getUniqueId());
        session.continuing.remove(player.getUniqueId());
        // Still null while the session is in the lobby.
        if (session.bar != null) {
            session.bar.removePlayer(player);
        }
        tell(player, "Du hast die Arena " + session.arena + " verlassen.");
        // The last player leaving ends the session, which also removes its remaining mobs.
        if (session.players.isEmpty()) {
            end(session);
        } else {
            nextIfAllContinue(session);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Quitting counts as leaving, with the same pay-or-forfeit rule.
        ArenaSession session = sessionOf(event.getPlayer());
        if (session != null) {
            leave(session, event.getPlayer());
        }
    }

    private void pay(ArenaSession session, Player player) {
        // give returns true when some items did not fit and were dropped.
        if (!session.pot.isEmpty()) {
            boolean dropped = rewards.give(player, session.pot);
            tell(player, "&aDeine Belohnung: " + rewards.describe(session.pot, currency));
            if (dropped) {
                tell(player, "&eNicht alles passte ins Inventar, der Rest liegt am Boden.");
            }
        }
    }

    /** Beendet die Runde: Mobs und Bossbar weg, Runde vergessen. */
    private void end(ArenaSession session) {
        // ENDED keeps the state checks in tick and the command branches from acting on the session
        // while a copied list still holds it.
        session.state = State.ENDED;
        // Only mobs still alive are left in the set; killed ones were removed in onDeath.
        session.mobs.stream().map(Bukkit::getEntity).filter(Objects::nonNull).forEach(Entity::remove);
        if (session.bar != null) {
            session.bar.removeAll();
        }
        sessions.remove(session.arena);
    }
}
