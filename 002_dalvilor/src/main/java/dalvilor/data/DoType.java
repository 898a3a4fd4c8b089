package dalvilor.data;

/**
 * DoType is an abstract class for representing a Database Object type.
 */
public abstract class DoType
{
    /**
     * There is no equals or hashCode, so DoMgr pool lookups match by instance identity.
     */
    private String name;

    /**
     * DoMgr filters on this name and prefixes a package to it, so it must be a simple class name.
     */
    protected DoType(String name)
    {
        this.name = name;
    }

    /**
     * Returns the name of the DoType.
     */
    public String toString()
    {
        return name;
    }
}
