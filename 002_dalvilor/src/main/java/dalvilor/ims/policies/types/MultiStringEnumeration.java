package dalvilor.ims.policies.types;

import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Element;
import dalvilor.ims.result.ResultCode;

/**
 * MultiStringEnumeration
 * This class implements the pvt_multi_string_enum_with_id.
 * 
 * 
 */
public class MultiStringEnumeration extends EnumerationType
{
    /**
     * The XML element name for the policy ID of multiple selection
     * string enumeration policy value type.
     */
    private static String type = "pvt_multi_string_enum_with_id";
    
    /**
     * The hashtable that records the enumeration ID to
     * enumeration string value relationship.
     */
    private Hashtable id2value = new Hashtable();

    /**
     * The hashtable that records enumeration string value to
     * enumeration ID relationship.
     */
    private Hashtable value2id = new Hashtable();
    
    /**
     * An sorted array of integers that contains all IDs of enumerations.
     */
    private int[] enumIds = null;
    

    /**
     * Adds an enumeration item with its corresponding ID, which is
     * used in encoding.
     *
     * @param enumId The enumeration ID of the given value string.
     * @param enumValue The enumeration string value.
     * @throws ImsPolicyException
     */
    public void addEnumItem(String enumId, String enumValue)
            throws ImsPolicyException
    {
        // Both the ID and the value must be non-empty, and the ID must parse as an int.
        ParameterChecker.checkNullOrEmptyString(enumId);
        ParameterChecker.checkNullOrEmptyString(enumValue);
        
        int intId = 0;
        try {
            intId = Integer.parseInt(enumId);
        } catch(NumberFormatException e) {
            throw new ImsPolicyException(
                    ResultCode.INVALID_POLICY_DEFINITION,
                    "IDs for multiple selection strings must be integers.");
        }
        
        // Adding the same ID twice appends it again to enumIds, while both maps keep only the
        // latest mapping.
        addNewEnumId(intId);

        id2value.put(enumId, enumValue);
        value2id.put(enumValue, enumId);
    }
    
    /**
     * Grows the array by one and re-sorts it, so enumIds stays ascending. getSearchingIndex
     * depends on that order.
     */
    private void addNewEnumId(int intId)
    {
        if (enumIds == null) {
            enumIds = new int[1];
            enumIds[0] = intId;
        } else {
            int[] newIds = new int[enumIds.length + 1];
            // copy the old IDs into new array
            for (int i = 0; i < enumIds.length; i++) {
                newIds[i] = enumIds[i];
            }
            newIds[enumIds.length] = intId;
            enumIds = newIds;
            // make sure the entries are in ascending order
            Arrays.sort(enumIds);
        }
    }

    public boolean valueStringContainsStorageTag()
    {
        return false;
    }

    public void initialize(Element definition) throws ImsPolicyException
    {
        super.initialize(definition);

        // Set the default value string after verifying that the given
        // default value is valid.
        String defaultValue = extractDefaultValueString(definition);
        // An invalid default value makes initialize fail before it is stored.
        validate(defaultValue);
        setDefaultValueString(defaultValue);
    }
    
    /**
     * Validates the given policy value.
     * 
     * @param policyValue
     *            The policy value to be validated.
     * @throws ImsPolicyException
     */
    public void validate(String policyValue) throws ImsPolicyException
    {
        int intId = 0;
        // validate whether the given value string is an integer.
        try {
            // A null or empty value counts as selection 0, which decodes to no selected IDs and
            // passes.
            if ((policyValue == null) || (policyValue.length() == 0)) {
                intId = 0;
            } else {
                intId = Integer.parseInt(policyValue);
            }
        } catch (NumberFormatException e) {
            throw new ImsPolicyException(
                    ResultCode.INVALID_POLICY_VALUE,
                    policyValue + " is not a valid policy value.", e);            
        }
        getSelectedEnumIds(intId);
    }

    /*
    * Return all IDs that are included in the value.
    *
    * @param selection The integer value that represents a set of selected
    * enumeration IDs.
    * @return an array of string that represents the IDs that are included
    * in the value.
    */
    private String[] getSelectedEnumIds(int selection)
            throws ImsPolicyException
    {
        // Decodes greedily by repeatedly subtracting the largest unused ID not above the remainder. With
        // IDs 1, 2, 4, the value 5 yields ["4", "1"] and 6 yields ["4", "2"]. A remainder that
        // never reaches 0 throws. So does any negative value, because the loop never runs.
        ArrayList result = new ArrayList();
        int searchIndex = getSearchingIndex(selection);
        while(selection > 0 && searchIndex >= 0) {
            result.add(new Integer(enumIds[searchIndex]).toString());
            selection -= enumIds[searchIndex];
            do {
                searchIndex--;
            } while (searchIndex >= 0 && enumIds[searchIndex] > selection);
        }
        if (selection == 0) {
            String[] resultArray = new String[result.size()];
            resultArray = (String[]) result.toArray(resultArray);
            return resultArray;
        } else {
            throw new ImsPolicyException(
                    ResultCode.INVALID_POLICY_VALUE,
                    selection + " is not a valid policy value.");
        }
    }

