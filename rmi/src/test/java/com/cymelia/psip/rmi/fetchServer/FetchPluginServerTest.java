/*
 * Starts the fetch service once through its main, with system properties pointing it at a
 * temporary public directory and an installed-software properties file, then uses it as an RMI
 * client would. Each test looks up the stub by name on the server's RMI port. Each download is
 * read from its own socket and checked against the reported length, the CRC32 and the file on
 * disk. All tests share the one running server, so the re-registration test points it back at the
 * public directory before it ends.
 */
package com.cymelia.psip.rmi.fetchServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.cfa.InstalledSoftware;
import app.cfa.InstalledSoftwareItem;

import com.cymelia.psip.rmi.AnchorSocketFactory;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The fetch service started through its main and used over RMI as a client uses it.
 */
public class FetchPluginServerTest {

    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    private static File publicDir;

    @BeforeClass
    public static void startService() throws Exception {
        publicDir = temp.newFolder("plugins");
        byte[] plugin = new byte[5000];
        // A fixed seed gives the same plugin bytes on every run.
        new Random(7).nextBytes(plugin);
        Files.write(new File(publicDir, "a.jar").toPath(), plugin);
        Files.write(new File(publicDir, "b.txt").toPath(), "hello".getBytes());
        // This file lies beside the plugins folder, so "../x" names a real file outside the public
        // directory and only the directory check can refuse it.
        Files.write(temp.newFile("x").toPath(), "beside the directory".getBytes());
        File installed = temp.newFile("installed.properties");
        // Two modules are listed, but only the PSIP entry gives the version, so the expected
        // version is 9.1.0.
        Files.write(installed.toPath(), "PSIP=9.1.0\nOS=2.0\n".getBytes());
        System.setProperty("FETCH_PSIP_PUBLIC_DIR", publicDir.getPath());
        System.setProperty("INSTALLED_SOFTWARE_FILE", installed.getPath());
        FetchPluginServer.main(new String[0]);
    }

    private static FetchPluginPSIPIF lookup() throws Exception {
        return (FetchPluginPSIPIF) Naming.lookup("//127.0.0.1:" + FetchPluginServer.getRmiPort() + "/fetchPSIPDownload");
    }

    private static void assertDownloads(FetchPluginPSIPIF server, String name) throws Exception {
        DownloadFileInfo info = server.download(name);
        byte[] received;
        // The port accepts one connection, and the sending side closes it after the last byte, so
        // reading to end of stream yields the whole file.
        try (Socket socket = new Socket("127.0.0.1", info.getPort())) {
            received = socket.getInputStream().readAllBytes();
        }
        CRC32 crc = new CRC32();
        crc.update(received);
        assertEquals(info.getBytes(), received.length);
        assertEquals(info.getCrc(), crc.getValue());
        assertArrayEquals(Files.readAllBytes(new File(publicDir, name).toPath()), received);
    }

    @Test
    public void clientPingsListsAndDownloads() throws Exception {
        FetchPluginPSIPIF server = lookup();
        server.ping();
        assertEquals(new HashSet<String>(Arrays.asList("a.jar", "b.txt")),
                new HashSet<String>(server.getPublicFilenames().getFilenames()));
        assertDownloads(server, "a.jar");
        assertDownloads(server, "b.txt");
    }

    @Test
    public void namesOfNoPublicFileAreRefusedBeforeCounting() throws Exception {
        FetchPluginPSIPIF server = lookup();
        // The count is taken first so that it can show each refused name was rejected before any
        // download was counted: one name leaves the directory, one is the directory itself and one
        // does not exist.
        int count = FetchPluginServer.getInstance().getDownloadCount();
        for (String name : new String[] {"../x", ".", "missing.jar"}) {
            try {
                server.download(name);
                fail("downloaded " + name);
            } catch (RemoteException expected) {
            }
        }
        assertEquals(count, FetchPluginServer.getInstance().getDownloadCount());
    }

    @Test
    public void versionIsTheLastPsipModule() throws Exception {
        FetchPluginServer local = FetchPluginServer.getInstance();
        try {
            assertEquals("9.1.0", lookup().getPSIPVersion());
            // List.of keeps its order, so the expected 3 is the later of the two PSIP entries; the
            // OS entry is ignored.
            local.setInstalledSoftware(() -> List.of(new InstalledSoftwareItem("PSIP", "1"),
                    new InstalledSoftwareItem("PSIP", "3"), new InstalledSoftwareItem("OS", "2")));
            assertEquals("3", lookup().getPSIPVersion());
            local.setInstalledSoftware(() -> List.of(new InstalledSoftwareItem("OS", "2")));
            assertEquals("error_reading_psip_version", lookup().getPSIPVersion());
        } finally {
            // Restores the file-backed source so that other tests again read 9.1.0.
            local.setInstalledSoftware(new InstalledSoftware());
        }
    }

    @Test
    public void reRegisteredServerAnswersFreshLookups() throws Exception {
        try {
            // the new server reads the public directory anew: a missing one lists nothing
            System.setProperty("FETCH_PSIP_PUBLIC_DIR", new File(publicDir, "missing").getPath());
            // a host name set beforehand does not end up in the stub in place of the WAN host
            System.setProperty("java.rmi.server.hostname", "localhost");
            FetchPluginServer.reRegister();
            assertTrue(lookup().toString().contains("[" + AnchorSocketFactory.getWanHostName() + ":"));
            assertTrue(lookup().getPublicFilenames().getFilenames().isEmpty());
        } finally {
            // Points the server back at the real directory and registers it again, so the later
            // lookups and downloads see a.jar and b.txt.
            System.setProperty("FETCH_PSIP_PUBLIC_DIR", publicDir.getPath());
            FetchPluginServer.reRegister();
        }
        // A download after the second re-registration shows that the newly registered server
        // serves files.
        assertDownloads(lookup(), "b.txt");
    }
}
