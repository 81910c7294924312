/*
 * Bridges a server's per-type response callback into an RxJava Observable. Each subscription adds
 * its emitter to a shared list and registers a listener under responseKey, plus "s_" + responseKey
 * when the flag is set. That listener fans each parsed model or error out to every emitter in the
 * list. The server keeps one listener per key, so each subscription replaces the previous one, but
 * because all of them iterate the same list, every subscriber still receives each model. On
 * disposal the emitter completes and leaves the list; when the list is empty, the keys are
 * unregistered.
 */
package com.baijiayun.brtm.network;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

public class BRTMWSResponseEmitter<T> implements ObservableOnSubscribe<T> {

    private BRTMWSServer server;
    private Class<T> clazz;
    private boolean supportSmallBlackboard;
    private String responseKey;
    /**
     * A copy-on-write list lets dispatch iterate while subscribers are added or removed without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ObservableEmitter<T>> observableEmitterList;

    public BRTMWSResponseEmitter(BRTMWSServer server, Class<T> c, String responseKey) {
        this(server, c, responseKey, false);
    }

    public BRTMWSResponseEmitter(BRTMWSServer server, Class<T> c, String responseKey, boolean supportSmallBlackboard) {
        this.server = server;
        this.responseKey = responseKey;
        clazz = c;
        this.supportSmallBlackboard = supportSmallBlackboard;
        observableEmitterList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<T> emitter) {
        observableEmitterList.add(emitter);

        BRTMWSServer.OnResponseModelListener<T> onResponseModelListener = new BRTMWSServer.OnResponseModelListener<T>() {
            @Override
            public void onResponseModel(T model) {
                for (ObservableEmitter<T> e : observableEmitterList) {
                    e.onNext(model);
                }
            }

            @Override
            public void onError(Exception e) {
                for (ObservableEmitter<T> em : observableEmitterList) {
                    em.onError(e);
                }
            }
        };
        // The server stores listeners in a map by key, so this put replaces any listener an
        // earlier subscription registered.
        server.registerResponseListenerAndModel(clazz, onResponseModelListener, responseKey);
        if (supportSmallBlackboard) {
            server.registerResponseListenerAndModel(clazz, onResponseModelListener, "s_" + responseKey);
        }

        emitter.setCancellable(() -> {
            emitter.onComplete();
            observableEmitterList.remove(emitter);
            // Unregistering happens only when the last emitter is gone, so the remaining
            // subscribers keep receiving models.
            if (observableEmitterList.isEmpty()) {
                server.unregisterResponseListener(responseKey);
                if (supportSmallBlackboard)
                    server.unregisterResponseListener("s_" + responseKey);
            }
        });
    }
}
