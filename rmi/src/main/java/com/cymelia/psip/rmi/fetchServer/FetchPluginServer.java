/*
 * Runs a single RMI service that lets clients list the files in a public plugin directory and
 * download them one at a time. `getInstance` and `reRegister` build the one instance under a
 * static lock, then `initialize` exports it through the WAN `AnchorSocketFactory` and rebinds it
 * in the registry as "fetchPSIPDownload". `initialize` reads static WAN state that only exists
 * after an `AnchorSocketFactory` has been constructed, so `main` creates one first, then the
 * registry, then the instance. `download` checks the name, gathers the file's CRC and size, and
 * opens a socket served by a thread from `PluginDownloadThreadFactory`.
 */
package com.cymelia.psip.rmi.fetchServer;

import app.cfa.InstalledSoftware;
import app.cfa.InstalledSoftwareIF;
import app.cfa.InstalledSoftwareItem;

import com.cymelia.psip.rmi.AnchorSocketFactory;

import common.util.inspect.gdb;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;

public class FetchPluginServer implements FetchPluginPSIPIF, Serializable {

    private static final long serialVersionUID = 100334101720857931L;

	private static final int ONE_K_BLOCK = 1024;
    
	/**
	 * The default directory is used only when the FETCH_PSIP_PUBLIC_DIR system property is unset.
	 * The property is read each time an instance is built, so `reRegister` picks up a changed
	 * value.
	 */
	private static final String DEFAULT_PUBLIC_DIR = "/opt/XRX_NEXGENBLACK/PSIP/plugins";
    private static final String PUBLIC_DIR_PROP = "FETCH_PSIP_PUBLIC_DIR";
    
    /**
     * @return the oneKBlock
     */
    public static int getOneKBlock() {
        return ONE_K_BLOCK;
    }
    private static final int RMI_PORT = 1099;

    /**
     * @return the rmiPort
     */
    public static int getRmiPort() {
        return RMI_PORT;
    }
    private static final Object lock = new Object();
    /**
     * Guarded by `lock`. `reRegister` replaces it, which also resets `downloadCount` and
     * `installedSoftware` to fresh values.
     */
    private static FetchPluginServer theOnlyInstance = null;
    public String getPublicDir() {
        return publicDir;
    }
    public int getDownloadCount() {
        return downloadCount;
    }
    public PluginDownloadThreadFactory getFactory() {
        return factory;
    }


    private String publicDir = System.getProperty(PUBLIC_DIR_PROP, DEFAULT_PUBLIC_DIR);
    private boolean initialized;
    /**
     * Counts only requests that passed the path and file checks in `download`.
     */
    private int downloadCount = 0;
    private InstalledSoftwareIF installedSoftware = new InstalledSoftware();
    /**
     * Builds the runnable that streams a file over each per-download server socket.
     */
    private PluginDownloadThreadFactory factory = new PluginDownloadThreadFactory();
   

    private FetchPluginServer() {
        System.out.println("FetchPluginServer constructor called");
        initialized = false;
    }

    public static FetchPluginServer getInstance() {
        System.out.println("FetchPluginServer getInstance called");
        FetchPluginServer myInstance;
        synchronized(lock) {
            // Creation and initialization both happen inside the lock, so concurrent callers all
            // receive the same exported, bound instance.
            if (theOnlyInstance == null) {
                theOnlyInstance = new FetchPluginServer();

                if(!theOnlyInstance.getInitialized()) {
                    theOnlyInstance.initialize(theOnlyInstance);
                }
            }
            myInstance = theOnlyInstance;
        }
        System.out.println("FetchPluginServer getInstance returning");
        return myInstance;        
    }

    /**
     * Starts the fetch service: the socket factories, the RMI registry, then the exported server.
     * @param args not used
     * @throws RemoteException if the registry cannot be created
     */
    public static void main(String[] args) throws RemoteException {
        // Constructed only for its side effects. `init` sets the static WAN and LAN addresses and
        // fills the factory map that `initialize` reads. Without it, `getWanHostName` would
        // dereference a null address.
        new AnchorSocketFactory();
        // The registry must exist on this port before `Naming.rebind` in `initialize` targets the
        // same port.
        LocateRegistry.createRegistry(getRmiPort());
        getInstance();
    }

    private boolean getInitialized() {
        return initialized;
    }
    /**
     * unexport the instance and register a new one
     */
    public static void reRegister() {
        synchronized(lock) {
            // Unexporting with force set aborts calls still in progress. Any failure is only
            // logged, so a replacement can still be created and bound.
            unexportObject();
            theOnlyInstance = new FetchPluginServer();
            if(!theOnlyInstance.getInitialized()) {
                theOnlyInstance.initialize(theOnlyInstance);
            }
        }
    }
    /**
     * unexport the instance
     */
    private static void unexportObject() {
        try {
            UnicastRemoteObject.unexportObject(theOnlyInstance, true);
        } catch (Exception ex) {
            gdb.printex("FetchPluginServer: ", ex);
        }
    }

