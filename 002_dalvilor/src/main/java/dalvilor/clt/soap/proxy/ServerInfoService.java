/*
 * Factory contract for the ServerInfo port, giving its default address and a proxy bound to that
 * address or to a given URL.
 */
package dalvilor.clt.soap.proxy;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface ServerInfoService extends Service {
    public java.lang.String getDalvilorImsServiceServerInfoAddress();

    public ServerInfo getDalvilorImsServiceServerInfo() throws ServiceException;

    public ServerInfo getDalvilorImsServiceServerInfo(URL portAddress) throws ServiceException;
}
