/*
 * Names for the message protocol: element tags under the SCRMSG root, the message-type values
 * carried in a "value" attribute, the protocol version, and the header name and value for this
 * auth method. StateManager also reuses SCR_STATE, CERT and SRANDOM as keys in its per-session
 * Properties.
 */
package dalvilor.bridges.scr;

public class ScrMessageConstants
{
    public static final String ROOT = "SCRMSG";

    // element tag names
    // root-level
    public static final String VERSION = "VERSION";
    public static final String MSGTYPE = "MSGTYPE";
    public static final String ERROR_CODE = "ERRORCODE";

    public static final String CERT = "CERT";
    public static final String SIGNATURE = "SIGNATURE";
    public static final String SRANDOM = "SRANDOM";
    public static final String CRANDOM = "CRANDOM";
    public static final String SESSIONID = "SESSIONID";

    // msgtype child elements ("value" attribute)
    public static final String INITIAL_REQUEST = "INITIAL_REQUEST";
    public static final String NEED_LOGIN = "NEED_LOGIN";
    public static final String REQ_SCERT = "REQ_SCERT";
    public static final String RET_SCERT = "RET_SCERT";
    public static final String CHALLENGE_SVR = "CHALLENGE_SVR";
    public static final String CHALLENGE_CLIENT = "CHALLENGE_CLIENT";
    public static final String RESP_TO_SVR = "RESP_TO_SVR";
    public static final String AUTH_RESULT = "AUTH_RESULT";

    // error code child elements
    public static final String ERROR = "ERROR";

    // attribute names
    public static final String ERROR_VALUE = "value";
    /**
     * ERROR_VALUE and TYPE_VALUE are the same attribute name, read from different elements.
     */
    public static final String TYPE_VALUE = "value";

    // values
    public static final String CURRENT_VERSION = "0.2";
    /**
     * Kept as a string so it can be written straight into an attribute.
     */
    public static final String DEFAULT_ERROR_VALUE = "1";
    public static final String SCR_HEADER_NAME = "auth_method";
    public static final String SCR_HEADER_VALUE = "scr";
    /**
     * Used as a session-store key, not as an element tag.
     */
    public static final String SCR_STATE = "SCR_CURRENT_STATE";

    /**
     * Character set for encoding and decoding message XML.
     */
    public static final String XML_ENCODING = "utf-8";
}
