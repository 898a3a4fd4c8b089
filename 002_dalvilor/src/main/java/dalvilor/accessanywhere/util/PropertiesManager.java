package dalvilor.accessanywhere.util;

/**
 *
 * A singleton to manage the properties file.
 */
public final class PropertiesManager
{

	private static AanyProperties singleton = null;

	//Constructor
	private PropertiesManager()
	{
	}

	/**
	 * @return the shared properties instance
	 */
	public static synchronized AanyProperties getInstance()
	{
		if ( singleton == null )
		{
			singleton = AanyProperties.getInstance();
		}

		return singleton;
	}

	/**
     * @return true if the web workplace is enabled
     */
    public static boolean isWebWorkplace() {

       boolean result = false;

       if (getInstance().getUniqueProperty("WEB_WORKPLACE_ENABLED", "disabled").equalsIgnoreCase("enabled")) {
           result = true;
       }
       return result;
    }
	}
