// Stand-in for the Paper server API: runs tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private List<Runnable> queue = new ArrayList<>();

    /** Runs the task on the next tick. */
    public void runTask(JavaPlugin plugin, Runnable task) {
        queue.add(task);
    }

    /** One tick: runs the tasks queued before it; those they queue wait for the next. */
    public void tick() {
        List<Runnable> due = queue;
        queue = new ArrayList<>();
        due.forEach(Runnable::run);
    }
}
