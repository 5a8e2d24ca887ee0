package com.cymelia.psip.rmi;

import common.bridge.distributed.RemoteAddress;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.rmi.server.RMISocketFactory;
import java.util.HashMap;
import java.util.Map;

/**
 * A Socket Factory that "anchors" to a specific network
 * interface.  Used for binding Rmi objects to LAN or WAN
 * interfaces depending upon the target platform
 * (i.e. e6psip, pws or other).
 */
public class AnchorSocketFactory extends RMISocketFactory implements Serializable {

	private static final long serialVersionUID = -3358265383512798622L;

	/** serialized data member */
	private final String myAddress;

	/** "global" lock for the static state */
	private static final Object lock = new Object();

    /** map factories to addresses */
    protected static Map<InetAddress, AnchorSocketFactory> factories = new HashMap<InetAddress, AnchorSocketFactory>();

	/** wan host */
	protected static InetAddress wanHostName = null;
	private static InetAddress lanHostName = null;

	/**
	 * Determines the LAN and WAN host addresses and creates the factories for them.
	 */
	public void init() {
		// Host addresses must be set before the factories are built, since the factories are keyed
		// by these addresses.
		setHostAddresses();
		createFactories();
	}

	/**
	 * Creates a new AnchorSocketFactory and initializes the shared factories
	 */
	public AnchorSocketFactory() {
		// Every public construction re-runs host detection and factory creation; the shared
		// factories are only added once per address.
		init();
		// The public constructor leaves the address null, so its sockets resolve from a null name.
		myAddress = null;
	}

	/**
	 * Creates a new AnchorSocketFactory with the specified host address
	 * @param hostAddress the initial host address
	 */
	private AnchorSocketFactory(String hostAddress) {
		// Only createFactory uses this constructor, and it runs after setHostAddresses, so
		// printHostNames finds both host names already set.
		System.out.println("AnchorSocketFactory.constructor[hostAddress: " + hostAddress + ']');
		printHostNames();
		myAddress = hostAddress;
	}

	protected static InetAddress getLanHostNameFromAddress() {
		InetAddress retHostName;
		synchronized (lock) {
			retHostName = lanHostName;
		}
		return retHostName;
	}

	protected static InetAddress getWanHostNameFromAddress() {
		InetAddress retHostName;
		synchronized (lock) {
			retHostName = wanHostName;
		}
		return retHostName;
	}
	/**
	 * @return the LAN host address
	 */
	public static String getLanHostName() {
		return getLanHostNameFromAddress().getHostAddress();
	}
	/**
	 * @return the WAN host address
	 */
	public static String getWanHostName() {
		return getWanHostNameFromAddress().getHostAddress();
	}

	private static void setHostAddresses() {
		synchronized (lock) {
			String e6psipName = "10.40.101.32";
			String pwsName = "10.40.101.34";
			// A lookup yields a network interface only when this machine owns the address, which
			// is how the platform is told apart.
			NetworkInterface e6psipNetwork = lookupHost(e6psipName);
			NetworkInterface pwsNetwork = lookupHost(pwsName);
			if (e6psipNetwork == null) {
				if (pwsNetwork == null) {
					// Other
					try {
						wanHostName = InetAddress.getLocalHost();
						lanHostName = InetAddress.getLocalHost();
						System.out.println("Host Type: other, WAN IP: " + wanHostName.getHostAddress() + ", LAN IP: "
								+ lanHostName.getHostAddress());
					}
					catch (UnknownHostException e) {
						System.err.println("AnchorSocketFactory.setHostAddress (other) caught UnknownHostException: "
								+ e.getMessage());
						throw new UncheckedIOException(e);
					}
				}
				else {
					// PWS
					try {
						lanHostName = InetAddress.getByName(pwsName);
						wanHostName = InetAddress.getByName(pwsName);
						System.out.println("Host Type: pws, WAN IP: " + wanHostName.getHostAddress() + ", LAN IP: "
								+ lanHostName.getHostAddress());
					}
					catch (UnknownHostException e) {
						System.err.println("AnchorSocketFactory.setHostAddress (pws) caught UnknownHostException: "
								+ e.getMessage());
					}
				}
			}
			else {
				// E6PSIP
				try {
					lanHostName = InetAddress.getByName(e6psipName);
					wanHostName = InetAddress.getLocalHost();
					System.out.println("Host Type: e6psip, WAN IP: " + wanHostName.getHostAddress() + ", LAN IP: "
							+ lanHostName.getHostAddress());
				}
				catch (UnknownHostException e) {
					System.err.println("AnchorSocketFactory.setHostAddress (e6psip) caught UnknownHostException: "
							+ e.getMessage());
					throw new UncheckedIOException(e);
				}
			}
			// When the bind host equals the WAN address, LAN is pointed at the same address so
			// both factories resolve to one entry.
            if (wanHostName.getHostAddress().equals(getBindHostname())) {
            	lanHostName = wanHostName;
            }
		}
	}

