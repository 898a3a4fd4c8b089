/*
 * Starts a GreenMail SMTP server on localhost before each test and stops it afterwards, then
 * checks what MailUtils delivers to it. Port 0 lets the server pick a free port, which the send
 * test hands to MailUtils.
 */
package dalvilor.util;

import javax.mail.internet.MimeMessage;

import junit.framework.TestCase;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

/**
 * MailUtils delivers mail over SMTP to the server that ims.xml names (localhost), here a
 * GreenMail server on a free port.
 */
public class MailUtilsTest extends TestCase {

	private GreenMail smtp;

	protected void setUp() {
		smtp = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
	}

	protected void tearDown() {
		smtp.stop();
	}

	public void testSendMailToTheConfiguredServer() throws Exception {
		MailUtils mail = new MailUtils();
		// Only the port is set here; the host and the sender come from the settings.
		mail.setSmtpPort(smtp.getSmtp().getPort());
		mail.sendMail("user@localhost", "Hello", "The body");

		// Waits up to 5000 ms for exactly one message to arrive.
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage received = smtp.getReceivedMessages()[0];
		assertEquals("Hello", received.getSubject());
		// the sender comes from the settings (dalvilor.mail.smtp.fromAddress)
		assertEquals("helpdesk@localhost", received.getFrom()[0].toString());
		assertEquals("user@localhost", received.getAllRecipients()[0].toString());
	}

	public void testMissingRecipientIsRejectedBeforeSending() {
		try {
			// The empty first argument is refused with BAD_INPUT_PARAMETERS, and the server must
			// then hold no message.
			new MailUtils().sendMail("", "from@localhost", "s", "body");
			fail();
		} catch (ImsException e) {
			assertEquals(ResultCode.BAD_INPUT_PARAMETERS, e.getErrorCode());
		}
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
