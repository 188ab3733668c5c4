package util;

import java.util.LinkedList;

/**
 * A first-in first-out queue shared by producer and consumer threads.
 */
public class FIFOQueue {

    private final LinkedList<Object> myObjects = new LinkedList<Object>();

    /**
     * Add an object at the end and wake a waiting consumer.
     */
    public synchronized void addObject(Object object) {
        myObjects.addLast(object);
        notify();
    }

    public synchronized int size() {
        return myObjects.size();
    }

    /**
     * Wait for an object and take the first one.
     *
     * @return the first object, or null if the waiting thread is interrupted
     */
    public synchronized Object popFirstObject() {
        while (myObjects.isEmpty()) {
            try {
                wait();
            }
            catch (InterruptedException exception) {
                return null;
            }
        }
        return myObjects.removeFirst();
    }
}
