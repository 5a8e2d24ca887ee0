/*
 * Stand-in for the controller's InstalledSoftwareIF, which no registry serves: the source of the
 * installed modules that FetchPluginServer.getPSIPVersion reads.
 */
package app.cfa;

import java.util.Collection;

/**
 * Stand-in for the source of the installed software modules.
 */
public interface InstalledSoftwareIF {

    /**
     * @return the installed modules, as InstalledSoftwareItem objects
     */
    Collection getInstalledSoftware();
}
