package dalvilor.ims.result;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

public class ResultArrayNameValue {
	private static Logger logger = Logger.getLogger(ResultArrayNameValue.class.getName());
  private NameValue[] nvArr = null;
  /**
   * This default survives only the no-arg constructor; the other constructors overwrite it.
   */
  private int resultCode = ResultCode.NOT_INITIALIZED;

	/**
	 * @return Returns the nvArr.
	 */
	public NameValue[] getNvArr() {
		return nvArr;
	}
	/**
	 * @param nvArrIn The nvArr to set.
	 */
	public void setNvArr(NameValue[] nvArrIn) {
		this.nvArr = nvArrIn;
	}

	public ResultArrayNameValue(){}
	public ResultArrayNameValue(int resultCodeIn, NameValue[] nvArrIn) {
  	this.nvArr = nvArrIn;
  	this.resultCode = resultCodeIn;
	}
	
	/**
	 * nvArr stays null here, so callers must check it before iterating.
	 */
	public ResultArrayNameValue(int resultCodeIn) {
  	this.resultCode = resultCodeIn;
	}
	
	/**
	 * @return Returns the resultCode.
	 */
	public int getResultCode() {
		return resultCode;
	}
	/**
	 * @param resultCodeIn The resultCode to set.
	 */
	public void setResultCode(int resultCodeIn) {
		this.resultCode = resultCodeIn;
	}
	
  /**
   * Properties rejects null keys and values, so a null array, entry, name or value throws
   * NullPointerException. With duplicate names, the last entry wins.
   */
  public static Properties resultArrayNameValueToProperties(NameValue[] nvArr) {
    Properties retProps = new Properties();
    for (int i = 0; i < nvArr.length; ++i) {
      NameValue nameValue = nvArr[i];
      retProps.setProperty(nameValue.getName(), nameValue.getValue());
    } //End for
    return (retProps);
  } //End resultArrayNameValueToProperties
	
  /**
   * Only the table's own keys are walked, not defaults, in hash order rather than insertion order.
   * Any non-String key throws ClassCastException. Empty input gives a zero-length array.
   */
  public static NameValue[] propertiesToResultArrayNameValue(Properties nvProps) {
    Enumeration enumVar = nvProps.keys();
    Vector returnVector = new Vector();
    /*
     * The following piece of logic builds a vector of NameValue
     * objects, having parsed the input nvProps.
     */
    String name = null;
    while(enumVar.hasMoreElements()) {
      name = (String)enumVar.nextElement();
      returnVector.add(new NameValue(name, nvProps.getProperty(name)));
    }
    return((NameValue[])returnVector.toArray(new NameValue[returnVector.size()]));
  } //End propertiesToResultArrayNameValue
}
