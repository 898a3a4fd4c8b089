/*
 * Checked exception that carries a ScrErrorCode with its message and keeps an optional wrapped
 * exception in its own field, which the getCause override returns.
 */
package dalvilor.bridges.scr;

public class ScrException
extends Exception
{
    private ScrErrorCode errorCode;


    private Throwable cause = null;

    public ScrException(ScrErrorCode scrErrorCode, String errorMsg)
    {
        super(errorMsg);
        this.errorCode = scrErrorCode;
    }

    public ScrException(ScrErrorCode scrErrorCode, Exception e)
    {
        // With only a wrapped exception, the message becomes that exception's toString, or null
        // when it is null.
        super((e == null ? null : e.toString()));
        this.errorCode = scrErrorCode;
        
        this.cause = e;
    }

    public ScrException(ScrErrorCode scrErrorCode, String errorMsg, Exception e)
    {
        super(errorMsg);
        this.errorCode = scrErrorCode;
        this.cause = e;
    }

    public int getErrorCode()
    {
        // Throws NullPointerException if the exception was built with a null code.
        return this.errorCode.getValue();
    }

    public Throwable getCause()
    {
        return this.cause;
    }

    /**
     * Returns the stored code when errorCodeIsReportable approves it, otherwise the UNSPECIFIED
     * value 0x15000001.
     */
    int getSanitizedErrorCode()
    {
        if (errorCodeIsReportable())
        {
            return this.errorCode.getValue();
        }
        else
        {
            return ScrErrorCode.UNSPECIFIED.getValue();
        }
    }

    private boolean errorCodeIsReportable()
    {
        return true;
    }

}
