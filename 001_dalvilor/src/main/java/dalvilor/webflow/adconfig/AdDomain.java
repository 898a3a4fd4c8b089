package dalvilor.webflow.adconfig;

import java.io.Serializable;

/**
 * Editable Active Directory domain settings. Setters for domain name, lookup user, password,
 * deleted and newDomain raise dirtyFlag. Server name, useServerName, forest name and entDirId
 * setters leave it unchanged.
 */
public class AdDomain implements Serializable {
    private String domainName;
    private String serverName;
    private boolean useServerName;
    private String lookupUser;
    private String lookupPassword;
    private String forestName;
    private String entDirId;
    private boolean dirtyFlag = false;
    private boolean deleted = false;
    private boolean newDomain = false;
    
    public AdDomain() {
    }

    /**
     * Copies every field, including the dirty, deleted and new flags. The server setters used here
     * do not touch dirtyFlag.
     */
    public AdDomain(AdDomain domain) {
        this.domainName = domain.getDomainName();
        this.lookupUser = domain.getLookupUser();
        this.lookupPassword = domain.getLookupPassword();
        this.dirtyFlag = domain.isDirtyFlag();
        this.deleted = domain.isDeleted();
        this.newDomain = domain.isNewDomain();
        this.entDirId = domain.getEntDirId();
        this.forestName = domain.getForestName();
        this.setServerName(domain.getServerName());
        this.setUseServerName(domain.getUseServerName());
    }

    /**
     * Constructors leave dirtyFlag false, and useServerName defaults to false.
     */
    public AdDomain(String domainNameIn, String lookupUserIn, String lookupPasswordIn) {
        domainName = domainNameIn;
        lookupUser = lookupUserIn;
        lookupPassword = lookupPasswordIn;
    }
    
    public AdDomain(String domainNameIn, String serverNameIn, boolean useServerNameIn, String lookupUserIn, String lookupPasswordIn) {
        domainName = domainNameIn;
        lookupUser = lookupUserIn;
        lookupPassword = lookupPasswordIn;
        this.serverName = serverNameIn;
        this.useServerName = useServerNameIn;
    }

    /**
     * Gets domain name
     * @return domain name
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * Sets domain name
     * @param domainNameIn domain name
     */
    public void setDomainName(String domainNameIn) {
        domainName = domainNameIn;
        dirtyFlag = true;
    }

    /**
     * Gets look up user.
     * Please note the user name may be in the format of Domain\\UserName
     * @return look up user, null if no user is configured
     */
    public String getLookupUser() {
        return lookupUser;
    }


    /**
     * Sets look up user
     * @param lookupUserIn look up user name which can be in the format of
     * UserName or Domain\\UserName
     */
    public void setLookupUser(String lookupUserIn) {
        lookupUser = lookupUserIn;
        dirtyFlag = true;
    }

    /**
     * Gets lookup passwords
     * @return lookup password
     */
    public String getLookupPassword() {
        return lookupPassword;
    }

    /**
     * Set look up password
     * @param lookupPasswordIn look up passwrd
     */
    public void setLookupPassword(String lookupPasswordIn) {
        lookupPassword = lookupPasswordIn;
        dirtyFlag = true;
    }

    public boolean isDirtyFlag() {
        return dirtyFlag;
    }

    /**
     * This is the only way to clear the flag once a tracking setter has raised it.
     */
    public void setDirtyFlag(boolean dirtyFlagIn) {
        dirtyFlag = dirtyFlagIn;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deletedIn) {
        deleted = deletedIn;
        dirtyFlag = true;
    }

    public String getForestName() {
        return forestName;
    }

    public void setForestName(String forestNameIn) {
        forestName = forestNameIn;
    }

    public boolean isNewDomain() {
        return newDomain;
    }

    public void setNewDomain(boolean newDomainIn) {
        newDomain = newDomainIn;
        dirtyFlag = true;
    }

    public String getEntDirId() {
        return entDirId;
    }

    public void setEntDirId(String entDirIdIn) {
        entDirId = entDirIdIn;
    }

    /**
     * Appends user name with domain name
     */
    public void appendDomainToLookupUser() {
        // A null user or null domain leaves the user unchanged.
        if ( lookupUser != null && domainName != null ) {
            if ( ( lookupUser.indexOf("\\") == -1 ) && (lookupUser.indexOf("@") == -1) ) {
                lookupUser = domainName + "\\" + lookupUser;
                dirtyFlag = true;
            }
        }
    }

    /**
     * Get server name
     * @return server name, null if server name is not config
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * Set server name
     * @param serverNameIn server name, null if server name is not config
     */
    public void setServerName(String serverNameIn) {
        this.serverName = serverNameIn;
    }

    /**
     * Get Use Server name
     * @return true if use server name, false otherwise
     */
    public boolean getUseServerName() {
        return useServerName;
    }

    /**
     * Set use server name
     * @param useServerNameIn true if use server name, false otherwise
     */
    public void setUseServerName(boolean useServerNameIn) {
        this.useServerName = useServerNameIn;
    }



}
