package dalvilor.ims.ui.beans;

/**
 * One forest of a multi-forest Active Directory enterprise directory being edited: its name
 * (the forest's configuration group id), its configuration group and whether it is new or was
 * deleted on the page.
 */
public class WebConfForest
{
    private String forestName;
    private ConfigGroup configGroupForest;
    private WebConfEntDir entDir;
    private boolean newForest = false;
    private boolean deleted = false;

    /**
     * A stored forest.
     */
    public WebConfForest(String forestNameIn, ConfigGroup configGroupForestIn, WebConfEntDir entDirIn)
    {
        forestName = forestNameIn;
        configGroupForest = configGroupForestIn;
        entDir = entDirIn;
    }

    /**
     * A forest being added from the single-forest template; the user enters its name.
     */
    public WebConfForest(ConfigGroup configGroupForestIn, WebConfEntDir entDirIn)
    {
        this(null, configGroupForestIn, entDirIn);
    }

    public String getForestName()
    {
        return forestName;
    }

    public void setForestName(String forestNameIn)
    {
        forestName = forestNameIn;
    }

    public ConfigGroup getConfigGroupForest()
    {
        return configGroupForest;
    }

    public void setConfigGroupForest(ConfigGroup configGroupForestIn)
    {
        configGroupForest = configGroupForestIn;
    }

    public boolean isNewForest()
    {
        return newForest;
    }

    public void setNewForest(boolean newForestIn)
    {
        newForest = newForestIn;
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    public void setDeleted(boolean deletedIn)
    {
        deleted = deletedIn;
    }
}
