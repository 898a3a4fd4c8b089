package dalvilor.data;

import dalvilor.ims.events.ImsStateNotificationSupport;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.pool.ObjectPool;

/**
 * DoMgr is responsible for managing index of Data Objects
 * by type and pooling Data Objects.
 *
 * The singleton instance reads the DoTypes class names ("ds.do_types")
 * and the data source ids ("ds.ids") from the configuration and
 * creates the RDB and LDAP Data Object pools for each of them.
 *
 * Each DoTypes class has a set of public static DoType fields; those
 * whose name contains "Rdb" or "Ldap" are pooled by the matching factory.
 */
public final class DoMgr
{
    /**
     * Set only by initialize and cleared by terminate, so getInstance returns null outside that
     * window.
     */
    private static DoMgr singleton;
    /**
     * Assigned in the constructor, so logging works only once an instance has been built.
     */
    private static Logger logger;

    /**
     * Maps a DoTypes class name to its RdbConnectionManager. Lookups use Class.getName(), so the
     * configured names must be fully qualified.
     */
    private HashMap rdbConnMgrs;
    /**
     * Maps a DoType instance to its ObjectPool. On a duplicate key, a pool added later replaces
     * the earlier one.
     */
    private HashMap doPools;
    private RdbDoPoolFactory rdbDoPoolFactory;
    private LdapDoPoolFactory ldapDoPoolFactory;
    
    /**
     * Loaded here so that a misspelled default class makes construction fail.
     */
    private Class defaultDoTypesClass;

    private DoMgr() throws Exception
    {
        logger = Logger.getLogger(this.getClass().getName());

        // Acquire a list of Class Names from the configuration manager
        Configurator config = ConfiguratorManager.getInstance();
        String[] doTypesClassNames = config.getConfigKeyValues( "ds.do_types" );
        String[] dsIds = config.getConfigKeyValues( "ds.ids" );
        String defaultDoTypesClassname = config.getConfigKeyValue("ds.do_types.default");
        // Both lists must be present and non-empty, or construction fails.
        if ((doTypesClassNames != null && doTypesClassNames.length != 0) &&
            (dsIds != null && dsIds.length != 0))
        {
            // Without an explicit default, the first configured DoTypes class is used.
            if (defaultDoTypesClassname == null)
                defaultDoTypesClassname = doTypesClassNames[0];
            
            defaultDoTypesClass = Class.forName(defaultDoTypesClassname);
            
            // Initialize the hash maps
            rdbConnMgrs = new HashMap(7);
            doPools = new HashMap(19);

            // Initialize the pool factories
            rdbDoPoolFactory = new RdbDoPoolFactory();
            ldapDoPoolFactory = new LdapDoPoolFactory();

            // For each class name, get names for the static fields.
            for( int i = 0; i < doTypesClassNames.length; i++ )
            {
                String doTypesClassname = doTypesClassNames[ i ];
                String dsId = null;
                
                // "ds.do_types" and "ds.ids" are parallel lists matched by index. Extra ids are
                // ignored, and a missing id aborts startup.
                try
                {
                    dsId = dsIds[ i ];
                }
                catch ( ArrayIndexOutOfBoundsException e )
                {
                    throw new Exception( "Config parameter '" + doTypesClassname + "' has no corresponding 'ds.id'" );
                }
                
                Vector rdbDoTypes = getRdbDoTypes( doTypesClassname );
                Vector ldapDoTypes = getLdapDoTypes( doTypesClassname );

                // RDB pools are added before LDAP pools, so if both return the same DoType, the
                // LDAP pool wins.
                HashMap newDoPools = rdbDoPoolFactory.createDoPools( dsId, rdbDoTypes );    // Create or attach to an existing connection pool for each database
                if (newDoPools != null)
                {
                    doPools.putAll( newDoPools );
                }

                newDoPools = ldapDoPoolFactory.createDoPools ( dsId, ldapDoTypes ); // Create or attach to an existing connection pool for each database
                if (newDoPools != null)
                {
                    doPools.putAll( newDoPools );
                }

                // Classes that share a dsId get the same manager, each indexed under its own class
                // name.
                RdbConnectionManager rdbConnMgr = rdbDoPoolFactory.getConnectionMgr( dsId );  // Retrieves one connection manager for each dataSource (even if shared)
                addRdbConnectionMgr( rdbConnMgr, doTypesClassname );                          // Index the connection manager by do types class name
            }
        }
        else
        {
            throw new Exception( "Can't find data source properties.  Check config file setting." );
        }
    }

	/**
	* Initializes the singleton DoMgr.
	*/
    public static synchronized void initialize() throws DataStoreException
    {
        // Repeated calls do nothing. If construction fails, singleton stays null, so a later call
        // tries again.
        if( singleton == null )
        {
            try
            {
                singleton = new DoMgr();
            }
            catch( Exception e )
            {
                throw new DataStoreException( e );
            }
        }
    }

