/*
 * Holds one mutable name and value string pair and supplies comparators for sorting pairs, either
 * by name then value, or by value alone ignoring case.
 */
package dalvilor.ims.result;

import java.io.Serializable;
import java.util.Comparator;

public class NameValue implements Serializable
{
    private String name;
    private String value;

    public NameValue()
    {
        name = null;
        value = null;
    }

    public NameValue(String nameParam, String valueParam)
    {
        this.name = nameParam;
        this.value = valueParam;
    }

    public String getName()
    {
        return name;
    }
    public void setName(String argName)
    {
        this.name = argName;
    }

    public String getValue()
    {
        return value;
    }
    public void setValue(String argValue)
    {
        this.value = argValue;
    }

    /**
     * Orders by name and breaks ties by value, so ("a","z") sorts before ("b","a"), and ("a","b")
     * before ("a","c"); null names or values throw NullPointerException.
     */
    public static Comparator getComparator() {
        return new Comparator() {
            public int compare(Object o1, Object o2) {
                NameValue nv1 = (NameValue) o1;
                NameValue nv2 = (NameValue) o2;
                int compDomain = nv1.getName().compareTo(nv2.getName());
                if (compDomain != 0) {
                  return compDomain;
                } else {
                  return nv1.getValue().compareTo(nv2.getValue());
                }
            }
        };
    }

    /**
     * Compares only values, ignoring case, so "Abc" and "abc" compare equal whatever their names.
     */
    public static Comparator getValueComparator() {
        return new Comparator() {
            public int compare(Object o1, Object o2) {
                NameValue nv1 = (NameValue) o1;
                NameValue nv2 = (NameValue) o2;
                String val1 = nv1.getValue();
                String val2 = nv2.getValue();
                return val1.compareToIgnoreCase(val2);
            }
        };
    }

    
    /**
     * Renders as "[name, value]", and a null field prints as null.
     */
    public String toString() {
      return "[" + getName() + ", " + getValue() + "]";
    }
}