    /*
     * get the last element in enumIds array, which is not larger than the given
     * value.
     *
     * @param intEnumId an interger, which is used to get its corresponding
     *  selected enumeration IDs.
     * @return the index of last element in the array enumIds.
     */
    private int getSearchingIndex(int intEnumId)
    {
        // Scans from the high end of the ascending array. The first hit is therefore the largest
        // ID that is <= intEnumId, and -1 means no ID is small enough.
        for (int i = enumIds.length - 1; i >= 0; i--) {
            if (enumIds[i] <= intEnumId) {
                return i;
            }
        }
        return -1;
    }
    
    
    public String getDisplayString(String policyValue)
             throws ImsPolicyException
    {
      // Always throws, whatever the input.
      throw new ImsPolicyException(ResultCode.UNEXPECTED_FATAL, "This method is not implemented yet.");
    }
    

    /**
     * Returns the sum of the selected enumeration IDs as a string.
     * 
     * @param policyValue A Properties object whose keys are the selected IDs.
     * @return String
     * @throws ImsPolicyException
     */
    public String getValueString(Object policyValue)
             throws ImsPolicyException
    {
        // Encodes a selection as the sum of its keys. For example, keys "1" and "4" give "5". An
        // empty Properties is rejected. Because propertyNames also walks default properties, their
        // keys are summed too.
        ParameterChecker.checkNullParameter(policyValue);
        try {
            Properties strObj = (Properties) policyValue;

            Enumeration selectedIdObjs = strObj.propertyNames();
            if (!selectedIdObjs.hasMoreElements()) {
                throw new ImsPolicyException(
                        ResultCode.INVALID_POLICY_VALUE,
                        "There are no selected IDs.");
            }
            int result = 0;
            while (selectedIdObjs.hasMoreElements()){
                try {
                    result += Integer.parseInt((String) selectedIdObjs.nextElement());
                } catch (NumberFormatException e) {
                    throw new ImsPolicyException(
                            ResultCode.INVALID_POLICY_VALUE,
                            "Enumeration IDs must be integers.");                
                }
            }
            // validate these IDs.
            getSelectedEnumIds(result);
            // The sum is only returned after it decodes back cleanly through getSelectedEnumIds.
            return new Integer(result).toString();
        } catch(ClassCastException e) {
            throw new ImsPolicyException(
                    ResultCode.INVALID_POLICY_VALUE,
                    "The input parameter must be Properties object.");
        }
    }


    /**
     * Returns the object presentation of the given policy value.
     * 
     * @param policyValue The policy value.
     * @return Object The object representation of the given policy value.
     * @throws ImsPolicyException
     */
    public Object valueOf(String policyValue) throws ImsPolicyException
    {
        validate(policyValue);
        String[] selectedIds = new String[0];
        // Null or empty yields an empty Properties. getValueString rejects that same empty result.
        if ((policyValue != null) && (policyValue.length() != 0)) {
            selectedIds = getSelectedEnumIds(Integer.parseInt(policyValue));
        }
        
        Properties result = new Properties();
        for (int i = 0; i < selectedIds.length; i++) {
            // Maps each selected ID to its enumeration string.
            result.put(selectedIds[i], id2value.get(selectedIds[i]));
        }
        return result;
    }

    /**
     * Returns an array of strings that represents all enumeration IDs.
     *
     * @return an string array with all enumeration IDs.
     */
    public String[] getEnumerationIds()
    {
        // IDs come out in Hashtable order, not in the sorted order of enumIds.
        Set idSet = id2value.keySet();
        int count = idSet.size();
        String[] idArray = new String[count];
    
        idArray = (String[]) idSet.toArray(idArray);
        
        return idArray;
    }
    
    /**
     * Returns an array of Objects that represents all enumeration strings.
     *
     * @return an Object array with all enumeration strings.
     */
    public Object[] getEnumerationValues()
    {
        Set valueSet = value2id.keySet();
        int count = valueSet.size();
        String[] valueArray = new String[count];
    
        valueArray = (String[]) valueSet.toArray(valueArray);
        
        return valueArray;
    }
    
    public Object getEnumerationValue(String enumId)
    {
        return id2value.get(enumId);
    }
    
    public String getEnumerationId(Object enumValue)
    {
        return (String) value2id.get(enumValue);
    }
    
    public static String getType() {
        return type;
    }
    
}
