/*
 * Holds two subjects that anything holding this handler can push stats into. Each subscriber is
 * delivered on the main thread and bound through AutoDispose to a ScopeProvider, so the
 * subscription ends with its scope. Volume subscriptions are also kept by consumer, so
 * unsubscribeVolumeStats can end one early.
 */
package cn.briretix.rtcs;

import autodispose2.AutoDispose;
import autodispose2.ScopeProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an engine reports while in a room: network stats and speaking volumes by uid. The engine
 * publishes, subscribers get them on the main thread for as long as their scope lives.
 */
public class EngineEventHandler implements IEngineEventHandler2 {
    public final PublishSubject<List<String>> networkStats = PublishSubject.create();
    public final PublishSubject<Map<String, Integer>> volumeStats = PublishSubject.create();
    private final Map<Consumer<Map<String, Integer>>, Disposable> volumeSubscriptions = new HashMap<>();

    /**
     * Not kept in any map, so it ends only when its scope ends.
     */
    public void subscribeNetworkStats(ScopeProvider scope, Consumer<List<String>> consumer) {
        networkStats.observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(scope))
                .subscribe(consumer);
    }

    public void subscribeVolumeStats(ScopeProvider scope, Consumer<Map<String, Integer>> consumer) {
        // doFinally removes the consumer's entry however the subscription ends, whether by scope,
        // by unsubscribeVolumeStats or by the stream finishing.
        Disposable subscription = volumeStats.observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> volumeSubscriptions.remove(consumer))
                .to(AutoDispose.autoDisposable(scope))
                .subscribe(consumer);
        // If the scope has already ended, the subscription comes back disposed and is not stored,
        // since nothing would remove it afterwards.
        if (!subscription.isDisposed()) {
            volumeSubscriptions.put(consumer, subscription);
        }
    }

    @Override
    public void unsubscribeVolumeStats(Consumer<Map<String, Integer>> consumer) {
        // The entry is removed before dispose, so the doFinally that dispose triggers finds it
        // already gone.
        Disposable subscription = volumeSubscriptions.remove(consumer);
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
