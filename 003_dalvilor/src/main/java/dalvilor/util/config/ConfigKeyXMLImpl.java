/*
 * Represents one configuration key whose metadata sections come from an XML element and whose
 * value comes from the shared configurator. init2 builds four named config sections from the
 * element and registers them in a hashtable by section name. It then reads the display section's
 * has_multiple_value flag to decide whether to load one value or an array, and isValueSet records
 * whether loading succeeded. validate checks a candidate value against the range, allowed data set
 * and data type metadata, and the flush methods write values back through the configurator.
 */
package dalvilor.util.config;

import dalvilor.ims.result.ImsException;

import java.util.Hashtable;
import java.util.logging.Level;

import org.jdom.Element;

/**
 * The ConfigKeyXMLImpl is an xml specific implementation
 * of the ConfigKey abstract class.
 *
 */

public class ConfigKeyXMLImpl extends ConfigKey {
		
	/**
	 * The constructor for this class. This constructor takes the configuration keys
	 * name and creates a config key with that name.
	 *
	 * @param 	cfgKeyName the name of config key this class will handle
	 */
	public ConfigKeyXMLImpl(String cfgKeyName) throws ImsException {
		super(cfgKeyName);
		// No sections or value are loaded here; only init2 builds them.
		configKeyName = cfgKeyName;
	}

	public ConfigKeyXMLImpl(String cfgKeyName, Element elem) throws ImsException {
		super(cfgKeyName);
		// init2 reads the configKeyName field, not its cfgKeyName argument, when building sections
		// and looking up the value.
		init2(cfgKeyName,elem);
	}
	public ConfigKeyXMLImpl() throws ImsException {
	}
	/**
	 * Builds the config sections from the given element and loads the key value.
	 */
	public void init2(String cfgKeyName, Element elem) throws ImsException {

		try {
			accCtrlCfgSection = new ConfigSectionXMLImpl(
				"access_control_config",
				configKeyName, elem);
			displayCfgSection = new ConfigSectionXMLImpl(
				"display_config",
				configKeyName, elem);
			validationCfgSection = new ConfigSectionXMLImpl(
				"validation_config",
				configKeyName, elem);
			startupCfgSection = new ConfigSectionXMLImpl(
				"startup_config",
				configKeyName, elem);

			//put the sections in a HashTable
			cfgSectionsHashTable = new Hashtable<>();
			cfgSectionsHashTable.put(
				"access_control_config",
				accCtrlCfgSection);
			cfgSectionsHashTable.put(
				"display_config",
				displayCfgSection);
			cfgSectionsHashTable.put(
				"validation_config",
				validationCfgSection);
			cfgSectionsHashTable.put(
				"startup_config",
				startupCfgSection);
				Configurator cfgFileXMLImpl = ConfiguratorManager.getInstance();
			
			String mulValFlagStr = displayCfgSection.getCfgKeyMetaData("has_multiple_value");
			boolean mulValFlag = false;
			
			// Any present flag other than "false" (trimmed, any case) counts as multi-valued, so
			// "FALSE " means single and "no" means multiple; a missing flag means single.
			if(mulValFlagStr != null){
				if(mulValFlagStr.trim().toLowerCase().equals("false")){
					mulValFlag = false;
				}else{
					mulValFlag = true;
				}
			}else{
				mulValFlag = false;
			}
			
			boolean successfullySet = false;			
			if(!mulValFlag){
				try {		
					successfullySet = setConfigKeyValue(cfgFileXMLImpl.getConfigKeyValue(configKeyName),false);
				} catch (NullPointerException e) {
					// The placeholder is stored but successfullySet stays false, so isValueSet
					// ends false.
					setConfigKeyValue("---NOT FOUND---",false);
				}
			}else{
				try {				
					String[] configKeyVal = cfgFileXMLImpl.getConfigKeyValues(configKeyName);				
					// An empty array counts as not found: nothing is stored and isValueSet ends
					// false.
					if(configKeyVal.length == 0){
						configKeyVal = new String[1];
						configKeyVal[0] = "---NOT FOUND---";
						successfullySet = false;
					}else{
						successfullySet = setConfigKeyValues(configKeyVal,false);
					}
				} catch (NullPointerException e) {
					String[] tempArray = new String[1];
					tempArray[0] = "---NOT FOUND---";
					setConfigKeyValues(tempArray,false);
				} 						
			}		
			
			if(!successfullySet){
				isValueSet = false;
			}else{
				isValueSet = true;							
			}
			
		} catch (NullPointerException e) {		
			isValueSet = false;
			logger.log(Level.WARNING,"Key "+configKeyName+" not found in MetaData.");
		}
	}

