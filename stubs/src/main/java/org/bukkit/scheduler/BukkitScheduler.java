// Stand-in for Bukkit's scheduler: tasks run on the console server's ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.*;

public class BukkitScheduler {
    final Map<Integer, BukkitRunnable> tasks = new LinkedHashMap<>();
    long currentTick;

    public void cancelTask(int taskId) {
        BukkitRunnable task = tasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitRunnable task : List.copyOf(tasks.values())) {
                if (!task.cancelled && task.nextRun <= currentTick) {
                    if (task.period > 0) {
                        task.nextRun += task.period;
                    } else {
                        tasks.remove(task.getTaskId());
                    }
                    // A throwing task ends the whole tick call, where Bukkit logs it and runs the
                    // rest.
                    task.run();
                }
            }
        }
    }
}