	/**
	 * @param host the host to look up
	 * @return the network interface bound to the host, or null
	 */
	private static NetworkInterface lookupHost(String host) {
		NetworkInterface network = null;
		
		try {
			// An unresolvable or foreign address yields null rather than an exception, so the
			// caller treats it as "not this platform".
			network = NetworkInterface.getByInetAddress(InetAddress.getByName(host));
		}
		catch (SocketException e) {
			e.printStackTrace();
		}
		catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
		return network;
	}

	private static void printHostNames() {
		System.out.println("LAN host name: = " + getLanHostName());
		System.out.println("WAN host name = " + getWanHostName());
	}

	private static void printFactories() {
		for (InetAddress iaddr : factories.keySet()) {
			System.out.println(iaddr.getHostAddress());
		}
	}

	/**
	 * @return the WAN factory
	 */
	public static AnchorSocketFactory getWanFactory() {
		AnchorSocketFactory retFactory;
		synchronized (lock) {
            // The map is keyed by InetAddress, so lookup matches by address equality, not by
            // factory identity.
            retFactory = factories.get(wanHostName);
        }
		return retFactory;
	}

	/**
	 * @return the LAN factory
	 */
	public static AnchorSocketFactory getLanFactory() {
		AnchorSocketFactory retFactory;
		synchronized (lock) {
            retFactory = factories.get(lanHostName);
        }
		return retFactory;
	}

    /**
     * @param ipAddress the address to get
     * @return the factory
     */
    public AnchorSocketFactory getFactory(InetAddress ipAddress) {
        // Unlike the static getters, this read does not take the lock.
        return factories.get(ipAddress);
    }

	/**
	 * Create the factories for WAN, LAN, and local host
	 */
	private static void createFactories() {
		synchronized (lock) {
			// WAN
			createFactory(wanHostName);

			// LAN
			createFactory(lanHostName);

			// localhost
			try {
				// Localhost gets its own entry so local clients can reach objects anchored there;
				// if WAN or LAN is already loopback the entry is shared.
				createFactory(InetAddress.getByName("localhost"));
			}
			catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}

		// print addresses in map
		printFactories();
	}

	protected static void createFactory(InetAddress hostName) {
		// Callers hold the lock; an address already present keeps its first factory, so repeated
		// init never replaces exported factories.
		if (!AnchorSocketFactory.factories.containsKey(hostName)) {
			AnchorSocketFactory sFactory = new AnchorSocketFactory(hostName.getHostAddress());
			AnchorSocketFactory.factories.put(hostName, sFactory);
		}
	}

	/** 
	 * @see java.rmi.server.RMISocketFactory#createSocket(java.lang.String, int)
	 */
	@Override
	public Socket createSocket(String host, int port) throws IOException {
		// The requested host is ignored; the socket always connects to this factory's own anchored
		// address.
		return new Socket(resolveMyAddress(), port);
	}

	/** 
	 * @see java.rmi.server.RMISocketFactory#createServerSocket(int)
	 */
	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		// The backlog is 50, and the listener binds only to the anchored address rather than all
		// interfaces.
		return new ServerSocket(port, 50, resolveMyAddress());
	}

	/**
	 * Provides a consistent mechanism to returning a concrete InetAddress for the address of this class
	 * @return the address
	 */
	private InetAddress resolveMyAddress() {
		InetAddress addr;
		try {
			// The stored string is resolved again on every call, so an address string always
			// yields the same InetAddress.
			addr = InetAddress.getByName(myAddress);
		}
		catch (UnknownHostException e) {
			e.printStackTrace();
			addr = null;
		}
		return addr;
	}

	/**
	 * Provides a way to return our address based on a specific address (LAN or WAN)
	 * @return the address
	 */
    public InetAddress getMyAddress() {
		return resolveMyAddress();
    }

	/**
	 * @return the hash code of the resolved address
	 */
	@Override
	public int hashCode() {
		// Factories for the same address hash alike, matching the address-based equality below.
		return resolveMyAddress().hashCode();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		boolean retVal = false;
		if (obj != null) {
			if (obj instanceof AnchorSocketFactory) {
				AnchorSocketFactory that = (AnchorSocketFactory)obj;
				if (that.getClass() == getClass()) {
					// Equality compares only the resolved addresses' hash codes, so two factories
					// anchored to one address are equal.
					if (that.getMyAddress().hashCode() == resolveMyAddress().hashCode()) {
						retVal = true;
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * @return the RMI binding address prefix
	 */
	public static String getBindingAddress() {
		return "//" + getBindHostname() + "/";
	}

    /**
     * @return the host to bind to, the WAN host if psip.rmi.usewan is true
     */
    private static String getBindHostname() {
        String bindingAddress = RemoteAddress.getHostAddress();
        final String useWanAddress = System.getProperty("psip.rmi.usewan", "false");
        // Only the value "true", in any case and with surrounding blanks, selects the WAN address;
        // anything else keeps the RemoteAddress host.
        if ("true".equalsIgnoreCase(useWanAddress.trim())) {
            bindingAddress = getWanHostName();
        }
        return bindingAddress;
    }
}