	/**
	 * Creates a new, empty config key.
	 *
	 * @return    a ConfigKey
	 *
	 */
	protected ConfigKey getEmptyConfigKey() {

		ConfigKey newCfgKey = null;
		try {
			// Returns null, after logging, if construction throws.
			newCfgKey = new ConfigKeyXMLImpl();
		} catch (ImsException e) {
			logger.log(Level.WARNING, "Unable to create new Config Key.");
		}
		return newCfgKey;

	}

	public void flushUpdatesToConfigStore(String keyValue) throws ImsException {
		// Writes through the inherited configurator field, whereas init2 reads through
		// ConfiguratorManager.getInstance().
		configurator.setConfigKeyValue(configKeyName, keyValue);		
	}
	
	public void flushUpdatesToConfigStore2(String[] keyValues) throws ImsException {
		configurator.setConfigKeyValues(configKeyName, keyValues);		
	}
	
	/**
	 * This method validates the configuration key value
	 * 
	 * @param 	cfgKeyValue String whose value is to validated
	 * @return                 boolean true if validated, else false
	 *
	 */
	
		public boolean validate(String cfgKeyValue){
				
			boolean validated = false;
			String rangeValidation = null;
			String dataSetValidation = null;
			String dataTypeValidation = null;
			boolean rangeValidated = false;
			boolean dataSetValidated = false;
			boolean dataTypeValidated = false;
			boolean rangeMetaDataFound = false;
			boolean dataSetMetaDataFound = false;
			boolean dataTypeMetaDataFound = false;
			Validator validator;						
			
			try {
				rangeValidation = this.getConfigKeyMetaData("range");						
				// The found flag is set only after the lookup returns, so an ImsException from a
				// missing metadata entry passes this check while one thrown by the validator fails
				// it.
				rangeMetaDataFound = true;
				validator = new ConfigKeyRangeValidator();
				// ConfigKeyRangeValidator throws for a non-numeric value, so against "min=20,
				// max=100" the value "abc" fails, 150 fails, and 50 passes.
				rangeValidated = validator.validate(cfgKeyValue,rangeValidation);
				
			} catch (ImsException e) {
				rangeValidated = !rangeMetaDataFound;				
			}
		
											
			try {
				dataSetValidation = this.getConfigKeyMetaData("allowed_data_set");						
				dataSetMetaDataFound = true;
				validator = new ConfigKeyDataSetValidator();		
				dataSetValidated = validator.validate(cfgKeyValue,dataSetValidation);			
							    
			} catch (ImsException e) {			
				dataSetValidated = !dataSetMetaDataFound;				
			}	
										
			try {
				dataTypeValidation = this.getConfigKeyMetaData("data_type");						
				dataTypeMetaDataFound = true;
				validator = new ConfigKeyDataTypeValidator();
				dataTypeValidated = validator.validate(cfgKeyValue,dataTypeValidation);				
			} catch (ImsException e) {
				dataTypeValidated = !dataTypeMetaDataFound;				
			}		
			
			// All three checks must pass; a key with none of the three metadata entries validates
			// as true.
			if(rangeValidated&&dataSetValidated&&dataTypeValidated){
				validated = true;				
			}else{
				validated = false;									
			}
			
		return validated;	
		
		}
	
}
