/*
 * Adapts server callbacks for one response key into `Flowable` subscriptions. Each subscriber's
 * emitter joins a shared list, and the registered listener pushes every model or error to all
 * emitters in that list. Cancelling an emitter removes it, and the server registration is dropped
 * only when none remain. With the small-blackboard flag set, the same listener is also registered
 * under the key with an "s_" prefix.
 */
package com.baijiayun.brtm.network;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BRTMWSResponseEmitter for Flowables: one server listener per response key fans each model out to
 * every live emitter; the key is unregistered when the last one cancels.
 */
public class BRTMWSResponseEmitterFlowable<T> implements FlowableOnSubscribe<T> {

    private final BRTMWSServer server;
    private final Class<T> clazz;
    private final String responseKey;
    private final boolean supportSmallBlackboard;
    /**
     * A copy-on-write list lets an emitter be removed while the listener is looping over the list,
     * without a `ConcurrentModificationException`.
     */
    private final CopyOnWriteArrayList<FlowableEmitter<T>> emitters = new CopyOnWriteArrayList<>();

    public BRTMWSResponseEmitterFlowable(BRTMWSServer server, Class<T> c, String responseKey) {
        this(server, c, responseKey, false);
    }

    public BRTMWSResponseEmitterFlowable(BRTMWSServer server, Class<T> c, String responseKey, boolean supportSmallBlackboard) {
        this.server = server;
        this.clazz = c;
        this.responseKey = responseKey;
        this.supportSmallBlackboard = supportSmallBlackboard;
    }

    @Override
    public void subscribe(@NonNull FlowableEmitter<T> emitter) {
        emitters.add(emitter);
        // Each subscription builds a new listener, but that listener reads the shared `emitters`
        // list, so the registration delivers to every live subscriber.
        BRTMWSServer.OnResponseModelListener<T> listener = new BRTMWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T model) {
                for (FlowableEmitter<T> e : emitters) {
                    e.onNext(model);
                }
            }

            @Override
            public void onError(Exception e) {
                // An error is passed to every emitter, which ends every current subscription at
                // once.
                for (FlowableEmitter<T> em : emitters) {
                    em.onError(e);
                }
            }
        };
        server.registerResponseListenerAndModel(clazz, listener, responseKey);
        if (supportSmallBlackboard) {
            // Example: the key "shape_add" is also registered as "s_shape_add".
            server.registerResponseListenerAndModel(clazz, listener, "s_" + responseKey);
        }
        // With two subscribers, cancelling the first leaves the keys registered, and cancelling
        // the second unregisters them.
        emitter.setCancellable(() -> {
            emitters.remove(emitter);
            if (emitters.isEmpty()) {
                server.unregisterResponseListener(responseKey);
                if (supportSmallBlackboard) {
                    server.unregisterResponseListener("s_" + responseKey);
                }
            }
        });
    }
}
