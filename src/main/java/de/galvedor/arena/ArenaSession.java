/*
 * Mutable state of one arena round: its phase, participants, spawned mob UUIDs, wave counters,
 * countdown, the reward pot collected so far and the boss bar. Fields are package-private and are
 * read and written directly, without synchronization.
 */
package de.galvedor.arena;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.boss.BossBar;

/**
 * Veraenderlicher Zustand einer laufenden Arena-Runde.
 */
final class ArenaSession {

    enum State {
        /** Wartezeit, Teilnehmer koennen noch beitreten. */
        LOBBY,
        /** Wellen laufen. */
        FIGHTING,
        /** Entscheidungsphase. */
        DECIDING,
        /** Beendet. */
        ENDED
    }

    /**
     * The first eight characters of a random UUID, all hex digits.
     */
    final String id = UUID.randomUUID().toString().substring(0, 8);
    final String arena;
    final ArenaLogic.Mode mode;
    final Set<UUID> players = new LinkedHashSet<>();
    final Set<UUID> continuing = new LinkedHashSet<>();
    final Set<UUID> mobs = new LinkedHashSet<>();
    State state = State.LOBBY;
    /**
     * -1 means no wave has started yet.
     */
    int waveIndex = -1;
    int cleared;
    int waveTotal;
    int timer;
    ArenaLogic.RewardSpec pot = ArenaLogic.RewardSpec.EMPTY;
    BossBar bar;

    /**
     * The countdown starts at the lobby duration while the state is still LOBBY.
     */
    ArenaSession(String arena, ArenaLogic.Mode mode, int lobbySeconds) {
        this.arena = arena;
        this.mode = mode;
        this.timer = lobbySeconds;
    }
}
