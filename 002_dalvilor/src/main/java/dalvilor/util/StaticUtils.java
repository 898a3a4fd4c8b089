package dalvilor.util;

import dalvilor.ims.result.NameValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StaticUtils {

   public final static String[] EMPTY_ARR = new String[]{};
   
   private StaticUtils() {
      //Do not allow instantition
   }

    /**
     * The value of the FileSystem Separator as returned by
     * system.getProperty("file.separator");
     */
    public static final String FS =
            System.getProperty("file.separator");

    public static String[] toStringArray(Collection elements) {
        if (elements != null && elements.size() > 0) {
            String[] strArray = new String[elements.size()];
            strArray = (String[])elements.toArray(strArray);
            return strArray;
        } else {
            // Every call for null or empty input returns the same shared zero-length array.
            // Elements must be Strings, or toArray throws ArrayStoreException.
            return EMPTY_ARR;
        }
    }

    /* ----------------------------------------------------------------*/
    /**
     * <p>This method converts a given String array into a String,
     * separating the elements with ", ".</p>
     *
     * @param array contains the String elements that
     * has to be converted into a String
     * @return String returns the resulting String
     */
    public static String printStrArray(String[] array) {
        StringBuffer strBuf = new StringBuffer();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                // A null element is appended as "null"; a null array gives "".
                strBuf.append(array[i]);
                if (i<(array.length-1)) {
                    strBuf.append(", ");
                }
            }
        }
        return strBuf.toString();
    }

    /* ----------------------------------------------------------------*/
    /**
     * <p>This method converts a given String array into a String using
     * a separator.</p>
     *
     * @param array contains the String elements that
     * has to be converted into a String
     * @return String returns the resulting String
     */
    public static String printStrArray(String[] array,
            String separator) {

        StringBuffer strBuf = new StringBuffer();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                strBuf.append(array[i]);
                if (i<(array.length-1)) {
                    strBuf.append(separator);
                }
            }
        }
        return strBuf.toString();
    }


    public static boolean isInStringArrayCs(String[] array,
                                                  String value){
        if (array==null) {
            return false;
        }

        for (int i=0;i < array.length ;i++ ) {
            // Elements must be non-null, since each one is the receiver of equals.
            if (array[i].equals(value)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isInStringArray(String[] array, String value){
        if (array == null) {
            return false;
        }

        for (int i=0;i < array.length ;i++ ) {
            if (array[i].equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInArray(NameValue[] array, NameValue value) {
        
        if (array == null || value == null) {
            return false;
        }
        // Whether two entries match is decided by NameValue.getComparator.
        Comparator comparator = NameValue.getComparator();
        for (int i=0;i < array.length ;i++ ) {
            if (0 == comparator.compare(array[i],value)) {
                //match found
                return true;
            }
        }
        return false;
    }
    public static NameValue[] convertToNameValueArray(Map table) {
        ParameterChecker.checkNullObject("table", table);
        
        NameValue[] result = new NameValue[table.size()];
        NameValue nameValue = null;
        String key = null;
        String value = null;
        int index = 0;
        Iterator keys = table.keySet().iterator();
        while (keys.hasNext()){
            // Keys and values must be Strings. The array follows the map's iteration order, and
            // null values are passed into NameValue.
            key = (String) keys.next();
            value = (String) table.get(key);
            nameValue = new NameValue();
            nameValue.setName(key);
            nameValue.setValue(value);
            result[index] = nameValue;
            index++;
        }
        
        return result;
    }

    public static Hashtable convertToHashTable(NameValue[] nv) {
        ParameterChecker.checkNullObject("Name Value Pair", nv);
        
        Hashtable result = new Hashtable();
        
        for (int i=0;i<nv.length;i++) {
            if (nv[i] != null && nv[i].getName() != null
                    && nv[i].getValue() != null) {
                // Hashtable rejects null keys and values, so such entries are skipped.
                result.put(nv[i].getName(), nv[i].getValue());
            }
        }
        
        return result;
    }
    
        /**
     * Get stack trace starting from Exception being
     * thrown in the nth level.
     * Following restrictions apply:
     * <ul>
     * <li>If there is no nth level in the stack trace, it
     * will return fewer levels</li>
     * <li>Please note that the value of levels will cause
     * number of lines including a limited number of lines
     * starting from the getStackTrace method. Make sure
     * you take this into prospective while specifying
     * this parameter!
     * </li>
     * <li>Note that there is no '\n' in the trace.</li>
     * </ul>
     * @param levels the number of levels in the stack whose
     * preceeding entries (from the exception start point)
     * will be included in the trace
     * @return String containing the stack trace
     */
    public static String getStackTrace(int levels) {
        try {
        throw new Exception();
        } catch (Exception e) {
            StackTraceElement[] stackTrace  = e.getStackTrace();
            // Frame 0 is this method, where the exception is created, so the loop starts at 1 with
            // the caller. With levels 3, frames 1 to 3 are written, each followed by " <- ". When
            // the stack has fewer than levels+1 frames, finish is capped at length-1 so the index
            // stays in bounds.
            int finish = (levels+1);
            if (stackTrace.length < finish) {
                //ist element gives method name.
                finish = stackTrace.length-1;
            }
            StringBuffer trace = new StringBuffer();
            for (int i=1;i<finish;i++) {
                trace.
                    append(stackTrace[i].getClassName()+".").
                    append(stackTrace[i].getMethodName()+":").
                      append(stackTrace[i].getLineNumber()+" <- ");
            }
            return trace.toString();
        }
    }

    /**
     * Accepts a comma separated string and returns them as a
     * String Array
     *
     * @param data comma separated String
     */
    public static String[] getValuesFromCommaSepString(String data) {
        Vector strVect = new Vector();
        // StringTokenizer skips empty tokens and does not trim, so "a,, b" gives ["a", " b"].
        StringTokenizer strTok = new StringTokenizer(data, ",");
        while (strTok.hasMoreTokens()) {
            strVect.add(strTok.nextToken());
        }
        return StaticUtils.toStringArray(strVect);
    }
    
    public static Object subArray(Object inArray,int fromIndex, int toIndex) {
        if (null == inArray) {
           return null;
        } else {
          int inArraySize = Array.getLength(inArray);
          // toIndex is inclusive, so fromIndex 1 and toIndex 3 copy three elements. Bad bounds or
          // an empty input give null rather than an exception.
          if ( 0 == inArraySize || toIndex >= inArraySize || fromIndex > toIndex || fromIndex < 0 ) {
             return null;
          }
          
          int  outArraySize = ( toIndex - fromIndex ) + 1;
          
          // Keeps the component type, so the result can be cast back to the input's array type,
          // primitive arrays included.
          Object outArray = Array.newInstance(inArray.getClass().getComponentType(),outArraySize);
          for (int i = 0; i < outArraySize; i++) {
              Array.set(outArray,i, Array.get(inArray,i+fromIndex));
          }
          return outArray;
        }
    }
    
    

    /**
     * <p>This method takes in 2 String arrays, and returns them in
     * union. An input array that is null is treated as an empty
     * array.</p>
     *
     * @param old array which will have the start, may be empty
     * @param diff array to be added to old, may be empty
     * @return result of old union with diff
     */
    public static String[] union(String[] old,
            String[] diff) {

        String[] ret = new String[0];
        if (old == null) {
            if (diff == null) {
                return new String[0];
            } else {
                // When one side is null the other array is returned as the same instance, neither
                // sorted nor de-duplicated. Otherwise the result is sorted and has no duplicates.
                return diff;
            }
        } else {
            if (diff == null) {
                if (old == null) {
                    return new String[0];
                } else {
                    return old;
                }
            } else {
                // Partial implementation of Set Operations:
                TreeSet retSet = new TreeSet(Arrays.asList(old));
                retSet.addAll(Arrays.asList(diff));
                ret = (String[])retSet.toArray(new String[0]);

            }
        }
        return ret;
    }
    
    public static String[] minus(String[] old, String[] diff) {
        String[] ret = new String[0];
        if (old == null) {
                return new String[0];
        } 
        
        if (diff == null) {
            return (old == null ? new String[0] : old);
        }
            
        // Partial implementation of Set Operations:
        TreeSet retSet = new TreeSet(Arrays.asList(old));
        // The result is sorted and de-duplicated even when diff removes nothing.
        retSet.removeAll(Arrays.asList(diff));
        ret = (String[])retSet.toArray(new String[0]);
        return ret;
    }
    
    public static String[] removeElement(String[] arr, String element) {
        String[] ret = new String[0];
        if (arr == null) {
                return new String[0];
        } 
        if (element == null) {
            // A null element returns arr itself, not a sorted copy.
            return (arr == null ? new String[0] : arr);
        }
            
        // Partial implementation of Set Operations:
        TreeSet retSet = new TreeSet(Arrays.asList(arr));
        retSet.remove(element);
        ret = (String[])retSet.toArray(new String[0]);
        return ret;
    }
    
    public static String[] intersect(String[] arr, String[] brr) {
        if (arr == null || brr == null || arr.length == 0 || brr.length == 0) {
            return new String[0];
        }
        List arrList = Arrays.asList(arr);
        List brrList = Arrays.asList(brr);
        // Unlike union and minus, this keeps arr's order and duplicates: [b,a,b] with [b] gives
        // [b,b].
        Collection interColl = new LinkedList(arrList);
        interColl.retainAll(brrList);
        return (String[])interColl.toArray(new String[interColl.size()]);
    }
    
    /**
     * Remove values in the <code>removeValues</code> string array from
     * string array <code>original</code>.
     *
     * @param original the original string array
     * @param removeValues the removed string array
     * @return string array after remove values
     */
    public static String[] removeValues(
        String[] original,
        String[] removeValues
    ) {
        String[] ret = new String[0];
        if (original == null) {
            return ret;
        }
        if (removeValues == null) {
            return original;
        }

        // Matching is case-sensitive, and the order and duplicates of original are kept.
        ArrayList retList = new ArrayList();
        for (int i = 0; i < original.length; i++) {
            if (!isInStringArrayCs(removeValues, original[i])) {
                retList.add(original[i]);
            }
        }
        ret = (String[])retList.toArray(ret);
        return ret;
    }
    
    /**
     * Increases or decreases the size of the given array.<br>
     * Creates a new array with the same component type,
     * with the given size, and copies <code>Math.min(size,
     * Array.getLength(array))</code> elements in it.
     *
     * @param array The primitive or object array
     * @param size The new size
     * @return The new array
     * @throws NullPointerException If the array is <code>null</code>
     * @throws IllegalArgumentException If the object is not an array
     * @throws NegativeArraySizeException If <code>size < 0</code>
     */
    public static Object growArray(Object array, int size) {
        Class type = array.getClass().getComponentType();
        // A size smaller than the current length truncates the copy.
        Object grown = Array.newInstance(type, size);
        System.arraycopy(array, 0, grown ,0,
            Math.min(Array.getLength(array), size));

        return grown;
    }
    
    /**
     * Increases the array size by one.<br>
     * Copies the array into a new array one element larger.
     *
     * @param array The primitive or object array
     * @return The new bigger array
     * @throws NullPointerException If the array is <code>null</code>
     */
    public static Object incrementArray(Object array) {
        Class type = array.getClass().getComponentType();
        Object grown = Array.newInstance(type, Array.getLength(array) + 1);
        System.arraycopy(array, 0, grown, 0, Array.getLength(array));

        return grown;
    }
    
    public static String[] getRepeated(String[] array){
        if (array == null || array.length <= 0){
            return new String[0];
        }
        // Each value seen more than once is reported once, in sorted order. [a,b,a,c] gives [a].
        TreeSet repeated = new TreeSet();
        TreeSet ht = new TreeSet();
        for (int i=0;i<array.length;i++){
            if (ht.contains(array[i])){
                repeated.add(array[i]);
            } else {
                ht.add(array[i]);
            }
        }
        
        return (String[])repeated.toArray(new String[0]);
    }
    
    public static String[] getNonRepeated(String[] array){
        if (array == null) {
            throw new IllegalArgumentException("This method "+
                    "(StaticUtils.getNonRepeated) does not allow "+
                    "null inputs for the string array");
        }
        String[] repeated = getRepeated(array);
        // Leaves the values that occur exactly once: [a,b,a,c] gives [b,c].
        TreeSet tmp = new TreeSet(Arrays.asList(array));
        tmp.removeAll(Arrays.asList(repeated));
        String[] ret = (String[])tmp.toArray(new String[0]);
        return ret;
    }
    
    /**
     * CopyDirectory performs a raw copy of all files in the srcDir, and of
     * its subdirectories when recurse is set. Target directories are
     * created as required.
     */
    public static void copyDirectory(File srcDir, File dstDir, boolean recurse)
            throws IOException {
        
        if (srcDir.isDirectory()) {
            if (!dstDir.exists()) {
                // Creates any missing parent directories of the target as well.
                dstDir.mkdirs();
            }
            String[] children = srcDir.list();
            for (int i=0;i < children.length ;i++ ) {
                File child = new File(srcDir, children[i]);
                // Plain files are always copied; subdirectories only when recurse is set.
                if (!child.isDirectory() || recurse) {
                    copyDirectory(child, new File(dstDir, children[i]),
                            recurse);
                }
            }
        } else {
            copyFile(srcDir, dstDir);
        }
        
    }
    
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
        // An existing dst file is overwritten.
        OutputStream out = new FileOutputStream(dst);
        try {
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file, which ends the loop.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        } finally {
            out.close();
        }
        } finally {
            in.close();
        }
    }
    
    
    /**
     * This method prints an array of objects.
     * Note that the type of the Objs in the array's Class must properly
     * implement a toString() method. In case <code>strBuff</code> is
     * <code>null</code>, output goes to <code>System.out</code> instead.
     *
     * @param oA The Object array.
     * @param strBuff The place to write the array.
     * @param prettyPrint Whether to print in a more readable way.
     */
    public static void printArray(
            Object[] oA,
            StringBuffer strBuff,
            boolean prettyPrint) {
        
        StringBuffer inTheBuff = (strBuff != null ? strBuff :
            new StringBuffer());
        for (int i=0; i<oA.length; i++) {
            Object o = oA[i];
            inTheBuff.append(o.toString());
            // In pretty mode a newline follows every element, the last one included. A null
            // element throws NullPointerException.
            inTheBuff.append(prettyPrint ?  "\n" : "");
        }
        if (null == strBuff) {
            System.out.println(inTheBuff);
        }
    }
    
    
    /**
     * Sorts a NameValue Array based on the values in the NameValue Pairs.
     *
     * @param nvArray The NameValue Array to be sorted.
     */
    public static void sortNameValueArrayOnValue(
            NameValue[] nvArray) {
        // Sorts in place using NameValue.getValueComparator.
        Arrays.sort(nvArray , NameValue.getValueComparator());
    }

    /**
     * Checks for name AND value equality, but does not look at duplicates.
     * Returns <code>true</code> if the two arrays contain the same nuber of elements
     * and that each NameValue in the first array is matched by a NameValue in
     * the second array (match means that the name and value of those two are
     * equal). The returned value is false otherwise.
     *
     * @param nv1 the first array.
     * @param nv2 the second array.
     */
    public static boolean areNameValueArraysEqual(
            NameValue nv1[], NameValue nv2[]) {
        
        if (nv1 == null || nv2 == null) {
            return false;
        }
        if (nv1.length != nv2.length) {
            return false;
        }
        for (int i=0; i<nv1.length; i++) {
            boolean found = false;
            for (int j=0; j<nv2.length; j++) {
                // Each name and value must be non-null. [x,x] and [x,y] count as equal because
                // only nv1's entries are looked up in nv2.
                if (nv1[i].getName().equals(nv2[j].getName()) &&
                    nv1[i].getValue().equals(nv2[j].getValue())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Orders the keys of a given Map by the values of the Map.
     *
     * @param inMap the Map from which keys have to be ordered.
     */
    public static String[] orderKeysByValues (Map inMap) {
        
        List valueList = new ArrayList(inMap.values());
        Collections.sort(valueList);
        Set keySet = inMap.keySet();
        String[] retArray = new String[valueList.size()];
        Iterator iter = keySet.iterator();
        while (iter.hasNext()) {
            String k = (String)iter.next();
            String v = (String)inMap.get(k);
            // Several keys may share a value, so each slot is nulled once it is taken and indexOf
            // then finds the next equal one. For {a:"x", b:"x"} the sorted list is ["x","x"]: the
            // first key gets 0, the second gets 1. Values must be mutually comparable Strings.
            int index = valueList.indexOf(v);
            retArray[index] = k;
            valueList.set(index,null);
        }
        return retArray;
    }
    
    /**
     * Takes a List and reverses the order of its elements.
     *
     * @param list The list to be flipped.
     */
    public static void flip(List list) {
        int last = list.size()-1;
        for (int i=0; i<last; i++) {
            // Moves the last element to position i on each pass, so [a,b,c] becomes [c,a,b] and
            // then [c,b,a]. An empty or one-element list is left untouched because last is below
            // 1.
            list.add(i,list.remove(last));
        }
    }
    
    public static String prettyPrintAsBinary(byte b) {
        
        // The byte is widened to int with its sign, so negatives come out as 32 digits: -1 gives
        // thirty-two 1s, while 5 gives "101" with no leading zeros.
        String bStr = Byte.toString(b);
        Integer bInt = Integer.valueOf(bStr);
        String result = Integer.toBinaryString(bInt.intValue());
        return result;
    }
    
     /*
     * <p>Effectively a hashtable.get operation, except that it returns the
     * value of the first key that matches the given regex</p>
     *
     * @param   value   regex to compare keys with
     * @param   hvalue  hashtable to search
     *
     * @return the value of the first key that matches the regex,
     *          or {@code null} if nothing is found.
     */
    public static Object getValuesWithKeyRegex(String value, Hashtable hvalue){
        Enumeration keys = hvalue.keys();
        Object values = null;
        // Keys are visited in Hashtable enumeration order, so "first" means whichever key this
        // order reaches first. The regex must match the whole key, and every key must be a String.
        for (int i=0;i<hvalue.size() ;i++ ) {
            String currentKey = (String)keys.nextElement();
            if (currentKey != null) {
                if (currentKey.matches(value)) {
                    values = hvalue.get(currentKey);
                    break;
                }
            }
        }
        return values;
    }
    
    public static byte[] arrayClone(byte[] input) {
        ParameterChecker.checkNullObject("input byte array",input);
        // The result is a separate array, so later changes to either one do not affect the other.
        byte[] output = new byte[input.length];
        for (int i=0;i<input.length ;i++ ) {
            output[i] = input[i];
        }
        return output;
    }

    public static int[] getIntArrayFromStringArray(String[] integers) {
        int[] returnArr = new int[integers.length];
        for (int i=0;i<integers.length;i++) {
            // A non-numeric or out-of-range entry throws NumberFormatException.
            returnArr[i] = Integer.parseInt(integers[i]);
        }
        return returnArr;
    }


    public static Properties toProps(NameValue[] namevalue) {
        Properties result = new Properties();
        for(int i=0; namevalue !=null && i<namevalue.length; i++) {
            // Properties is a Hashtable, so a null name or value here throws NullPointerException;
            // convertToProperties skips such entries instead.
            result.put(namevalue[i].getName(), namevalue[i].getValue());
        }
        return result;
    }

    public static Properties convertToProperties (NameValue[] nv) {
        Properties props = new Properties();
        if (nv == null) return props;
        if (nv.length > 0) {
            String name = null;
            String val = null;
            for (int i=0;i<nv.length;i++) {
                if (nv[i]!=null){
                    name = nv[i].getName();
                    val = nv[i].getValue();
                    if (name != null && val != null) {
                        props.put(name,val);
                    }
                }
            }
        }
        return props;
    }
        
    /* LDAP/DN UTILITY FUNCTIONALITY */
    protected static final Pattern LDAP_DN_ATTR_REGEXP = Pattern.compile("(.*?)\\=(.*?)");
    
    /**
     * <p>Parses the specified LDAPDN string into it's attributes.
     * The returned result will be a <code>List</code> of <code>String</code>'s,
     * in key/value form whereby each attribute within the DN string will
     * be represented subsequently within the returned <code>List</code></p>
     *
     *
     * @param   ldapDnStr   the ldap/distinguished name string to
     *          be parsed.
     * @return  <code>List</code> of <code>String</code>'s
     *          representing each of the key/value attributes of the
     *          given DN string
     */
    public static List parseLdapDnString(String ldapDnStr){
        List result = new ArrayList();
        if(ldapDnStr != null){
            // Splitting on every comma also splits values that contain commas. Fragments with no
            // '=' are joined back onto the previous attribute with the comma restored, so
            // "cn=a,b,ou=x" gives ["cn=a,b", "ou=x"].
            String[] atoms = ldapDnStr.split(",");
            if(atoms != null){
                List xresult = new ArrayList();
                for(int c=0;c<atoms.length;c ++){
                    String atom = atoms[c];
                    if(atom != null){
                        // -- check for an equals; otherwise, we are still
                        //          building the current "atom" 
                        if(atom.indexOf("=") != -1){
                            //-- add the new atom
                            xresult.add(atom);
                        } else {
                            //-- compose the current atom using the
                            //          last one in the list.
                            int xresultSz = xresult.size() -1;
                            // A leading fragment with no '=' has nothing to join onto and is
                            // dropped. This also makes the empty string give an empty list.
                            if(xresultSz > -1){
                                xresult.set(xresultSz,
                                    xresult.get(xresultSz) +","+ atom);
                            }
                        }
                    }
                }
                result = xresult;
            }
        }
        return result;
    }

    public static Map parseLdapDnStringAsMap(String ldapDnStr){
        Map result = new HashMap();
        List xresult = parseLdapDnString(ldapDnStr);
        if((xresult != null) && (xresult.size() > 0)){
            for(int c=0;c<xresult.size();c++){
                String element = (String) xresult.get(c);
                if(element != null){
                    //-- parse the given element
                    Matcher m = LDAP_DN_ATTR_REGEXP.matcher(element.trim());
                    if(m.matches()){
                        //-- create a k/v pair
                        String key = m.group(1);
                        String value = m.group(2);
                        
                        //-- if key string is empty... continue
                        if((key != null) && (!"".equals(key.trim()))){
                            List valueList = new ArrayList();
                            //-- check for existance of `key` in result Map
                            if(result.containsKey(key)){
                                valueList = (List) result.get(key);
                            }
                            valueList.add(value);
                            result.put(key,valueList);
                        }
                    }
                }
            }
        }
        return result;
    }
}
