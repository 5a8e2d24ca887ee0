package com.cymelia.psip.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import common.bridge.distributed.RemoteAddress;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * The factory as a caller uses it after construction, on a machine of host type 'other'.
 */
public class AnchorSocketFactoryTest {

    @Test
    public void otherHostAnchorsLanAndWanToTheLocalHost() throws Exception {
        // Construction runs host detection and fills the shared factories that the assertions
        // read.
        new AnchorSocketFactory();
        String localHost = InetAddress.getLocalHost().getHostAddress();
        assertEquals(localHost, AnchorSocketFactory.getWanHostName());
        assertEquals(localHost, AnchorSocketFactory.getLanHostName());
        // On an 'other' host LAN and WAN are one address, so both getters return the same map
        // entry.
        assertSame(AnchorSocketFactory.getWanFactory(), AnchorSocketFactory.getLanFactory());
    }

    @Test
    public void socketsStayOnTheAnchoredAddress() throws Exception {
        AnchorSocketFactory anchor = new AnchorSocketFactory();
        AnchorSocketFactory wan = AnchorSocketFactory.getWanFactory();
        try (ServerSocket server = wan.createServerSocket(0);
                Socket client = wan.createSocket("no-such-host.invalid", server.getLocalPort());
                Socket accepted = server.accept()) {
            assertEquals(InetAddress.getByName(AnchorSocketFactory.getWanHostName()), server.getInetAddress());
            // The accepted peer's port equals the client's local port, which shows both ends are
            // the same connection.
            assertEquals(client.getLocalPort(), accepted.getPort());
        }
        // the localhost factory and one built with no address both resolve to the loopback address
        assertEquals(wan, anchor.getFactory(InetAddress.getByName("localhost")));
        assertEquals(wan, anchor);
    }

    @Test
    public void bindingAddressTakesTheWanHostOnlyWhenAsked() throws Exception {
        new AnchorSocketFactory();
        InetAddress wanHost = AnchorSocketFactory.wanHostName;
        // a WAN host other than RemoteAddress's, so that the two choices can be told apart
        AnchorSocketFactory.wanHostName = InetAddress.getByName("::1");
        try {
            // "yes" is not "true", so the RemoteAddress host is kept.
            System.setProperty("psip.rmi.usewan", "yes");
            assertEquals("//" + RemoteAddress.getHostAddress() + "/", AnchorSocketFactory.getBindingAddress());
            System.setProperty("psip.rmi.usewan", " TRUE ");
            // " TRUE " passes after trimming and case folding, and getHostAddress writes ::1 in
            // its full form.
            assertEquals("//0:0:0:0:0:0:0:1/", AnchorSocketFactory.getBindingAddress());
        } finally {
            System.clearProperty("psip.rmi.usewan");
            // Restores the static WAN address so later tests see the detected host.
            AnchorSocketFactory.wanHostName = wanHost;
        }
    }
}
