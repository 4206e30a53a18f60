/*
 * Singleton holding a list of pending strings; flush returns at once when the list is empty and
 * otherwise hands off to checkPending.
 */
package app.ads;

import java.util.ArrayList;

public class PendingQueue {
    private static PendingQueue instance;
    private ArrayList<String> pending = new ArrayList<String>();
    private PendingQueue() {}
    public static PendingQueue getInstance() {
        if (instance == null) {
            instance = new PendingQueue();
        }
        return instance;
    }
    public void flush() {
        if(pending.size() <= 0) {
            return;
        }
        checkPending();
    }
    private void checkPending() {
    }

}
