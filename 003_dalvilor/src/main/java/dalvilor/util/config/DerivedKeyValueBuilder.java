package dalvilor.util.config;

import java.util.regex.Pattern;

// Retrieves values from config. Also builds key values for keys marked as
// derived based on the derivation formula for that key
public class DerivedKeyValueBuilder {
    // delimieter for identifying the different elements in the string
    // some elements represent configuration keys and some represent text
    public static final String PLUS_DELIM = "+";

    // this represents the string which identifies the beginning of a key name
    // for example, key(abc.xyz)
    public static final String KEY_BEGIN_INDICATOR = "key(";

    // this represents a string which identifies the end of a key name in an
    // atomic element of a derivation formula
    public static final String KEY_END_INDICATOR= ")";

    private ConfigFileXMLImpl cfg;

    /**
     * Uses its own ConfigFileXMLImpl, not the instance ConfiguratorManager hands out.
     */
    public DerivedKeyValueBuilder() {
        cfg = new ConfigFileXMLImpl();
    }

    /**
     * For example, "key(a.b)+-+key(c)" gives the value of a.b, then "-", then the value of c.
     * Literal text cannot contain '+'.
     */
    public String getDerivedKeyValue(String keyFormula) {
        String keyValue = "";
        // the delimiter is a regex metacharacter, so it is quoted
        String [] stringElements = keyFormula.split(Pattern.quote(PLUS_DELIM));
        String loopResult = null;

        for ( int i=0; i < stringElements.length; i++) {
            if (stringElements[i].startsWith(KEY_BEGIN_INDICATOR)) {
                int index2 = stringElements[i].indexOf(KEY_END_INDICATOR);
                // 4 is the length of "key(". Anything after ')' in an element is dropped, and an
                // element lacking ')' makes substring throw.
                String keyName = stringElements[i].substring(4,index2);
                // get the config value for this key and append to the keyValue
                loopResult = cfg.getConfigKeyValue(keyName);
                if (loopResult == null) {
                    return null;
                }
            }
            else {
                loopResult = stringElements[i];
            }
            keyValue = keyValue + loopResult;
        }

        return keyValue;
    }
}
