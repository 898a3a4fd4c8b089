package dalvilor.ims.util;

/**
 * A piece of work that ThreadTaskManager runs in a thread of its own, so that the caller can stop
 * waiting for it after a time limit.
 */
public interface ThreadTask {

    /**
     * Does the work.
     * @return the result handed back by ThreadTaskManager.runTask
     */
    Object execute();
}
