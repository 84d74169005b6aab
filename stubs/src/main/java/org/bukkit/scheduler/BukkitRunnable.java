// Stand-in for Bukkit's BukkitRunnable; it is its own task.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private static int lastId;
    private final int taskId = ++lastId;
    boolean cancelled;
    long nextRun;
    long period;

    public BukkitRunnable runTaskLater(JavaPlugin plugin, long delay) { return runTaskTimer(plugin, delay, 0); }

    /**
     * Scheduling again just moves the task, where Bukkit throws once it is scheduled.
     */
    public BukkitRunnable runTaskTimer(JavaPlugin plugin, long delay, long period) {
        BukkitScheduler scheduler = Bukkit.getScheduler();
        nextRun = scheduler.currentTick + Math.max(1, delay);
        this.period = period;
        scheduler.tasks.put(taskId, this);
        return this;
    }

    public int getTaskId() { return taskId; }
    public boolean isCancelled() { return cancelled; }
    public void cancel() { Bukkit.getScheduler().cancelTask(taskId); }
}
