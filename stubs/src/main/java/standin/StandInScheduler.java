// Stand-in for the Paper server's scheduler (not served here): main-thread tasks run when the
// server ticks, 20 times a second; async tasks on a thread pool.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class StandInScheduler implements BukkitScheduler {

    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private final Logger logger;
    private volatile long currentTick;

    StandInScheduler(Logger logger) {
        this.logger = logger;
    }

    private final class Task implements BukkitTask {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private final boolean isAsync;
        private long nextTick;
        private volatile boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long delay, long period, boolean isAsync) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.isAsync = isAsync;
            this.nextTick = currentTick + Math.max(1, delay);
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }

        void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                logger.log(Level.WARNING, "A task of " + plugin.getDescription().getName() + " generated an exception", t);
            }
        }
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean isAsync) {
        Task task = new Task(plugin, runnable, delay, period, isAsync);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0, false);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0, false);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, true);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        Task task = new Task(plugin, runnable, 0, 0, true);
        async.execute(() -> {
            if (!task.cancelled) {
                task.run();
            }
        });
        return task;
    }

    /** Runs what is due at the next tick. */
    void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (task.cancelled || task.nextTick > currentTick) {
                continue;
            }
            // A period of 0 runs the task only once here, while Bukkit's scheduler turns a period
            // of 0 into 1, so a timer with period 0 repeats every tick there.
            if (task.period > 0) {
                task.nextTick += task.period;
            } else {
                tasks.remove(task);
            }
            if (task.isAsync) {
                async.execute(task::run);
            } else {
                task.run();
            }
        }
    }

    void cancelTasks(Plugin plugin) {
        tasks.stream().filter(task -> task.plugin == plugin).forEach(Task::cancel);
    }

    /** Drops what is queued and waits for the async tasks under way. */
    void shutdown() {
        tasks.clear();
        async.shutdown();
        try {
            async.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
