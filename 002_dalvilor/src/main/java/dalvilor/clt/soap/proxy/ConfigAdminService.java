/*
 * Locator contract for ConfigAdmin stubs; SoapClient calls the URL-taking getter by reflection,
 * matching it by name and its single URL parameter.
 */
package dalvilor.clt.soap.proxy;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface ConfigAdminService extends Service
{
    String getDalvilorImsServiceConfigAdminAddress();
    public ConfigAdmin getDalvilorImsServiceConfigAdmin() throws ServiceException;
    public ConfigAdmin getDalvilorImsServiceConfigAdmin( java.net.URL portAddress )
        throws ServiceException;
}
