// Stand-in for the lifecycle library's registry: keeps the last event and hands each event to its observers.
package androidx.lifecycle;

import java.util.ArrayList;

public class LifecycleRegistry {
    public interface Observer {
        void onStateChanged(n_2 event);
    }

    private final ArrayList<Observer> observers = new ArrayList<>();
    public n_2 last;

    public void a(Observer observer) {
        observers.add(observer);
    }

    public void e(n_2 event) {
        last = event;
        for (Observer o : new ArrayList<>(observers)) o.onStateChanged(event);
    }
}
