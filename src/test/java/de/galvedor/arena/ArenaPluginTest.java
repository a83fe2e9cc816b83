/*
 * Tests of ArenaPlugin as the stand-in server loads it, driven by console lines: the start, the
 * commands and whole rounds.
 */
package de.galvedor.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.entity.Mob;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

final class ArenaPluginTest {

    @TempDir
    File dir;
    private final List<String> log = new ArrayList<>();
    private StandInServer server;
    private ArenaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        // The shipped config, with a broken item and a command in wave 1 and a wave of an unknown tier.
        Files.writeString(new File(dir, "config.yml").toPath(), new String(getClass().getResourceAsStream("/config.yml").readAllBytes())
                .replace("money: 5}", "money: 5, items: [{material: bread}, {material: nonsense}], commands: [\"say %player%\"]}")
                .replace("arenas: {}", "  9: {tier: nope}\narenas: {}"));
        // Collects every message logged under "Arena"; List.add returns true, so no record is
        // filtered out.
        Logger.getLogger("Arena").setFilter(record -> log.add(record.getMessage()));
        server = new StandInServer(dir);
        plugin = (ArenaPlugin) server.plugin;
    }

    /**
     * Feeds each console line to the server and returns the last message the given player
     * received, or "" if none.
     */
    private String run(String player, String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        List<String> messages = server.player(player).getMessages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    /**
     * op lets p1 set the spawn; both players then join in the first mode, Normal.
     */
    private static final String[] LOBBY = {"op p1", "p1 /arena setspawn pit", "p1 /arena join pit", "p2 /arena join pit"};

    private List<Mob> mobs() {
        return server.world.getEntities().stream().filter(e -> e instanceof Mob).map(e -> (Mob) e).toList();
    }

    @Test
    void startReadsModesTiersAndWaves() {
        assertEquals(new ArenaLogic.Mode("hard", "&cSchwer", 1.5, 1.5, 2, "arena.mode.hard"), plugin.modes.get("hard"));
        // Wave 9 is missing because its tier nope is unknown.
        assertEquals(List.of(1, 2, 3), plugin.waves.stream().map(ArenaLogic.Wave::number).toList());
        // The nonsense item is skipped and bread is normalised to BREAD with amount 1.
        assertEquals(List.of(new ArenaLogic.ItemSpec("BREAD", 1, null, null, null)), plugin.waves.get(0).reward().items());
        assertTrue(log.toString().contains("nonsense") && log.toString().contains("nope"), log::toString);
    }

    @Test
    void setSpawnSavesThePointForAdminsOnly() throws Exception {
        assertTrue(run("p2", "p2 /arena setspawn pit").contains("Berechtigung"));
        // Two setspawn calls leave two stored points.
        assertTrue(run("p1", "op p1", "tp p1 3 65 -4", "p1 /arena setspawn pit", "p1 /arena setspawn pit").contains("Punkte: 2"));
        assertTrue(Files.readString(new File(dir, "config.yml").toPath()).contains("world;3.0;65.0;-4.0;0.0;0.0"));
    }

    @Test
    void joinFillsTheLobbyAndCountsDown() {
        // p2 lacks the permission of the hard mode.
        assertTrue(run("p2", "op p1", "p1 /arena setspawn pit", "p1 /arena join pit", "p2 /arena join pit hard").contains("Berechtigung"));
        // The second join still shows 20 because no tick has run yet; wait 5 then brings the timer
        // to 15.
        assertTrue(run("p1", "p2 /arena join pit", "wait 5").contains("p2 ist in der Lobby von pit (Normal, 2 Spieler). Start in 20"));
        assertEquals(15, plugin.sessions.get("pit").timer);
    }

    @Test
    void wholeRoundWithDecision() {
        run("p1", LOBBY);
        // The twentieth tick ends the lobby and spawns wave 1.
        run("p1", "wait 20");
        ArenaSession session = plugin.sessions.get("pit");
        assertEquals(List.of(session.id, session.id, session.id), mobs().stream().map(plugin.spawner::sessionOf).toList());
        assertEquals("'Welle 1 ' GREEN 0.0 [p1, p2]", session.bar.toString());
        run("p1", "kill 1");
        assertEquals(1 / 3.0, session.bar.getProgress(), 1e-9);
        // Killing the other two clears wave 1, and the last message offers leave.
        assertTrue(run("p1", "kill 2").contains("leave"));
        // p2 leaving with the pot leaves only p1, who chose to continue, so wave 2 starts at once
        // with four mobs.
        run("p2", "p1 /arena continue", "p2 /arena leave", "look");
        assertEquals(4, mobs().size());
        // p2 took the wave 1 pot; its money and wave command went to the console.
        assertEquals("p2: 20 XP, [1x BREAD]", server.player("p2").toString());
        assertEquals(List.of("eco give p2 5", "say p2"), Bukkit.dispatchedCommands);
    }

    @Test
    void leavingOrQuittingDuringAFightForfeits() {
        run("p1", LOBBY);
        // p1 forfeits, but the mobs stay while p2 is still in the round.
        run("p1", "wait 20", "p1 /arena leave");
        assertEquals(3, mobs().size());
        // The last player quitting ends the session and removes its mobs.
        run("p2", "quit p2");
        assertEquals(List.of(), mobs());
        assertEquals("p1: 0 XP, []", server.player("p1").toString());
        assertTrue(plugin.sessions.isEmpty());
    }

    @Test
    void clearingTheLastWavePaysAndEnds() {
        run("p1", LOBBY);
        ArenaSession session = plugin.sessions.get("pit");
        // p2 leaves in the lobby, so p1 alone fights all three waves and continues after each.
        run("p1", "p2 /arena leave", "wait 20", "kill 9", "p1 /arena continue", "kill 9", "p1 /arena continue", "kill 9");
        // end() removed every player from the bar.
        assertEquals(List.of(), session.bar.getPlayers());
        // The final payout is the pot of all three waves.
        assertEquals(140, server.player("p1").getTotalExperience());
        assertTrue(Bukkit.dispatchedCommands.containsAll(List.of("eco give p1 27.50", "say p1 hat Welle 3 geschafft")));
        assertTrue(plugin.sessions.isEmpty());
    }
}