    /**
     * Both callers pass the same object as `this`, so the exported object and the one rebound in
     * the registry are identical.
     */
    private void initialize(final FetchPluginServer myInstance) {
        /*
         * setup static smart socket factory and name 
         */
        try {

            final String primaryHostName  = AnchorSocketFactory.getWanHostName();
            
            System.out.println("setting up rmi server for fetchPSIPDownload");
            final AnchorSocketFactory socketFactory = AnchorSocketFactory.getWanFactory();
            
            // The hostname property is set before exporting so stubs handed to clients carry the
            // WAN address.
            System.setProperty("java.rmi.server.hostname", primaryHostName);
            // Port 0 lets RMI choose the export port. The WAN factory pins both client and server
            // sockets to the WAN address.
            UnicastRemoteObject.exportObject(this, 0, socketFactory, socketFactory);

            final StringBuilder name = new StringBuilder();
            name.append("//").append(primaryHostName).append(':').append(getRmiPort()).append("/fetchPSIPDownload");

            System.out.println("binding FetchPluginServer: " + name.toString());

            Naming.rebind(name.toString(), myInstance);
        } catch (final RemoteException e) {
            e.printStackTrace();
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // This point is also reached after a caught failure. The flag records that initialization
        // ran, not that export and binding succeeded.
        System.out.println("FetchPluginServer initialized");
        this.initialized = true;
    }

    public void setInstalledSoftware(InstalledSoftwareIF pISIF) {
        installedSoftware = pISIF;
    }

    /* (non-Javadoc)
     * @see com.cymelia.psip.rmi.fetchServer.FetchPluginPSIPIF#getPSIPVersion()
     */
    @Override
    public String getPSIPVersion() throws RemoteException {
        // This default is returned when no item has module type "PSIP". If several items match,
        // the last one in iteration order wins.
        String psipVer = "error_reading_psip_version";
        Collection iscoll = installedSoftware.getInstalledSoftware();
        for(Object isobj: iscoll) {
            if (isobj instanceof InstalledSoftwareItem) {
                InstalledSoftwareItem isi = (InstalledSoftwareItem) isobj;
                if("PSIP".equals(isi.getModuleType())) {
                    psipVer = isi.getModuleVersion();
                }
            }
        }
        return psipVer;
    }
    
    /* (non-Javadoc)
     * @see com.cymelia.psip.rmi.fetchServer.FetchPluginPSIPIF#ping()
     */
    @Override
    public void ping() throws RemoteException {
        System.out.println("FetchPluginServer.ping called");
    }

    /* (non-Javadoc)
     * @see com.cymelia.psip.rmi.fetchServer.FetchPluginPSIPIF#download(java.lang.String)
     */
    @Override
    public DownloadFileInfo download(String filename) throws RemoteException {
        int portValue = 0;
        final String pathSep = System.getProperty("file.separator");
        // The path and file checks run before the file is read or counted, so rejected names never
        // touch the counter.
        if (!isInPublicDir(pathSep, filename) || !new File(publicDir + pathSep + filename).isFile()) {
            throw new RemoteException("File is not in the public directory: " + filename);
        }
        // `FileStats` reads the file to obtain the CRC and byte count that the client uses to
        // verify the transfer.
        FileStats fileStats = new FileStats(new File(publicDir+ pathSep + filename));
        downloadCount++;
        System.out.println("FetchPluginServer.download called: " + downloadCount + ", filename: " + filename);
        ServerSocket serverSocket;
        try {
            // Port 0 asks the OS for a free ephemeral port. The socket is then handed to the
            // download thread, which takes over serving the client.
            serverSocket = new ServerSocket(0);
        
            System.out.println("creating FetchPluginServer ServerSocket on port: "
                    + serverSocket.getLocalPort());
            portValue = serverSocket.getLocalPort();
            PluginDownloadThreadIF sockThrd = factory.createDownloadThread(serverSocket, filename);
            new Thread(sockThrd).start();
        } catch (IOException e) {
            e.printStackTrace();
            // The cause is wrapped so the client sees why no port could be offered.
            // `downloadCount` has already been incremented by this point.
            throw new RemoteException("Could not open the download socket for " + filename, e);
        }
    
        // The client connects to `portValue`, reads the file, and checks it against the CRC and
        // size returned here.
        return new DownloadFileInfo(portValue, fileStats.getCrc().getValue(), fileStats.getBytes());
    }

    private boolean isInPublicDir(String pathSep, String filename) {
        try {
            // Both paths are normalized, so ".." segments are resolved before the containment
            // test. With publicDir "/opt/p", the filename "../etc/x" becomes "/opt/etc/x". That
            // path does not start with "/opt/p", so it is rejected.
            Path base = Paths.get(publicDir + pathSep).toAbsolutePath().normalize();
            Path target = Paths.get(publicDir + pathSep + filename).toAbsolutePath().normalize();
            // An empty filename normalizes to the base directory itself. Excluding it stops the
            // directory from being treated as a file inside itself.
            return !target.equals(base) && target.startsWith(base);
        } catch (InvalidPathException e) {
            // Names the platform cannot form into a path, for example ones containing a NUL
            // character, are rejected rather than passed on.
            return false;
        }
    }

    /** 
     * @see com.cymelia.psip.rmi.fetchServer.FetchPluginPSIPIF#getPublicFilenames()
     */
    @Override
    public PublicFilenames getPublicFilenames() throws RemoteException {
        PublicFilenames pfn = new PublicFilenames();
        File publicFileRoot = new File(publicDir);
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Only the "." and ".." names are excluded. Subdirectories are still listed, but
                // `download` refuses them because they fail the `isFile` check.
                return (!".".equals(name) && (!"..".equals(name)));
            }
        };
        System.out.println("listing plugin download dir for " + publicFileRoot.getAbsolutePath());
        File[] files = publicFileRoot.listFiles(filter);
        // listFiles returns null when the directory is missing or unreadable
        if (files != null) {
            for (File file : files) {
                // Only bare names are returned. `download` rebuilds the full path from `publicDir`
                // on each request.
                pfn.addFilename(file.getName());
            }
        }
        return pfn;
    }
}
