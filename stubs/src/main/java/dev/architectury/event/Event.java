// Stand-in for Architectury API's Event: the listeners registered on it, in order, which the stand-in
// host calls itself.
package dev.architectury.event;

import java.util.ArrayList;

public interface Event<T> extends Iterable<T> {
    void register(T listener);

    final class Listeners<T> extends ArrayList<T> implements Event<T> {
        @Override
        public void register(T listener) {
            add(listener);
        }
    }
}
