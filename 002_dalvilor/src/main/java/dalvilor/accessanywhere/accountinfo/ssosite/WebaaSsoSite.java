/*
 * Holds the settings of one single-sign-on site record and converts them to and from XML text.
 * Callers fill the fields through the typed setters or through the tag-name methods
 * getStringValue, getBooleanValue, setStringValue and setBooleanValue, whose names match the
 * element names that getXmlAttribute writes. Form controls are stored per adit id in infoCtrlMap,
 * with a separate confirm control and cancel control. getXmlAttribute then builds the whole
 * web_aa_sso_site document by string concatenation and writes each flag as 1 or 0, so
 * WebaaSsoSiteParser reads a flag back as true only when its text is 1.
 */
package dalvilor.accessanywhere.accountinfo.ssosite;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.ui.JspText;

import java.util.HashMap;
import java.util.Iterator;

public class WebaaSsoSite{

	private String id;
	
	private String applicationId;
	
	private String authSrvcId;
	
	private String adtId;
		
	private String loginURL;

	private String prefixURL;
	
	private boolean useCannedPage = false;

	private String cannedPageName;
	
	/**
	 * Returns the control stored under aditId by setFormElement, or null when there is no entry;
	 * the cast is needed because infoCtrlMap is a raw HashMap.
	 */
	public FormElement getFormElement(String aditId) {
		return (FormElement) infoCtrlMap.get(aditId);
	}

	/**
	 * Replaces any control already stored under the same aditId, so each adit id keeps only its
	 * latest FormElement; a null key is accepted, as HashMap allows one.
	 */
	public void setFormElement(String aditId, FormElement formElement) {
		this.infoCtrlMap.put(aditId, formElement);
	}

	private boolean setUpCookies = false;

	private boolean useBasicAuth = false;

	private boolean isAppSameDomainAsWebAA = false;
	
	private boolean isAppTargetOnTop = false;
	
	/**
	 * Written to the is_deleted attribute of the root element as 1 or 0; no tag-name accessor
	 * reads or sets it.
	 */
	private boolean isDeleted = false;
	
	private boolean updateFields = false;
	
	/**
	 * Maps each adit id String to its FormElement. getXmlAttribute writes one info_ctrl_sig
	 * element per entry in the map's iteration order, which HashMap does not fix.
	 */
	private HashMap infoCtrlMap = new HashMap();
	
	private FormElement confirmControl;
	
	private FormElement cancelControl;
	
	/**
	 * cannedPage and testSignature are reached only through their own getters and setters; neither
	 * the tag-name methods nor getXmlAttribute touch them.
	 */
	private String cannedPage;
	
	private String testSignature;
	
	private boolean showLogonPage = false;
		
	public String getId() {
		return id;
	}
	public void setId(String idIn) {
		this.id = idIn;
	}
	public String getLoginURL() {
		return loginURL;
	}
	public void setLoginURL(String loginURLIn) {
		this.loginURL = loginURLIn;
	}
	public String getPrefixURL() {
		return prefixURL;
	}
	public void setPrefixURL(String prefixURLIn) {
		this.prefixURL = prefixURLIn;
	}
	public boolean isUseCannedPage() {
		return useCannedPage;
	}
	public void setUseCannedPage(boolean useCannedPageIn) {
		this.useCannedPage = useCannedPageIn;
	}
	public boolean isSetUpCookies() {
		return setUpCookies;
	}
	public void setSetUpCookies(boolean setUpCookiesIn) {
		this.setUpCookies = setUpCookiesIn;
	}
	public boolean isUseBasicAuth() {
		return useBasicAuth;
	}
	public void setUseBasicAuth(boolean useBasicAuthIn) {
		this.useBasicAuth = useBasicAuthIn;
	}
	public boolean isAppSameDomainAsWebAA() {
		return isAppSameDomainAsWebAA;
	}
	public void setAppSameDomainAsWebAA(boolean appSameDomainAsWebAAIn) {
		this.isAppSameDomainAsWebAA = appSameDomainAsWebAAIn;
	}

