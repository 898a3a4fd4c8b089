package dalvilor.ims.util;

/**
 * Runs a ThreadTask in a thread of its own and waits for it at most a given time.
 */
public class ThreadTaskManager {

    private ThreadTaskManager() {
    }

    /**
     * Runs the task and waits until it ends or the time limit passes. A task still running after
     * the limit is left to finish in its own (daemon) thread, and its result is dropped.
     * @param task the task to run
     * @param timeout the time limit in milliseconds; 0 waits until the task ends
     * @return the task's result, or null if it did not end within the time limit
     * @throws InterruptedException if the waiting thread is interrupted
     */
    public static Object runTask(final ThreadTask task, long timeout) throws InterruptedException {
        final Object[] result = new Object[1];
        final RuntimeException[] failure = new RuntimeException[1];
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object value = task.execute();
                    synchronized (result) {
                        result[0] = value;
                    }
                }
                catch (RuntimeException e) {
                    synchronized (result) {
                        failure[0] = e;
                    }
                }
            }
        }, "ThreadTask-" + task.getClass().getName());
        thread.setDaemon(true);
        thread.start();
        thread.join(timeout);
        if (thread.isAlive()) {
            return null;
        }
        synchronized (result) {
            // A failure inside the task reaches the caller as it was thrown.
            if (failure[0] != null) {
                throw failure[0];
            }
            return result[0];
        }
    }
}
