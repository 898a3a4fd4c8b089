/*
 * Runs one synchronization with the /ims address pointed at a local port and checks the outcome
 * through the messages of AanySyncListener's logger and through the Quartz trigger. A failed run
 * should be retried on the short interval until the retry limit, and the trigger should then fire
 * on the long interval. The test polls the captured log until the limit message appears and only
 * then reads the trigger. The finally block undoes the logger hook and the scheduler, and resets
 * the loaders of the caches, which are static state shared with every other test in the JVM.
 */
package dalvilor.accessanywhere.synchronizer;

import dalvilor.accessanywhere.util.AanyProperties;
import dalvilor.ims.accountinfo.application.ApplicationCache;
import dalvilor.ims.accountinfo.application.ApplicationDbLoader;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.accountinfo.authservice.AuthServiceDbLoader;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryCache;
import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectoryDbLoader;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataItemTemplateDbLoader;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateCache;
import dalvilor.ims.accountinfo.templates.AccountDataTemplateDbLoader;
import dalvilor.ims.accountinfo.templates.StorageTemplateCache;
import dalvilor.ims.accountinfo.templates.StorageTemplateDbLoader;
import dalvilor.ims.policies.definition.PolicyDefinitionDbLoader;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.management.PolicyMgmntRuleDbLoader;
import dalvilor.ims.policies.management.PolicyMgmntRulesCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.TestCase;

import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * With /ims unreachable (nothing listens on 127.0.0.1:27092) the synchronizer retries until
 * SYNC_NUM_RETRIES failures, logs "Retry count exceeded" and goes back to its regular interval.
 */
public class AanySyncControllerTest extends TestCase {

    public void testRetriesUntilTheLimitThenTheRegularInterval() throws Exception {
        AanyProperties props = AanyProperties.getInstance();
        props.setProperty("IMS_SERVER_HOSTNAME", "127.0.0.1");
        props.setProperty("IMS_SERVER_SSL_PORT", "27092");
        // Three allowed failures with a 1 s retry interval keep the whole sequence to a few
        // seconds, well inside the 40 s wait below.
        props.setProperty("SYNC_NUM_RETRIES", "3");
        props.setProperty("SYNC_RETRY_INTERVAL_IN_SEC", "1");
        // 3600 s is 3,600,000 ms, so the final check that the next fire time lies more than
        // 3,000,000 ms ahead passes on the regular interval with 600 s to spare, while a 1 s retry
        // trigger could never meet it.
        props.setProperty("SYNC_REPEAT_INTERVAL_IN_SEC", "3600");
        // Synchronized because publish may run on a different thread from the one polling this
        // list in the wait loop.
        final List messages = Collections.synchronizedList(new ArrayList());
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                // Only the raw message text is kept, unformatted, so the assertions compare exact
                // strings and list positions.
                messages.add(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        // Only this logger's records are captured, so list positions count listener messages
        // alone.
        Logger listenerLog = Logger.getLogger(AanySyncListener.class.getName());
        listenerLog.addHandler(handler);
        Scheduler scheduler = new StdSchedulerFactory().getScheduler();
        try {
            AanySyncController.synchronizeForAccessAnywhere(false);
            // The wait is bounded at 40 s, and each failing check prints the messages seen so far
            // for diagnosis.
            long end = System.currentTimeMillis() + 40000L;
            while (!messages.contains("Retry count exceeded")) {
                assertTrue(messages.toString(), System.currentTimeMillis() < end);
                Thread.sleep(200L);
            }
            // failures 1 and 2 scheduled a retry, the 3rd went back to the regular interval
            assertEquals(messages.toString(), 2, messages.indexOf("Retry count exceeded"));
            // The second listener message must name the 1 s interval taken from
            // SYNC_RETRY_INTERVAL_IN_SEC.
            assertEquals("Scheduled retry after 1 secs", messages.get(1));
            Trigger next = scheduler.getTrigger(AanySyncScheduler.TRIGGER_NAME, AanySyncScheduler.TRIGGER_GROUP);
            assertTrue(next.getNextFireTime().getTime() > System.currentTimeMillis() + 3000000L);
        } finally {
            // The handler is removed first so that anything logged during shutdown or by later
            // tests stays out of this list.
            listenerLog.removeHandler(handler);
            scheduler.shutdown();
            // the other tests of this JVM read the caches from the database, as before the sync
            PolicyDefinitionsCache.setDefinitionLoader(new PolicyDefinitionDbLoader());
            PolicyMgmntRulesCache.setMgmntRuleLoader(new PolicyMgmntRuleDbLoader());
            StorageTemplateCache.setTemplateLoader(new StorageTemplateDbLoader());
            AccountDataItemTemplateCache.setTemplateLoader(new AccountDataItemTemplateDbLoader());
            AccountDataTemplateCache.setTemplateLoader(new AccountDataTemplateDbLoader());
            ApplicationCache.setServiceLoader(new ApplicationDbLoader());
            AuthServiceCache.setServiceLoader(new AuthServiceDbLoader());
            EnterpriseDirectoryCache.setUrLoader(new EnterpriseDirectoryDbLoader());
        }
    }
}