	public String getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(String applicationIdIn) {
		this.applicationId = applicationIdIn;
	}
	
	public String getAuthSrvcId() {
		return authSrvcId;
	}
	public void setAuthSrvcId(String authSrvcIdIn) {
		this.authSrvcId = authSrvcIdIn;
	}
	
	public FormElement getConfirmControl() {
		return confirmControl;
	}
	public void setConfirmControl(FormElement confirmControlIn) {
		this.confirmControl = confirmControlIn;
	}
	
	public FormElement getCancelControl() {
		return this.cancelControl;
	}
	public void setCancelControl(FormElement cancelControlIn) {
		this.cancelControl = cancelControlIn;
	}

	public String getAdtId() {
		return adtId;
	}
	public void setAdtId(String adtIdIn) {
		this.adtId = adtIdIn;
	}
	/**
	 * @return Returns the cannedPageName.
	 */
	public String getCannedPageName() {
		return cannedPageName;
	}
	/**
	 * @param cannedPageNameParam The cannedPageName to set.
	 */
	public void setCannedPageName(String cannedPageNameParam) {
		this.cannedPageName = cannedPageNameParam;
	}
	/**
	 * @return Returns the isAppTargetOnTop.
	 */
	public boolean isAppTargetOnTop() {
		return isAppTargetOnTop;
	}
	/**
	 * @param isAppTargetOnTop The isAppTargetOnTop to set.
	 */
	public void setAppTargetOnTop(boolean isAppTargetOnTop) {
		this.isAppTargetOnTop = isAppTargetOnTop;
	}
	/**
	 * @return Returns the updateFields.
	 */
	public boolean isUpdateFields() {
		return updateFields;
	}
	/**
	 * @param updateHiddenFields The updateFields to set.
	 */
	public void setUpdateFields(boolean updateHiddenFields) {
		this.updateFields = updateHiddenFields;
	}

	/**
	 * Looks up a String field by its XML tag name, ignoring case, so LOGIN_URL and login_url both
	 * return loginURL. A null or empty name, or any name outside the seven listed, returns null,
	 * and callers cannot tell that apart from a field that is itself null.
	 */
	public  String getStringValue(String tagName){
		if(tagName == null || tagName.length() == 0){
			return null;
		}
		if ( tagName.equalsIgnoreCase("auth_id") ) {
			return getAuthSrvcId();
		} else if ( tagName.equalsIgnoreCase("application_id") ) {
			return getApplicationId();
		} else if ( tagName.equalsIgnoreCase("login_url") ) {
			return getLoginURL();
		} else if ( tagName.equalsIgnoreCase("prefix_url") ) {
			return getPrefixURL();
		} else if ( tagName.equalsIgnoreCase("adt_id") ) {
			return getAdtId();
		} else if ( tagName.equalsIgnoreCase("canned_page_name") ) {
			return getCannedPageName();
		} else if ( tagName.equalsIgnoreCase("id")){
			return getId();
		}
		
		return null;
		
	}


	
	/**
	 * Boolean counterpart of getStringValue. The seven flag tags map to their fields, each boxed
	 * into a new Boolean on every call, and any other name, including null or empty, gives null
	 * rather than false.
	 */
	public Boolean getBooleanValue(String tagName) {
		if(tagName == null || tagName.length() == 0){
			return null;
		}
		if ( tagName.equalsIgnoreCase("use_canned_page") ) {
			return new Boolean(useCannedPage);
		} else if ( tagName.equalsIgnoreCase("set_up_cookies") ) {
			return new Boolean(setUpCookies);
		} else if ( tagName.equalsIgnoreCase("use_basic_auth") ) {
			return new Boolean(useBasicAuth);
		} else if ( tagName.equalsIgnoreCase("is_app_same_domain_as_web_aa") ) {
			return new Boolean(isAppSameDomainAsWebAA);
		} else if ( tagName.equalsIgnoreCase("is_app_target_on_top") ) {
			return new Boolean(isAppTargetOnTop);
		} else if ( tagName.equalsIgnoreCase("update_fields") ) {
			return new Boolean(updateFields);
		} else if(tagName.equalsIgnoreCase("show_logon_page")){
			return new Boolean(showLogonPage);
		
		} else {
			return null;
		}
		
		
	}
	/**
	 * Sets the flag named by tagName, matched case-insensitively against the same seven names that
	 * getBooleanValue accepts. A name that matches none of them raises ImsException with
	 * UNEXPECTED_WARNING instead of being ignored.
	 */
	public  void setBooleanValue(String tagName,boolean value)throws ImsException{
		
		 if ( tagName.equalsIgnoreCase("use_canned_page") )
			 useCannedPage = value;
        		
		 else  if ( tagName.equalsIgnoreCase("set_up_cookies") )
			 setUpCookies = value;
        		
		 else  if ( tagName.equalsIgnoreCase("use_basic_auth") )
			 useBasicAuth = value;
        		
		 else  if ( tagName.equalsIgnoreCase("is_app_same_domain_as_web_aa") )
			 isAppSameDomainAsWebAA = value;
        		
		 else  if ( tagName.equalsIgnoreCase("is_app_target_on_top") )
			 isAppTargetOnTop = value;
        		
		 else  if ( tagName.equalsIgnoreCase("update_fields") )
			 updateFields = value;
		 else if(tagName.equalsIgnoreCase("show_logon_page")){
			 showLogonPage = value;
		 }
		else {
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Unknown tag :" + tagName);
		}
	}
	
