/*
 * Writes user-service activity rows through ActivityLogger and reads them back, together with the
 * table info, through the LOG data object. The first test logs a row, restarts the logger with
 * terminate and logs a second row. It then checks that the table info passes its integrity check,
 * that its hash changed, and that both rows carry distinct, non-empty hashes. The second test
 * checks that an IPv6 address stays in the form Session formats it. Each test uses a fresh GUID as
 * the identity, so only its own rows come back.
 */
package dalvilor.ims.log;

import dalvilor.data.DoMgr;
import dalvilor.ims.auth.session.Session;
import dalvilor.ims.log.dto.LogTableInfo;
import dalvilor.ims.log.logger.BaseImsLogger;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.LogInfo;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.GuidGen;

import java.net.InetAddress;
import java.util.Date;

import junit.framework.TestCase;

/**
 * In-process: ActivityLogger signs and chains the IMSLOGUserService rows, and a restart resumes
 * the chain from IMSLOGTableInfo.
 */
public class ActivityLoggerTest extends TestCase {

    /**
     * Static, so DoMgr is initialized only once for the class even though TestCase calls setUp
     * before every test method.
     */
    private static boolean dataStoreReady = false;

    protected void setUp() throws Exception {
        if (!dataStoreReady) {
            DoMgr.initialize();
            dataStoreReady = true;
        }
    }

    public void testRowsAreSignedChainedAndResumedAfterARestart() throws Exception {
        String imsId = GuidGen.getGuid();
        ActivityLogger.getInstance().logUserService(imsId, "NA", "127a0a0a1", EventCode.LOGIN_BY_PASSCODE, 0);
        // Snapshot of the table info after the first row, whose hash is compared with the one
        // after the restart.
        LogTableInfo before = tableInfo();

        // a restart checks the table info's integrity and continues the chain
        ActivityLogger.terminate();
        ActivityLogger.getInstance().logUserService(imsId, "NA", "127a0a0a1", EventCode.TERMINATE_SESSION,
                ResultCode.INVALID_SESSION);
        LogTableInfo after = tableInfo();
        assertTrue(after.checkIntegrity());
        assertFalse(before.getLhash().equals(after.getLhash()));

        LogInfo[] rows = rows(imsId);
        assertEquals(2, rows.length);
        assertEquals(EventCode.LOGIN_BY_PASSCODE, rows[0].getEventCode());
        // The address logged as 127a0a0a1 reads back as 127.0.0.1.
        assertEquals("127.0.0.1", rows[0].getClientIpAddr());
        assertEquals(ResultCode.INVALID_SESSION, rows[1].getResultCode());
        assertTrue(rows[0].getLogHash().length() > 0);
        assertFalse(rows[0].getLogHash().equals(rows[1].getLogHash()));
    }

    public void testIpv6AddressIsLoggedUnchanged() throws Exception {
        String imsId = GuidGen.getGuid();
        String ip = Session.formatIpAddressString(InetAddress.getByName("fe80::a"));
        ActivityLogger.getInstance().logUserService(imsId, "NA", ip, EventCode.LOGIN_BY_PASSCODE, 0);
        assertEquals("fe80:0:0:0:0:0:0:a", rows(imsId)[0].getClientIpAddr());
    }

    private LogTableInfo tableInfo() throws Exception {
        LogRdbDo logDo = (LogRdbDo) DoMgr.getInstance().getDo(LogDoType.LOG);
        try {
            return logDo.getLogTableInfo(BaseImsLogger.getServerId(), "IMSLOGUserService");
        } finally {
            DoMgr.getInstance().returnDo(logDo);
        }
    }

    private LogInfo[] rows(String imsId) throws Exception {
        LogRdbDo logDo = (LogRdbDo) DoMgr.getInstance().getDo(LogDoType.LOG);
        try {
            // No start date and an end two seconds ahead cover the rows just written, in logging
            // order.
            return logDo.getUserService(imsId, null, null, new Date(System.currentTimeMillis() + 2000));
        } finally {
            DoMgr.getInstance().returnDo(logDo);
        }
    }
}
