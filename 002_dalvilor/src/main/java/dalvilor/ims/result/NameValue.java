package dalvilor.ims.result;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Serializable name/value pair; both fields may be null.
 */
public class NameValue implements Serializable {

    private String name = null;
    private String value = null;
 
    public NameValue() {
    }
    
    public NameValue(String nameParam, String valueParam) {
        name = nameParam;
        value = valueParam;
    }

    public String getName() {
        return name;
    }
    
    public void setName(String argName) {
        name = argName;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String argValue) {
        value = argValue;
    }
    
    public static Comparator getComparator()
    {
        Comparator comparator = new Comparator() 
        { 
            public int compare(Object a, Object b) 
            {
                // A pair with a null name sorts before every pair with a non-null name; null names
                // compare equal to each other.
                if ( ( (NameValue) a).getName() == null || ( (NameValue) b).getName() == null)
                    return ( (NameValue) a).getName() == null ? ( ( (NameValue) b).getName() == null ? 0 : -1) : 1;
                
                return ( ( (NameValue) a).getName()).compareTo( ( (NameValue) b).getName());// ascending sort
            }
        };
        return comparator;
    }
    
    public static Comparator getValueComparator()
    {
        Comparator comparator = new Comparator() 
        { 
            public int compare(Object a, Object b) 
            {
                // Same rule as the name comparator, applied to values: a null value sorts first.
                if ( ( (NameValue) a).getValue() == null || ( (NameValue) b).getValue() == null)
                    return ( (NameValue) a).getValue() == null ? ( ( (NameValue) b).getValue() == null ? 0 : -1) : 1;
                return ( ( (NameValue) a).getValue()).compareTo( ( (NameValue) b).getValue());// ascending sort
            }
        };
        return comparator;
    }
    
    public String toString(){
        return "[" + getName() + ", " + getValue() + "]";
    }
}
