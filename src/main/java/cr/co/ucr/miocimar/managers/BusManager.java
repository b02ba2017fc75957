/*
 * Holds one Otto event bus for the whole process; every get call returns that same instance.
 */
package cr.co.ucr.miocimar.managers;

import com.squareup.otto.Bus;

public class BusManager {
    private static Bus bus = new Bus();

    public static Bus get() {
        return bus;
    }
}
