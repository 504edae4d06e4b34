/*
 * Lets a producer finish the public future with a value or an error. Only the first call to set or
 * setException takes effect, and any later call is ignored.
 */
package concurrent;

import java.util.concurrent.CompletableFuture;

/**
 * Completes the future that its creator holds.
 */
public final class Completer {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public void set(Object value) {
        this.future.complete(value);
    }

    public void setException(Throwable error) {
        this.future.completeExceptionally(error);
    }
}