	/**
	* Shuts down the DoMgr, closing all Data Object pools and pool factories.
	*/
    public synchronized void terminate()
    {
        // Each pool is closed on its own so that one failure does not stop the rest. Pools are
        // closed before their factories.
        Iterator itr = doPools.values().iterator();

        while (itr.hasNext())
        {
            ObjectPool doPool = (ObjectPool) itr.next();
            try
            {
                doPool.close();
            }
            catch( Exception e )
            {
                // nothing to do here, close the next one
                logger.log(Level.WARNING, "While closing DO. Ignored.", e);
            }
        }

        if (rdbDoPoolFactory != null)
        rdbDoPoolFactory.close();

        if (ldapDoPoolFactory != null)
            ldapDoPoolFactory.close();
        
        singleton = null;
    }

    public static DoMgr getInstance()
    {
        return singleton;
    }

    /**
     * Acquire a BaseDo object with the specified doType.
     * Only valid for doTypes that do not participate in a transaction.
     */
    public BaseDo getDo( DoType doType ) throws DataStoreException {
        // Lookup is by the DoType instance itself.
        ObjectPool doPool = (ObjectPool)doPools.get( doType );

        if( doPool != null ) {
            try {
                // commons-pool throws NoSuchElementException when the pool is exhausted; that case
                // is reported separately below.
                BaseDo baseDo = (BaseDo)doPool.borrowObject();

                // Each RDB object gets a fresh connection from the manager of its DoType's class.
                // That class name must match a configured "ds.do_types" entry.
                if( baseDo instanceof BaseRdbDo ) {
                    try {
                        attachRdbConnection( (BaseRdbDo)baseDo );
                    } catch( Exception e ) {
                        doPool.invalidateObject( baseDo );
                        throw e;
                    }
                }

                // Counted only after a successful borrow. returnDoForced undoes the count.
                DoMBean.incrementConnectionsUsed();
                return baseDo;
            } catch( NoSuchElementException e ) {
                DoMBean.incrementDbErrorCount();
                ImsStateNotificationSupport.notifyDatabaseConnectFail( "Out of connections" );
                throw new DataStoreException( "No DB connections available.", e );
            } catch( Exception e ) {
                e.printStackTrace();
                DoMBean.incrementDbErrorCount();
                ImsStateNotificationSupport.notifyDatabaseConnectFail( "Unexpected exception" );
                throw new DataStoreException( "Unexpected exception in DoMgr.getDo().", e );
            }
        } else {
            DoMBean.incrementDbErrorCount();
            ImsStateNotificationSupport.notifyDatabaseConnectFail( "Type " + doType + " not found" );
            throw new DataStoreException( "DO for DoType " + doType + " not found!" );
        }
    }


    
    /**
     * Return a data object back to the connection pool manager for disposition.
     */
    public void returnDo( BaseDo dataObj ) {
        // ONLY return if not associated with a TX context and
        // it has an associated connection ...
        if (dataObj != null && dataObj instanceof BaseRdbDo) {
            // An RDB object bound to a transaction context, or one with no connection, is not
            // returned here; only returnDoForced puts it back. Null and non-RDB objects go
            // straight through.
            BaseRdbDo rdbDo = (BaseRdbDo)dataObj;

            if(rdbDo.hasTxCtx() || rdbDo.getConnection() == null )
                return;
        }

        returnDoForced( dataObj );
    }


    
    void returnDoForced( BaseDo dataObj )
    {
        // Null or inactive objects are ignored, and the usage counter is left unchanged.
        if( dataObj != null && dataObj.isActivated() )
        {
            try
            {
                // Errors are only logged, so callers can return objects from finally blocks
                // without new exceptions.
                ObjectPool doPool = findPool( dataObj );
                doPool.returnObject( dataObj );
                DoMBean.decrementConnectionsUsed();
            }
            catch( Exception e )
            {
                logger.log(Level.WARNING, "While returning DO to pool. Ignored.", e);
            }
        }
    }


    
    private void attachRdbConnection( BaseRdbDo rdbDo )
    throws SQLException {
        RdbConnectionManager rdbConnMgr = getRdbConnectionMgr( rdbDo.getType().getClass() );
        rdbDo.attachConnection( rdbConnMgr.getConnection() );
    }




