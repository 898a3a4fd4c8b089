package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

/**
 * Checks a value against its attribute data. A false result means the data is not valid, and
 * ImsException reports errors separately from that result.
 */
public interface Validator
{
    /**
     * Validates the specified field based on the interested attribute values.
     *
     * @param primaryKeyValue primary key value to be validated upon
     * @param hashData        attribute data used in the validation
     * @return true for valid data, false for non valid data
     */
    public boolean validate(String primaryKeyValue, String hashData) throws ImsException;
}
