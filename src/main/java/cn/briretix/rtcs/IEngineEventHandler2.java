package cn.briretix.rtcs;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Map;

/**
 * An engine event handler whose volume subscriptions can be ended one by one.
 */
public interface IEngineEventHandler2 {
    void unsubscribeVolumeStats(Consumer<Map<String, Integer>> consumer);
}
