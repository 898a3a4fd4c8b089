/*
 * ImsException subtype for policy errors; each constructor passes its result code, plus an
 * optional message and cause, unchanged to ImsException.
 */
package dalvilor.ims.policies;

import dalvilor.ims.result.ImsException;

public class ImsPolicyException
    extends ImsException
{
    public ImsPolicyException(int ec) {
        super(ec);
    }

    public ImsPolicyException(int ec, String message) {
        super(ec, message);
    }

    public ImsPolicyException(int ec, Throwable t) {
        super(ec, t);
    }

    public ImsPolicyException(int ec, String message, Throwable t) {
        super(ec, message, t);
    }
}
