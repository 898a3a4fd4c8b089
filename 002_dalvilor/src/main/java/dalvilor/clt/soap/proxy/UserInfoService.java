/*
 * Declares the JAX-RPC service for user info: its endpoint address, plus factories returning a
 * UserInfo proxy for that address or a given URL.
 */
package dalvilor.clt.soap.proxy;

public interface UserInfoService extends javax.xml.rpc.Service {
    public java.lang.String getDalvilorImsServiceUserInfoAddress();

    public dalvilor.clt.soap.proxy.UserInfo getDalvilorImsServiceUserInfo() throws javax.xml.rpc.ServiceException;

    public dalvilor.clt.soap.proxy.UserInfo getDalvilorImsServiceUserInfo(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
