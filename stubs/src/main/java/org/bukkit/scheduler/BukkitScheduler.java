// Stand-in for the Bukkit API: runs tasks on the server's ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        schedule(new BukkitRunnable() {
            @Override
            public void run() {
                task.run();
            }
        }, plugin, delay, 0);
    }

    /** A delay of 0 or 1 both mean the next tick; a period of 0 runs the task once. */
    void schedule(BukkitRunnable task, Plugin plugin, long delay, long period) {
        task.plugin = plugin;
        task.nextTick = currentTick + Math.max(delay, 1);
        task.period = period;
        tasks.add(task);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.stream().filter(task -> task.plugin == plugin).forEach(BukkitRunnable::cancel);
    }

    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!task.isCancelled() && task.nextTick <= currentTick) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // A period of 0 ends the task here, while Bukkit's runTaskTimer repeats it every
                // tick.
                if (task.period > 0) {
                    task.nextTick += task.period;
                } else {
                    task.cancel();
                }
            }
        }
        tasks.removeIf(BukkitRunnable::isCancelled);
    }
}
