package dalvilor.ims.common;

import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ResultCode;

/**
 * The mnemonic (constant name) of an event or result code, e.g. LOGIN_BY_PASSCODE; the code in hex
 * when no constant has it.
 */
public final class MnemonicCode {

    private MnemonicCode() {
    }

    public static String getMnemonicCode(int code) {
        String name = EventCode.getEventString(code);
        if (name == null) {
            name = ResultCode.getErrorString(code);
        }
        if (name == null) {
            name = "0x" + Integer.toHexString(code);
        }
        return name;
    }
}
