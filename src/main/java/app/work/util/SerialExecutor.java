/*
 * Runs submitted commands one at a time, in submission order, on a delegate executor that may
 * itself run tasks concurrently. execute queues a wrapping Task and starts it only when nothing is
 * active. When a Task finishes, it polls the next one from the queue under the shared lock.
 */
package app.work.util;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;


public class SerialExecutor implements androidx.work.impl.utils.taskexecutor.SerialExecutor {

    private final Executor executor;

    private final ArrayDeque tasks;

    /**
     * Null means idle, so the next execute starts its task at once.
     */
    private Runnable active;

    final Object lock;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    /**
     * Both callers hold lock, because tasks and active are shared with execute.
     */
    void scheduleNext() {
        Runnable runnable = (Runnable) this.tasks.poll();
        this.active = runnable;
        if (runnable != null) {
            this.executor.execute(runnable);
        }
    }

    @Override
    public void execute(Runnable command) {
        synchronized (this.lock) {
            this.tasks.add(new Task(this, command));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }

    // True while queued tasks are still waiting to run
    @Override
    public boolean hasPendingTasks() {
        boolean isEmpty;
        // The running task was already polled off the queue, so it is not counted here.
        synchronized (this.lock) {
            isEmpty = this.tasks.isEmpty();
        }
        return !isEmpty;
    }

    static class Task implements Runnable {

        final SerialExecutor serialExecutor;

        final Runnable runnable;

        Task(SerialExecutor serialExecutor, Runnable runnable) {
            this.serialExecutor = serialExecutor;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                this.runnable.run();
            } finally {
                synchronized (this.serialExecutor.lock) {
                    this.serialExecutor.scheduleNext();
                }
            }
        }
    }
}
