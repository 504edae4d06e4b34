package embedding;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for the host app's activity: an Activity that is also the LifecycleOwner that use cases
 * are bound to. Its Lifecycle is a plain one that stays resumed.
 */
public class HostActivity extends Activity implements LifecycleOwner {
    private final Lifecycle lifecycle = new Lifecycle() {
        // Observers are dropped and get no callbacks, unlike a real Lifecycle.
        @Override
        public void addObserver(LifecycleObserver observer) {}

        @Override
        public void removeObserver(LifecycleObserver observer) {}

        @Override
        public State getCurrentState() {
            return State.RESUMED;
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycle;
    }
}
