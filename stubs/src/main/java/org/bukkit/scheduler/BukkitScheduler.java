// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {

    // Each task with its next tick and its period.
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long tick;

    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {tick + Math.max(1, delay), Math.max(1, period)});
    }

    public void tick() {
        tick++;
        for (var task : List.copyOf(tasks.entrySet())) {
            if (task.getValue()[0] <= tick) {
                task.getValue()[0] += task.getValue()[1];
                task.getKey().run();
            }
        }
    }
}
