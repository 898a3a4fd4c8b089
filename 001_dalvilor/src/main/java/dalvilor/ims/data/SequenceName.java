package dalvilor.ims.data;

/**
 * Names of the Oracle sequences that number the rows of the log tables.
 */
public final class SequenceName
{
    private SequenceName()
    {
    }

    /**
     * The sequence of a table: "SEQ_" followed by the table name, e.g. SEQ_IMSLOGUserService.
     */
    public static String getSequenceName(String tableName)
    {
        return "SEQ_" + tableName;
    }
}
