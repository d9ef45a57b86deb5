package app.rx.subscription;

import io.reactivex.disposables.Disposable;

/**
 * A {@link Disposable} that represents a subscription.
 */
public interface ManagedSubscription extends Disposable {
}
