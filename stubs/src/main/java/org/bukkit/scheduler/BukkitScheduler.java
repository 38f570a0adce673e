/* Stand-in for the Bukkit API (the Minecraft server host, which cannot be had here): only what the plug-in and the stand-in server call. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Runs delayed tasks on the main thread as the server advances ticks. */
public class BukkitScheduler {
    private record Task(long dueTick, Runnable runnable) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay) {
        tasks.add(new Task(currentTick + delay, runnable));
        // Ids are only counted; Bukkit can cancel tasks by them.
        return ++lastId;
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.dueTick() <= currentTick) {
                tasks.remove(task);
                try {
                    task.runnable().run();
                } catch (RuntimeException | LinkageError e) {
                    Bukkit.getServer().report("A scheduled task failed", e);
                }
            }
        }
    }
}