	/**
	 * Stores a String field by tag name. A null or empty name fails with BAD_INPUT_PARAMETERS
	 * before anything else happens. An unknown name fails with UNEXPECTED_WARNING after escaping,
	 * so no field changes.
	 */
	public  void setStringValue(String tagName, String value) throws ImsException{
		if(tagName == null || tagName.length() == 0){
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);
		}
		
        // The value goes through JspText.escapeHTML before it reaches any setter, so writes made
        // through tag names store the escaped text, while the plain setters store the value as
        // given.
        value = JspText.escapeHTML(value);

        if ( tagName.equalsIgnoreCase("auth_id") )
            setAuthSrvcId(value);

        else if ( tagName.equalsIgnoreCase("application_id") )
            setApplicationId(value);

        else if ( tagName.equalsIgnoreCase("login_url") )
            setLoginURL(value);

        else if ( tagName.equalsIgnoreCase("prefix_url") )
            setPrefixURL(value);
        else if ( tagName.equalsIgnoreCase("adt_id"))
        	setAdtId(value);
        else if(tagName.equalsIgnoreCase("canned_page_name"))
        	setCannedPageName(value);
        else if ( tagName.equalsIgnoreCase("id"))
        	setId(value);
        else {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING, "Unknown tag :" + tagName);
        }
		
	}
	
	
	/**
	 * Builds the complete web_aa_sso_site XML as one String. The root attributes other than
	 * is_deleted are fixed literals. String fields are concatenated as they are, so a null field
	 * appears as the text null; cannedPageName is the exception and becomes an empty element. Each
	 * boolean becomes 1 or 0: for example, useCannedPage true gives a use_canned_page element
	 * containing 1, which WebaaSsoSiteParser maps back to true.
	 */
	public String getXmlAttribute(){
		
		int isDeletedInt = isDeleted ? 1 : 0;
		
		String siteStr = "<web_aa_sso_site creation_timestamp=\"20050718T083925Z\"" + "\n" +
		"        entity_id=\"scp-id-current-ims-017b02c7-7f23-4ca6-878c-16f8082208d8\"" + "\n" +
		"        entity_type=\"scp_ims\" is_deleted=\"" + isDeletedInt + "\" update_timestamp=\"20050718T084826Z\"" + "\n" +
		"        origin=\"IMS\">" + "\n" +
		"        <storage_template_id_value_pair>" + "\n" +
		"            <id>" + id + "</id>" + "\n" +
		"            <value>" + "\n";
		
		siteStr += "                <site_info>" + "\n" +
        "                    <application_id>" + applicationId + "</application_id>" + "\n" +
        "                </site_info>" + "\n" +
        "                <extra_site_info>" + "\n" +
        "                    <login_url>" + loginURL + "</login_url>" + "\n" +
        "                    <prefix_url>" + prefixURL + "</prefix_url>" + "\n" +
        "                    <use_canned_page>" + (useCannedPage ? 1 : 0) + "</use_canned_page>" + "\n" +
        "                    <canned_page_name>" + (cannedPageName == null ? "" : cannedPageName) + "</canned_page_name>" + "\n" +
        "                    <set_up_cookies>" +  (setUpCookies ? 1 : 0) + "</set_up_cookies>" + "\n" +
        "                    <use_basic_auth>" + (useBasicAuth ? 1 : 0) + "</use_basic_auth>" + "\n" +
        "                    <is_app_same_domain_as_web_aa>" + (isAppSameDomainAsWebAA ? 1 : 0) + "</is_app_same_domain_as_web_aa>" + "\n" +
        "                    <is_app_target_on_top>" + (isAppTargetOnTop ? 1 : 0) + "</is_app_target_on_top>" + "\n" +
        "                    <show_logon_page>" + (showLogonPage ? 1 : 0) + "</show_logon_page>" + "\n" +
        "                    <update_fields>" + (updateFields ? 1 : 0) + "</update_fields>" + "\n" +
        "                </extra_site_info>" + "\n" +
        "                <sso_support>" + "\n" +
        "                    <simple_sso_support>" + "\n" +
        "                        <auth_info>" + "\n" +
        "                            <auth_id>" + authSrvcId + "</auth_id>" + "\n" +
        "                        </auth_info>" + "\n" +
        "                        <info_controls>" + "\n";
       
        // Each map entry becomes an info_ctrl_sig element that carries the key as its adit_id
        // attribute and holds that control's xPath. An entry whose FormElement is null still gets
        // an element, with empty content.
        if ( infoCtrlMap != null){
        	Iterator ctrlMap = infoCtrlMap.keySet().iterator();
        	
	        while(ctrlMap.hasNext()){
	        	String aditId = (String)ctrlMap.next();
	        	FormElement formElement = (FormElement)infoCtrlMap.get(aditId);
	        	String xpath = "";
	        	if ( formElement != null ){
	        		xpath = ((FormElement)infoCtrlMap.get(aditId)).getxPath();
	        	}
	        	siteStr += "<info_ctrl_sig adit_id=" + "\"" +aditId + "\">" + "\n" +
	        	xpath+
	        	"                            </info_ctrl_sig>" + "\n";
	        }
        }
       
        siteStr += "                        </info_controls>" + "\n" + 
        "                        <cmd_controls>" + "\n" + 
        "                            <confirm_ctrl_sig>" + "\n";
        
        // The confirm_ctrl_sig element is always written; it stays empty when there is no confirm
        // control or when its xPath is null.
        if ( confirmControl  != null && confirmControl.getxPath() != null){
        	siteStr += confirmControl.getxPath(); 
        }

        siteStr += "                            </confirm_ctrl_sig>" + "\n" +
        "                        </cmd_controls>" + "\n" + 
        "                        <adt_id>" + adtId + "</adt_id>" + "\n" +
        "                    </simple_sso_support>" + "\n" +
        "                </sso_support>" + "\n";

       
		siteStr += "            </value>" + "\n" +
               "        </storage_template_id_value_pair>" + "\n" +
               "    </web_aa_sso_site>";
		
		return siteStr;
	}
	
	public boolean isDeleted() {
		return isDeleted;
	}
	public void setDeleted(boolean deleted) {
		this.isDeleted = deleted;
	}
	public String getCannedPage() {
		return cannedPage;
	}
	public void setCannedPage(String cannedPageIn) {
		this.cannedPage = cannedPageIn;
	}
	public String getTestSignature() {
		return testSignature;
	}
	public void setTestSignature(String testSignatureIn) {
		this.testSignature = testSignatureIn;
	}
	public boolean isShowLogonPage() {
		return showLogonPage;
	}
	public void setShowLogonPage(boolean showLogonPage) {
		this.showLogonPage = showLogonPage;
	}
	
	
}
