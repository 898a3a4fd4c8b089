/*
 * Remote interface for reading, writing and deleting configuration keys, where every call takes
 * the session id first. Methods ending in 2 add a configStore argument, Lang variants add a
 * language, and the plural forms carry String[] values or return a ResultStringList. Reads come
 * back as ResultMessage or ResultStringList wrappers, while writes, deletes and flag calls return
 * a plain int.
 */
package dalvilor.clt.soap.proxy;

import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.clt.soap.type.ResultStringList;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ConfigAdmin extends Remote
{
    ResultMessage getConfigStore(
        java.lang.String sessionId
    ) throws RemoteException;

    ResultMessage getConfigKeyValue(
        java.lang.String sessionId,
        java.lang.String key
    ) throws RemoteException;

    /**
     * Each read, delete and isKeyMultiValue variant ending in 2 appends configStore as the last
     * argument.
     */
    ResultMessage getConfigKeyValue2(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String configStore
    ) throws RemoteException;

    ResultStringList getConfigKeyValues(
        java.lang.String sessionId,
        java.lang.String key
    ) throws RemoteException;

    ResultStringList getConfigKeyValues2(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String configStore
    ) throws RemoteException;

    ResultMessage getConfigKeyLanguage(
        java.lang.String sessionId,
        java.lang.String key
    ) throws RemoteException;

    ResultMessage getConfigKeyLanguage2(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String configStore
    ) throws RemoteException;

    int setConfigKeyValue(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String value
    ) throws RemoteException;

    /**
     * Here configStore follows value, and both are Strings, so swapping them still compiles; in
     * setConfigKeyValues2, configStore comes before the values array instead.
     */
    int setConfigKeyValue2(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String value,
        java.lang.String configStore
    ) throws RemoteException;

    int setConfigKeyValueLang(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String value,
        java.lang.String language
    ) throws RemoteException;

    /**
     * The argument order is key, value, configStore, language; the plural Lang2 form puts
     * configStore before the values array.
     */
    int setConfigKeyValueLang2(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String value,
        java.lang.String configStore,
        java.lang.String language
    ) throws RemoteException;

    int setConfigKeyValues(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String[] values
    ) throws RemoteException;

    int setConfigKeyValues2(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String configStore,
        java.lang.String[] values
    ) throws RemoteException;

    int setConfigKeyValuesLang(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String[] values,
        java.lang.String language
    ) throws RemoteException;

    int setConfigKeyValuesLang2(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String configStore,
        java.lang.String[] values,
        java.lang.String language
    ) throws RemoteException;

    int deleteConfigKey(
        java.lang.String sessionId,
        java.lang.String key
    ) throws RemoteException;

    int deleteConfigKey2(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String configStore
    ) throws RemoteException;

    ResultStringList getAllConfigKeys(
        java.lang.String sessionId
    ) throws RemoteException;

    ResultStringList getAllConfigKeys2(
        java.lang.String sessionId,
        java.lang.String configStore
    ) throws RemoteException;

    /**
     * Unlike the key listings, this has no configStore variant.
     */
    ResultStringList getAllConfigSubSections(
        java.lang.String sessionId
    ) throws RemoteException;

    /**
     * Answers with an int, not a boolean, so callers have to interpret the code themselves.
     */
    int isKeyMultiValue(
        java.lang.String sessionId,
        java.lang.String key
    ) throws RemoteException;

    int isKeyMultiValue2(
        java.lang.String sessionId,
        java.lang.String key,
        java.lang.String configStore
    ) throws RemoteException;

    /**
     * The cached-update calls take only the session id, with no key or configStore.
     */
    int setCachedUpdateFlag(
        java.lang.String sessionId,
        boolean enable
    ) throws RemoteException;

    int getCachedUpdateFlag(
        java.lang.String sessionId
    ) throws RemoteException;

    int flushAllUpdates(
        java.lang.String sessionId
    ) throws RemoteException;
}
