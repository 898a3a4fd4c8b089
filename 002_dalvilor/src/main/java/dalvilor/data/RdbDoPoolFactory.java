package dalvilor.data;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * Creates one pool of relational Data Objects per class name, keyed by the DoType that the
 * objects report, and one RdbConnectionManager per data source id. A data object is built
 * with its constructor (String schemaName), the schema being ds.&lt;id&gt;.rdb.schema.
 */
public class RdbDoPoolFactory
{
    private static Logger logger = Logger.getLogger(RdbDoPoolFactory.class.getName());

    /** data source id to RdbConnectionManager */
    private HashMap connMgrs = new HashMap(7);

    public HashMap createDoPools(String dsId, Vector classNames) throws Exception
    {
        RdbConnectionManager connMgr = getConnectionMgr(dsId);
        if (connMgr == null) {
            connMgr = new RdbConnectionManager(dsId);
            connMgrs.put(dsId, connMgr);
        }

        HashMap pools = new HashMap(classNames.size() * 2 + 1);
        for (int i = 0; i < classNames.size(); i++) {
            String className = (String) classNames.get(i);
            Class doClass;
            try {
                doClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                // A DoType may name a data object this installation does not have.
                logger.log(Level.FINE, "Data object class " + className + " not available; no pool.");
                continue;
            }
            RdbDoFactory factory = new RdbDoFactory(doClass, connMgr.getSchemaName());
            ObjectPool pool = new GenericObjectPool(factory);
            // The type instance is the pool key, so one object is built to learn it.
            BaseRdbDo sample = (BaseRdbDo) pool.borrowObject();
            DoType type = sample.getType();
            pool.returnObject(sample);
            pools.put(type, pool);
        }
        return pools;
    }

    public RdbConnectionManager getConnectionMgr(String dsId)
    {
        return (RdbConnectionManager) connMgrs.get(dsId);
    }

    public void close()
    {
        Iterator itr = connMgrs.values().iterator();
        while (itr.hasNext()) {
            ((RdbConnectionManager) itr.next()).close();
        }
        connMgrs.clear();
    }

    /**
     * Builds, activates and passivates the data objects of one class.
     */
    private static class RdbDoFactory extends BasePoolableObjectFactory
    {
        private Constructor constructor;
        private String schemaName;

        RdbDoFactory(Class doClass, String schemaName) throws NoSuchMethodException
        {
            this.constructor = doClass.getConstructor(new Class[] { String.class });
            this.schemaName = schemaName;
        }

        public Object makeObject() throws Exception
        {
            return constructor.newInstance(new Object[] { schemaName });
        }

        public void activateObject(Object obj)
        {
            ((BaseRdbDo) obj).setActivated(true);
        }

        public void passivateObject(Object obj)
        {
            BaseRdbDo rdbDo = (BaseRdbDo) obj;
            rdbDo.detachConnection();
            rdbDo.setTxCtx(null);
            rdbDo.setActivated(false);
        }
    }
}
