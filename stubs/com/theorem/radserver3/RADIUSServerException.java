/*
 * Stand-in for com.theorem.radserver3.RADIUSServerException of the AXL RADIUS server library
 * (radserver3, a commercial library that can't be had): only the members that
 * dalvilor.ims.plugins.axlradius.AXLRadiusServer uses.
 */
package com.theorem.radserver3;

public class RADIUSServerException extends Exception {
    public RADIUSServerException(String message) {
        super(message);
    }

    public RADIUSServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
