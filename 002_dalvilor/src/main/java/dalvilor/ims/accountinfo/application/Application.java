package dalvilor.ims.accountinfo.application;

/**
 *  The VO object of the application
 */
public class Application implements Comparable {


    private String id = null;
    private String displayName = null;
    /**
     * This default text is kept until setDescription is called. The setter itself accepts null and
     * empty values.
     */
    private String description = "No description available.";

    public static final String STORAGE_TEMPLATE = "storage_template_id_value_pair";

    public Application() {
    }


    /**
     * Get the application description
     *
     * @return The application description.
     */
    public String getDescription() {
        return description;
    }//End of getDescription()


    /**
     * Set the application description.
     *
     * @param pDescription
     *      The application description.
     */
    public void setDescription(String pDescription) {
        description = pDescription;
    }//End of setDescription(String)


    /**
     * Get the display name for the application
     *
     * @return The display name of the application.
     */
    public String getDisplayName() {
        return displayName;
    }//End of getDisplayName()


    /**
     * Set the display name for the application.
     *
     * @param pDisplayName
     *      The display name of the application.
     */
    public void setDisplayName(String pDisplayName) {
        if ((pDisplayName == null) || (pDisplayName.length() == 0)) {
            throw new IllegalArgumentException("Display name of application can not be empty or null.");
        }//End of if()

        displayName = pDisplayName;
    }//End of setDisplayName(String)


    /**
     * Get the application ID.
     *
     * @return The application ID.
     */
    public String getId() {
        return id;
    }//End of getId()


    /**
     * Set the application ID. The ID also becomes the display name
     * if no display name has been set yet.
     *
     * @param pId
     *      The application ID.
     */
    public void setId(String pId) {
        if ((pId == null) || (pId.length() == 0)) {
            throw new IllegalArgumentException("ID of application can not be empty or null.");
        }//End of if()

        id = pId;

        // The display name is filled in only when none is set yet, so an earlier setDisplayName
        // survives a later setId. A later setDisplayName still overrides it.
        if ((displayName == null) || (displayName.length() == 0)) {
            displayName = pId;
        }//End of if()
    }//End of setId(String)


    /**
     * Compare applications by their display names, ignoring case.
     */
    public int compareTo(Object other) {
        Application otherApp = (Application)other;
        String otherDispName = otherApp.getDisplayName();
        int result = displayName.compareToIgnoreCase(otherDispName);
        return result;
    }//End of compareTo(Object)

}//End of Application
