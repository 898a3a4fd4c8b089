/*
 * Stand-in for com.theorem.radserver3.RADIUSServer of the AXL RADIUS server library (radserver3,
 * a commercial library that can't be had): only the members that
 * dalvilor.ims.plugins.axlradius.AXLRadiusServer uses. start() binds the UDP port and receives
 * the RADIUS packets; stop() closes it. No request is answered: the tree defines no RADIUS
 * authentication for it to hand requests to.
 */
package com.theorem.radserver3;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class RADIUSServer {
    private final int port;
    private final String sharedSecret;
    private DatagramSocket socket;
    private Thread receiver;

    public RADIUSServer(int port, String sharedSecret) {
        this.port = port;
        this.sharedSecret = sharedSecret;
    }

    public synchronized void start() throws RADIUSServerException {
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket(port);
        } catch (SocketException e) {
            throw new RADIUSServerException("Cannot bind RADIUS port " + port, e);
        }
        final DatagramSocket s = socket;
        receiver = new Thread("RADIUS server " + port) {
            public void run() {
                byte[] buf = new byte[4096];
                while (!s.isClosed()) {
                    try {
                        s.receive(new DatagramPacket(buf, buf.length));
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        };
        receiver.setDaemon(true);
        receiver.start();
    }

    public synchronized void stop() throws RADIUSServerException {
        if (socket != null) {
            socket.close();
            socket = null;
            receiver = null;
        }
    }
}
