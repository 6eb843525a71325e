/*
 * Shared Observable; publish calls setChanged first because notifyObservers does nothing unless
 * the object is marked as changed.
 */
package app.ads;

import java.util.Observable;

public class Notifier extends Observable {
    public static Notifier instance = new Notifier();

    public void publish(Object data) {
        synchronized (this) {
            setChanged();
            notifyObservers(data);
        }
    }
}
