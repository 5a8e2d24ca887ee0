package com.cymelia.psip.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.adminSwitches.ScopeID;
import dialog.plugins.FDI.JobTimerInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Each remote plugin interface is exported as a plugin would export it, and called through its stub.
 */
public class RemoteInterfacesTest {

    /** the arguments the last exported plugin received */
    private Object[] received;

    /**
     * @return a plugin of the given type that answers every call with the given value
     */
    private Remote plugin(Class<?> type, Object answer) {
        // The proxy implements the interface, records each call's arguments and returns the given
        // answer.
        return (Remote) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, a) -> {
            received = a;
            return answer;
        });
    }

    /**
     * Exports a plugin of the given type and calls the named method through its stub.
     */
    private Object callThroughStub(Class<?> type, Object answer, String method, Object... args) throws Exception {
        Remote plugin = plugin(type, answer);
        // Port 0 lets the system pick the port; the call goes through the returned stub, not the
        // proxy.
        Remote stub = UnicastRemoteObject.exportObject(plugin, 0);
        try {
            // Takes the first method with the name, so only the method names are matched.
            Method m = Arrays.stream(type.getMethods()).filter(c -> c.getName().equals(method)).findFirst().get();
            return m.invoke(stub, args);
        } finally {
            // Force-unexports so no exported object outlives the call.
            UnicastRemoteObject.unexportObject(plugin, true);
        }
    }

    @Test
    public void everyInterfaceIsCalledThroughItsStub() throws Exception {
        assertEquals(true, callThroughStub(RemotePluginIF.class, true, "ping"));
        assertEquals(false, callThroughStub(BrightnessIF.class, false, "hasAdjustmentDone"));
        assertTrue(callThroughStub(ExternalControllerAppIF.class, new JobTimerInfo(), "getJobTimerInfo") instanceof JobTimerInfo);
        assertEquals(true, callThroughStub(FeederZoneAppIF.class, true, "getDisplayMM"));
        ArrayList<String> points = new ArrayList<String>(Arrays.asList("tray", "booklet"));
        assertEquals(points, callThroughStub(FinishingPointAppIF.class, points, "getFinishingPoints", 2));
        assertEquals(4500, callThroughStub(FinishingPointDataIF.class, 4500, "getRemainingStaplesCount"));
        // RMI passes the argument by serialization, so the plugin receives a copy rather than the
        // caller's object.
        assertEquals(3, callThroughStub(StackPointAppIF.class, 3, "getStackerAdmSwitchValue", new ScopeID()));
        assertTrue(received[0] instanceof ScopeID);
        assertEquals("Stacker 1", callThroughStub(StackPointDataIF.class, "Stacker 1", "getStackName"));
        Remote listener = plugin(ModeListenerRemoteIF.class, null);
        Remote listenerStub = UnicastRemoteObject.exportObject(listener, 0);
        // Passing an exported object sends its stub, so the indicator gets a remote reference back
        // to the listener.
        callThroughStub(ModeIndicatorRemotePluginIF.class, null, "setModeListener", listenerStub);
        // the indicator calls back through the listener stub it was handed
        ((ModeListenerRemoteIF) received[0]).modeChanged("printing");
        assertEquals("printing", received[0]);
        // The listener was exported outside callThroughStub, so it is unexported here.
        UnicastRemoteObject.unexportObject(listener, true);
    }
}