    /**
     * Acquire a BaseDo object with the specified doType and associate with given TransactionContext.
     * Only valid for doTypes which use a common transaction.
     */
    public BaseRdbDo getDo( DoType doType, TransactionContext txCtx )
    throws DataStoreException
    {
        // Unlike getDo(DoType), no connection is attached here. The object is handed to txCtx
        // instead.
        ObjectPool doPool = ( ObjectPool ) doPools.get( doType );

        if( doPool != null )
        {
            try
            {
                // A non-RDB type fails this cast and is reported as an unexpected exception.
                BaseRdbDo baseDo = ( BaseRdbDo )doPool.borrowObject();
                try
                {
                    txCtx.addDo( baseDo );
                }
                catch( Exception e )
                {
                    doPool.invalidateObject( baseDo );
                    throw e;
                }

                DoMBean.incrementConnectionsUsed();
                return baseDo;
            }
            catch( NoSuchElementException e )
            {
                DoMBean.incrementDbErrorCount();
                ImsStateNotificationSupport.notifyDatabaseConnectFail( "Out of connections" );
                logger.log(Level.WARNING, "Timeout while waiting for DB connection.");
                throw new DataStoreException("No DB connections available.", e);
            }
            catch( Exception e )
            {
                DoMBean.incrementDbErrorCount();
                ImsStateNotificationSupport.notifyDatabaseConnectFail( "Unexpected exception" );
                throw new DataStoreException( e );
            }
        }
        else
        {
            DoMBean.incrementDbErrorCount();
            ImsStateNotificationSupport.notifyDatabaseConnectFail( "Type " + doType + " not found" );
            throw new DataStoreException( "DO for DoType " + doType + " not found!" );
        }
    }


    
    /**
     * Create and initialize a TransactionContext object. Must be subsequently associated with one or more data objects.
     */
    public TransactionContext createTransactionContext( Class doTypeClass )
    {
        // The manager passed in is null when doTypeClass is not a configured DoTypes class.
        return new TransactionContext( doTypeClass, this, getRdbConnectionMgr( doTypeClass ) );
    }

    
    /**
     * Using introspection, this method retrieves the fully qualified class name for
     * all RDB DoTypes defined in a DoTypes class.
     */
    Vector getRdbDoTypes( String doTypesClassname )
    throws Exception
    {
        return getDoTypes( doTypesClassname, "Rdb" );
    }
    
    /**
     * Using introspection, this method retrieves the fully qualified class name for
     * all LDAP DoTypes defined in a DoTypes class.
     */
    Vector getLdapDoTypes( String doTypesClassname )
    throws Exception
    {
        return getDoTypes( doTypesClassname, "Ldap" );
    }
    


    /**
     * Using reflection API, this method retrieves the fully qualified class name for
     * all DoType fields whose name contains substring "dsType".
     *
     * @param doTypesClassname The name of a class containing public static DoType fields.
     */
    private Vector getDoTypes( String doTypesClassname, String dsType )
        throws Exception
    {
        Class doTypesClass = Class.forName( doTypesClassname );
        Field[] doTypes = doTypesClass.getDeclaredFields();
        // Each match is qualified with the package of the DoTypes class. Example: a value named
        // "AppRdbDo" in DoTypes class p.MyTypes gives "p.AppRdbDo".
        String pkgName = doTypesClass.getPackage().getName();
        Vector doNames = new Vector( 17 );

        for( int i = 0; i < doTypes.length; i++ )
        {
            Field doType = doTypes[ i ];
            int modifiers = doType.getModifiers();

            // Only public static fields are read; get(null) needs a static field.
            if( Modifier.isPublic( modifiers ) && Modifier.isStatic( modifiers ) )
            {
                String doName = doType.get( null ).toString();

                // The filter is a case-sensitive substring match on the value's toString. A name
                // containing both "Rdb" and "Ldap" lands in both lists.
                if( doName.indexOf( dsType ) != -1 )
                {
                    doName = pkgName + "." + doName;
                    doNames.add( doName );
                }
            }
        }

        return doNames;
    }


    private void addRdbConnectionMgr( RdbConnectionManager rdbConnMgr, String doTypesClassname )
    {
        rdbConnMgrs.put( doTypesClassname, rdbConnMgr );
    }


    /**
     * Returns null for a class that was not configured.
     */
    private RdbConnectionManager getRdbConnectionMgr( Class doTypesClass )
    {
        return ( RdbConnectionManager )rdbConnMgrs.get( doTypesClass.getName() );
    }


    private ObjectPool findPool( BaseDo dataObj )
    {
        return ( ObjectPool )doPools.get( dataObj.getType() );
    }


    public int getPoolSize( Class doTypesClass )
    {
        RdbConnectionManager connMgr = getRdbConnectionMgr( doTypesClass );
        // Throws NullPointerException if doTypesClass was not configured.
        return connMgr.getNumConnAvailable();
    }

    //
    // A service method to allow access to data sources.
    //
    public DataSource getDataSource( Class doTypeClass )
    {
        RdbConnectionManager connManager = getRdbConnectionMgr( doTypeClass );
        // Same precondition as getPoolSize: the class must be a configured DoTypes class.
        return connManager.getDataSource();
    }
    
}
