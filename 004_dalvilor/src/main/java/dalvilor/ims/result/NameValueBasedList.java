/*
 * Carries a policy identifier string together with an array of NameValue results, kept as set.
 */
package dalvilor.ims.result;

public class NameValueBasedList {
  private String policyID;
  private NameValue[] resultNameValue;

  public String getPolicyID()  {
    return policyID;
  }

  public void setPolicyID(String policyIdParam)  {
    policyID = policyIdParam;
  }

  public NameValue[] getResultNameValue()  {
    return resultNameValue;
  }

  public void setResultNameValue(NameValue[] resultNameValueParam)  {
    resultNameValue = resultNameValueParam;
  }
}
