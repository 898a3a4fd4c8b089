/*
 * Runs one pass of CleanUp.main against the configured IMS database and checks its two effects.
 * The test first creates an identity whose active password expired a minute ago. It then opens two
 * sessions for that identity and backdates one of them. After the run it checks that the password
 * is inactive, that the server session count fell by exactly one and that the other session still
 * validates. The finally block deletes the identity and returns the data object even when an
 * assertion fails.
 */
package dalvilor.ims.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import dalvilor.data.DoMgr;
import dalvilor.ims.auth.session.SessionManager;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.events.ImsStateMBean;

import java.net.InetAddress;
import java.util.Date;

import org.junit.Test;

/**
 * CleanUp.main against the IMS database (settings: -Dims.configFile).
 */
public class CleanUpTest {

    @Test
    public void cleanUpDeactivatesExpiredPasswordAndEvictsIdleSession() throws Exception {
        DoMgr.initialize();
        ImsIdRdbDo imsIdDo = (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
        // The millisecond suffix keeps the identity unique between runs, so addImsIdentity does
        // not collide with a row left by an earlier run.
        String imsId = "cleanup" + System.currentTimeMillis();
        InetAddress ip = InetAddress.getByName("127.0.0.1");
        try {
            imsIdDo.addImsIdentity(imsId, Role.getInstance().getRoleId("User"));
            imsIdDo.setPasswordStatus(imsId, true);
            imsIdDo.setPasswordExpiryDate(imsId, new Date(System.currentTimeMillis() - 60000L));

            SessionManager sessions = SessionManager.getInstance();
            String idleKey = sessions.initiateSession(imsId, "", ip, 1);
            String activeKey = sessions.initiateSession(imsId, "", ip, 1);
            // last used 11 hours ago: longer than the 600-minute inactivity timeout
            sessions.validate(idleKey, ip).setTouchTime(System.currentTimeMillis() - 11L * 3600000L);

            // The count is read just before the run, so the check is relative and other sessions
            // already on the server do not upset the expected difference of one.
            long before = new ImsStateMBean().getNumServerSession();

            CleanUp.main(new String[0]);

            assertFalse(imsIdDo.isPasswordActive(imsId));
            // the idle session is evicted and counted off, the active one stays
            assertEquals(before - 1, new ImsStateMBean().getNumServerSession());
            assertNotNull(sessions.validate(activeKey, ip));
        } finally {
            imsIdDo.deleteImsIdentity(imsId);
            DoMgr.getInstance().returnDo(imsIdDo);
        }
    }
}
