package dalvilor.util;

/**
 * A name with a value that is a String, an int, a String[] or any other object. The value is kept
 * as an object; getStringValue gives its text form.
 */
public class NameValuePair {

    private String name;
    private Object value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public NameValuePair(String name, int value) {
        this.name = name;
        this.value = new Integer(value);
    }

    public NameValuePair(String name, String[] value) {
        this.name = name;
        this.value = value;
    }

    public NameValuePair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the value as given, or null
     */
    public Object getObjectValue() {
        return value;
    }

    /**
     * @return the value's text (an int value as its decimal digits), or null
     */
    public String getStringValue() {
        return value == null ? null : value.toString();
    }
}
