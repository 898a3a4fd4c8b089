package dalvilor.ims.result;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;

import junit.framework.TestCase;

/**
 * The code tables give a code's name and text, and every code is unique.
 */
public class ResultCodeTest extends TestCase {

	public void testNameAndTextOfACode() {
		assertEquals("ENTRY_NOT_FOUND", ResultCode.getErrorString(ResultCode.ENTRY_NOT_FOUND));
		assertEquals("Entry not found", ResultCode.getResourceString(ResultCode.ENTRY_NOT_FOUND));
	}

	public void testUnknownCodeHasNoName() {
		assertNull(ResultCode.getErrorString(0x7ffffff1));
		assertNull(ResultCode.getResourceString(0x7ffffff1));
	}

	public void testEveryEventCodeHasAText() throws Exception {
		assertEquals("Login by certificate", EventCode.getResourceString(EventCode.LOGIN_BY_CERTIFICATE));
		assertNull(EventCode.getResourceString(0x7ffffff1));
		Field[] fields = EventCode.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			assertFalse(fields[i].getName(),
				fields[i].getName().equals(EventCode.getResourceString(fields[i].getInt(null))));
		}
	}

	public void testCodesAreUnique() throws Exception {
		// main asserts on a code that two constants share: run it on a fresh copy of the class,
		// whose table is not loaded yet, with assertions on
		URLClassLoader fresh = new URLClassLoader(new URL[] {
			ResultCode.class.getProtectionDomain().getCodeSource().getLocation() },
			ClassLoader.getSystemClassLoader().getParent());
		fresh.setDefaultAssertionStatus(true);
		Class codes = fresh.loadClass(ResultCode.class.getName());
		assertNotSame(ResultCode.class, codes);
		codes.getMethod("main", new Class[] { String[].class }).invoke(null, new Object[] { new String[0] });
	}
}
