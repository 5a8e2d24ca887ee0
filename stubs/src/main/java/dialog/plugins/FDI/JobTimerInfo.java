/*
 * Stand-in for the controller's JobTimerInfo, which no registry serves: a return type of
 * ExternalControllerAppIF that crosses RMI, so it is Serializable and nothing more.
 */
package dialog.plugins.FDI;

import java.io.Serializable;

public class JobTimerInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
