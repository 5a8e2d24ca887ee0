/*
 * Stand-in for the controller's admin switch ScopeID, which no registry serves: a parameter of
 * StackPointAppIF that crosses RMI, so it is Serializable and nothing more.
 */
package app.adminSwitches;

import java.io.Serializable;

public class ScopeID implements Serializable {

    private static final long serialVersionUID = 1L;
}
