/*
 * Bundles an executor, transport backends, an upload scheduler and event storage. Each is given
 * once to the constructor and held in a public final field. Nothing is checked, so any of them may
 * be null.
 */
package scheduling;

import backend.TransportBackends;

import java.util.concurrent.Executor;

import storage.EventStorage;

public final class TaskScheduler {
    public final Executor executor;
    public final TransportBackends backends;
    public final UploadScheduler uploadScheduler;
    public final EventStorage eventStorage;

    public TaskScheduler(Executor executor, TransportBackends backends, UploadScheduler uploadScheduler, EventStorage eventStorage) {
        this.executor = executor;
        this.backends = backends;
        this.uploadScheduler = uploadScheduler;
        this.eventStorage = eventStorage;
    }
}
