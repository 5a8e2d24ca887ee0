/*
 * Stand-in for the controller's debug printer gdb, which no registry serves: only the exception
 * print that the project calls.
 */
package common.util.inspect;

/**
 * Stand-in for the controller's debug output.
 */
public class gdb {

    /**
     * Prints the prefix with the exception, then its stack trace, to standard error.
     * @param prefix what is printed before the exception
     * @param ex the caught exception
     */
    public static void printex(String prefix, Exception ex) {
        System.err.println(prefix + ex);
        ex.printStackTrace();
    }
}
