package com.ixdelio.infactionoverhaul.simulation;

import com.ixdelio.infactionoverhaul.InfactionOverhaul;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The simulation's background thread. Tasks run one after another, in the order they were handed
 * in, off the server thread. The thread starts with the first task and ends at server stop, so a
 * later server start in the same JVM gets a new one.
 */
final class SimulationWorker {

    private static ExecutorService executor;

    private SimulationWorker() {
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task, "Infection Simulation");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }

    /** Queues a task. A task that fails is logged and the following tasks still run. */
    static void execute(Runnable task) {
        executor().execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                InfactionOverhaul.LOGGER.error("Infection simulation task failed", e);
            }
        });
    }

    /** Runs the task on the worker thread after the tasks queued before it and waits for its result. */
    static <T> T call(Supplier<T> task) {
        try {
            return executor().submit(task::get).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for the infection simulation", e);
        } catch (ExecutionException e) {
            throw new IllegalStateException("Infection simulation task failed", e.getCause());
        }
    }

    /** Runs the tasks already queued, then ends the thread. */
    static synchronized void shutdown() {
        if (executor == null) {
            return;
        }
        executor.shutdown();
        try {
            if (!executor.awaitTermination(30, TimeUnit.SECONDS)) {
                InfactionOverhaul.LOGGER.warn("Infection simulation did not finish its queued tasks");
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        executor = null;
    }
}
