package dalvilor.ims.common;

/*
 * This abstract class defines all different types of acceptable display types
 */
public abstract class DisplayType {
    /**
     * These codes are static and shared by the whole JVM. A setter changes the code every later
     * getter call returns. No type here uses 4.
     */
    private static int stringType = 1;

    private static int dateType = 2;

    private static int numberType = 3;

    private static int fixedOptionsType = 5;

    private static int uiReadOnlyType = 6;

    /**
     * Default constructor for this class.
     */
    private DisplayType() {

    }

    /**
     * Getter method for getting IMS mapping for string type
     * 
     * @return String type value
     */
    public static int getStringType() {
        return stringType;
    }

    /**
     * Setter method for setting IMS mapping for string type
     * @param stringTypeIn
     */
    public static void setStringType(int stringTypeIn) {
        // Nothing keeps the codes distinct, so setting one to another's value makes two display
        // types share a code.
        stringType = stringTypeIn;
    }

    /**
     * Getter method for getting IMS mapping for date type
     * 
     * @return Date type value
     */
    public static int getDateType() {
        return dateType;
    }

    /**
     * Setter method for setting IMS mapping for date type
     *
     * @param dateTypeIn
     */
    public static void setDateType(int dateTypeIn) {
        dateType = dateTypeIn;
    }

    /**
     * Getter method for getting IMS mapping for number type
     * 
     * @return Number type value
     */    
    public static int getNumberType() {
        return numberType;
    }

    /**
     * Setter method for setting IMS mapping for number type
     *
     * @param numberTypeIn
     */    
    public static void setNumberType(int numberTypeIn) {
        numberType = numberTypeIn;
    }

    /**
     * Getter method for getting IMS mapping for fixed options type
     * 
     * @return Fixed options type value
     */    
    public static int getFixedOptionsType() {
        return fixedOptionsType;
    }

    /**
     * Setter method for setting IMS mapping for fixed options type
     * 
     * @param fixedOptionsTypeIn
     */    
    public static void setFixedOptionsType(int fixedOptionsTypeIn) {
        fixedOptionsType = fixedOptionsTypeIn;
    }

    /**
     * Getter method for getting IMS mapping for read only type
     * 
     * @return Read only type value
     */    
    public static int getUiReadOnlyType() {
        return uiReadOnlyType;
    }

    /**
     * Setter method for setting IMS mapping for read only type
     * @param uiReadOnlyTypeIn
     */    
    public static void setUiReadOnlyType(int uiReadOnlyTypeIn) {
        uiReadOnlyType = uiReadOnlyTypeIn;
    }

}
