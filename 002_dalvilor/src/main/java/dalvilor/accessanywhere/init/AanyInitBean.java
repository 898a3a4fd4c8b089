package dalvilor.accessanywhere.init;

/**
 * This class is used to carry initialization status of the
 * application.
 *
 */
public final class AanyInitBean {

    private static volatile AanyInitBean singleton;
    private volatile boolean initialized = false;
    
    /**
     * Private constructor
     */
    private AanyInitBean() { }
    
    /**
     * Initializes the static instance of this class only once
     */
    private synchronized static void initialize() {
        // The check is repeated under the class lock, so two threads that both saw null still
        // create only one instance.
        if(singleton == null) {
            singleton = new AanyInitBean();
        }
    }
    
    /**
     * Returns the instance of this Singleton class
     */
    public static AanyInitBean getInstance() {
        // Once the instance exists, this check skips the synchronized call.
        if(singleton == null) {
            initialize();
        }
        return singleton;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The flag starts false. InitializationFilter rejects non-excluded requests until it is set to
     * true.
     */
    public void setInitialized(boolean initializedIn) {
        this.initialized = initializedIn;
    }
}
