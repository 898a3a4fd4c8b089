package dalvilor.ims.userstoreproxy.multidomain;

import dalvilor.ims.util.ThreadTask;

import java.util.Hashtable;

/**
 * Verifies one AD password through the native interface, as a task that AdsiDll runs under a time
 * limit. While the native call runs, the task is kept under the key "username@domain"; AdsiDll
 * drops the key of a task that did not end in time.
 */
public class AdPasswordVerificationHelper implements ThreadTask {

    private static Hashtable runningTasks = new Hashtable();

    private String username;
    private String password;
    private String domain;
    private JniAdsiInterface adsi;

    public AdPasswordVerificationHelper(String usernameIn, String passwordIn, String domainIn,
        JniAdsiInterface adsiIn) {
        this.username = usernameIn;
        this.password = passwordIn;
        this.domain = domainIn;
        this.adsi = adsiIn;
    }

    /**
     * @return the ADSI result of the password check as an Integer (0 if verified)
     */
    public Object execute() {
        String key = username + "@" + domain;
        runningTasks.put(key, this);
        try {
            return new Integer(adsi.wVerifyPassword(username, password, domain));
        }
        finally {
            // A later task for the same user may have taken the key meanwhile.
            synchronized (runningTasks) {
                if (runningTasks.get(key) == this) {
                    runningTasks.remove(key);
                }
            }
        }
    }

    /**
     * Drops the running task kept under the key.
     * @param key "username@domain"
     */
    public static void removeTask(String key) {
        runningTasks.remove(key);
    }
}
