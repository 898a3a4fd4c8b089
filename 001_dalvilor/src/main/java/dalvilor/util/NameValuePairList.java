/*
 * Keeps NameValuePair entries in the order they were added; getNameValuePair(i) returns the i-th
 * added, indexed from 0 up to size()-1.
 */
package dalvilor.util;

import java.util.ArrayList;

/**
 * An ordered list of NameValuePair.
 */
public class NameValuePairList {

    private ArrayList list = new ArrayList();

    public NameValuePairList() {
    }

    public void add(NameValuePair nvp) {
        list.add(nvp);
    }

    public int size() {
        return list.size();
    }

    public NameValuePair getNameValuePair(int index) {
        return (NameValuePair) list.get(index);
    }
}
