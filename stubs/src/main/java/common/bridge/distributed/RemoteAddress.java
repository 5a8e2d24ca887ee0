/*
 * Stand-in for the controller's RemoteAddress, which no registry serves: it gives the host that
 * AnchorSocketFactory.getBindingAddress binds RMI names to.
 */
package common.bridge.distributed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the address of this host as the distributed bridge names it.
 */
public class RemoteAddress {

    /**
     * @return this host's address, from InetAddress.getLocalHost()
     */
    public static String getHostAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            throw new IllegalStateException("this host's address is unknown", e);
        }
    }
}
