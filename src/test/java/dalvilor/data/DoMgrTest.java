/*
 * Exercises the data store against its configured database. It covers identity and SOCI records
 * with their attributes, session rows and their clean-up, and a transaction that is rolled back.
 * Every key carries a per-run suffix so that rows left by earlier runs in the same database don't
 * collide. Each test borrows its data object from DoMgr and returns it in a finally block, and
 * DoMgr is rebuilt once before any test runs.
 */
package dalvilor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dalvilor.ims.auth.session.Session;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.data.SessionRdbDo;

import org.junit.BeforeClass;
import org.junit.Test;
import dalvilor.ims.result.ResultCode;

/**
 * The data store against the H2 database of ims.xml: DoMgr pools, ImsIdRdbDo and SessionRdbDo
 * on the schema, transactions.
 */
public class DoMgrTest {

    /**
     * Base 36 turns the millisecond clock into a short suffix, so runs started in different
     * milliseconds get different keys.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    @BeforeClass
    public static void init() throws Exception {
        // a data store left by another test of this JVM may point elsewhere
        if (DoMgr.getInstance() != null)
            DoMgr.getInstance().terminate();
        DoMgr.initialize();
    }

    @Test
    public void identitySociAndAttributes() throws Exception {
        DoMgr doMgr = DoMgr.getInstance();
        ImsIdRdbDo imsDo = (ImsIdRdbDo) doMgr.getDo(ImsDoType.IMSID);
        try {
            String imsId = "ims" + RUN, soci = "soci" + RUN;
            // Role 1 with no extra data; the SOCI id is bound to the new identity, and the next
            // two lookups check that binding in both directions.
            imsDo.addImsIdentity(imsId, 1, soci, null);
            assertEquals(imsId, imsDo.getImsIdentity(soci));
            assertEquals(soci, imsDo.getSidIds(imsId)[0]);
            // The second write to the same attribute replaces the first instead of adding a value,
            // so the read returns c2.
            imsDo.setSidAttribute(soci, "CSK", "c1", false);
            imsDo.setSidAttribute(soci, "CSK", "c2", false);
            assertEquals("c2", imsDo.getSidAttribute(soci, "CSK"));
            imsDo.addImsAttribute(imsId, "Enterprise Login", "user" + RUN, true);
            // The unique attribute is looked up with its value upper-cased and still finds the
            // identity.
            assertEquals(imsId, imsDo.getImsId("Enterprise Login", "USER" + RUN.toUpperCase(), false));
            // a non-unique attribute is found regardless of case
            imsDo.addImsAttribute(imsId, "Department", "Sales" + RUN, false);
            assertEquals(imsId, imsDo.getUsersFromImsAttribute("Department", "sales" + RUN, false, false, null, false)[0].getName());
            try {
                imsDo.getImsIdentity("nosuch" + RUN);
                fail();
            } catch (ImsDataStoreException e) {
                assertEquals(ResultCode.ENTRY_NOT_FOUND, e.getErrorCode());
            }
            try {
                // addImsIdentity above already bound this SOCI id, so binding it again is refused.
                imsDo.bindSidToImsIdentity(imsId, soci, null);
                fail();
            } catch (ImsDataStoreException e) {
                assertEquals(ResultCode.DUPLICATE_KEY, e.getErrorCode());   // duplicate key
            }
        } finally {
            // Returned even when an assertion fails, so the pool gets its object back for the
            // following tests.
            doMgr.returnDo(imsDo);
        }
    }

    @Test
    public void sessionStoredAndRemoved() throws Exception {
        DoMgr doMgr = DoMgr.getInstance();
        SessionRdbDo sessionDo = (SessionRdbDo) doMgr.getDo(ImsDoType.SESSION);
        try {
            String id = "sess" + RUN;
            Session session = new Session("ims" + RUN, "soci" + RUN, id, 2, "127.0.0.1", 1000L, 2000L);
            session.setSessionProperty("contract", "3.0");
            sessionDo.addSession(session);
            Session read = sessionDo.getSession(id);
            assertEquals("ims" + RUN, read.getImsId());
            assertEquals("3.0", read.getSessionProperty("contract"));
            assertTrue(sessionDo.getCurrentTime() > 0);
            // getSession touched it at the database time; a later cut-off removes it
            assertTrue(sessionDo.cleanSession(new java.util.Date(sessionDo.getCurrentTime() + 60000L)) >= 1);
            try {
                // Deleting the same id now reports ENTRY_NOT_FOUND, which proves the clean-up
                // removed the row.
                sessionDo.deleteSession(id);
                fail();
            } catch (ImsDataStoreException e) {
                assertEquals(ResultCode.ENTRY_NOT_FOUND, e.getErrorCode());
            }
        } finally {
            doMgr.returnDo(sessionDo);
        }
    }

    @Test
    public void rollbackUndoesTheTransaction() throws Exception {
        DoMgr doMgr = DoMgr.getInstance();
        TransactionContext txCtx = doMgr.createTransactionContext(ImsDoType.class);
        String imsId = "tx" + RUN;
        try {
            // The object is taken through the context, so its insert belongs to the transaction
            // that rollback undoes.
            ImsIdRdbDo imsDo = (ImsIdRdbDo) doMgr.getDo(ImsDoType.IMSID, txCtx);
            imsDo.addImsIdentity(imsId, 1, "txsoci" + RUN, null);
            txCtx.rollback();
        } finally {
            // Closed in finally so the context is released even if the insert throws before
            // rollback.
            txCtx.close();
        }
        // A fresh object outside the transaction must no longer find the rolled-back row.
        ImsIdRdbDo imsDo = (ImsIdRdbDo) doMgr.getDo(ImsDoType.IMSID);
        try {
            imsDo.getImsIdentity("txsoci" + RUN);
            fail();
        } catch (ImsDataStoreException e) {
            assertEquals(ResultCode.ENTRY_NOT_FOUND, e.getErrorCode());
        } finally {
            doMgr.returnDo(imsDo);
        }
    }
}
