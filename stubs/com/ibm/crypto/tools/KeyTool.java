/*
 * Stand-in for the IBM JDK class com.ibm.crypto.tools.KeyTool (the IBM JDK's keytool, not available
 * outside the IBM JDK). main hands the same arguments on to this JDK's own keytool program
 * (${java.home}/bin/keytool), whose options (-certreq, -alias, -keyalg, -file, -keystore,
 * -storepass, ...) are the same.
 */
package com.ibm.crypto.tools;

import java.io.File;

public class KeyTool {

    /**
     * Runs keytool with the given arguments and waits for it.
     * @throws Exception if keytool cannot be started or ends with a non-zero exit code
     */
    public static void main(String[] args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator
            + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        ProcessBuilder pb = new ProcessBuilder(command);
        pb.inheritIO();
        int rc = pb.start().waitFor();
        if (rc != 0) {
            throw new Exception("keytool ended with exit code " + rc);
        }
    }
}
