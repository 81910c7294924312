/*
 * Runs a list of task items in order, one at a time, on the main thread, with `current` as the
 * index of the running item. `start` resets the index, tells the listener, and runs the first
 * item. Each item reports through `setResult` or `setError`, which lead to `end` and then
 * `onItemEnded`. There the listener either pauses the queue on that item, or the index moves on
 * and the next item runs. Once the index passes the last item the queue becomes Finished and tells
 * the listener. `retry` runs the paused item again and `stop` cancels the running one.
 */
package com.baijiayun.brtm.context;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its items one after another on the main thread. An item ends when it sets a result or an
 * error; the listener then decides whether the queue pauses on it (retry() runs it again) or goes
 * on. Results and errors from an item that is not running, or that has ended, are ignored.
 */
public class BRTMSDKTaskQueue {

    /**
     * `start` sets Running from any state, a true answer in `onItemEnded` moves Running to Paused,
     * and `retry` moves Paused back to Running. `runCurrent` sets Finished when the index runs
     * out, and `stop` sets Stopped from any state.
     */
    public enum TaskQueueState {Initial, Running, Paused, Finished, Stopped}

    public interface LPTaskQueueListener {
        void onTaskQueueShouldStart(BRTMSDKTaskQueue queue);

        /**
         * Returning true leaves `current` on this item, so a later `retry` runs the same item
         * again rather than the next one.
         */
        boolean areYouNeedPauseTheTaskQueue(BRTMSDKTaskQueue queue, TaskItem task);

        void onTaskQueueFinished(BRTMSDKTaskQueue queue);
    }

    public interface LPTaskItemListener {
    }

    /**
     * `queue` is set only by `addTaskItem`, so an item that was never added ignores its own
     * `setResult` and `setError`.
     */
    public static abstract class TaskItem<T> {
        private BRTMSDKTaskQueue queue;
        private boolean done;
        private T result;
        private BRTMError error;

        public TaskItem(LPTaskItemListener listener) {
        }

        public abstract void run();

        public String getTaskName() {
            return getClass().getSimpleName();
        }

        public void onCancel() {
        }

        public void setResult(T result) {
            end(result, null);
        }

        public void setError(BRTMError error) {
            end(null, error);
        }

        /**
         * A call from another thread is reposted to the main looper, so `done` and the queue's
         * state are only touched there. `done` lets only the first end of each run through, and
         * `runCurrent` clears it before every run so a retry can end again.
         */
        private void end(T result, BRTMError error) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> end(result, error));
                return;
            }
            if (done || queue == null) {
                return;
            }
            done = true;
            this.result = result;
            this.error = error;
            queue.onItemEnded(this);
        }

        public T getResult() {
            return result;
        }

        public BRTMError getError() {
            return error;
        }
    }

    private final LPTaskQueueListener listener;
    private final List<TaskItem<?>> items = new ArrayList<>();
    private TaskQueueState state = TaskQueueState.Initial;
    /**
     * Index into `items` of the running or paused item; it equals `items.size()` once the queue
     * has finished.
     */
    private int current;

    public BRTMSDKTaskQueue(LPTaskQueueListener listener) {
        this.listener = listener;
    }

    public void addTaskItem(TaskItem<?> item) {
        item.queue = this;
        items.add(item);
    }

    public TaskQueueState getState() {
        return state;
    }

    /**
     * With no items, `runCurrent` finishes at once, so `onTaskQueueShouldStart` and then
     * `onTaskQueueFinished` are called back to back.
     */
    public void start() {
        state = TaskQueueState.Running;
        current = 0;
        listener.onTaskQueueShouldStart(this);
        runCurrent();
    }

    public void retry() {
        if (state == TaskQueueState.Paused) {
            state = TaskQueueState.Running;
            runCurrent();
        }
    }

    /**
     * `onCancel` is called only while an item is in progress. Because the state becomes Stopped,
     * any late result from that item then fails the Running check in `onItemEnded` and is dropped.
     */
    public void stop() {
        if ((state == TaskQueueState.Running || state == TaskQueueState.Paused) && current < items.size()) {
            items.get(current).onCancel();
        }
        state = TaskQueueState.Stopped;
    }

    /**
     * `done` and `error` are cleared so a retried item starts fresh. If `run` ends synchronously
     * on the main thread, `onItemEnded` calls back into this method, so a chain of such items
     * recurses once per item.
     */
    private void runCurrent() {
        if (current >= items.size()) {
            state = TaskQueueState.Finished;
            listener.onTaskQueueFinished(this);
            return;
        }
        TaskItem<?> item = items.get(current);
        item.done = false;
        item.error = null;
        item.run();
    }

    private void onItemEnded(TaskItem<?> item) {
        // Drops an end from any item other than the current one, and any end while Paused, Stopped
        // or Finished.
        if (state != TaskQueueState.Running || current >= items.size() || items.get(current) != item) {
            return;
        }
        if (listener.areYouNeedPauseTheTaskQueue(this, item)) {
            state = TaskQueueState.Paused;
            return;
        }
        // Example: with three items, if item 1 sets an error and the listener returns true, the
        // queue pauses with `current` = 1. `retry` then runs item 1 again, and if its next result
        // is accepted, `current` becomes 2.
        current++;
        runCurrent();
    }
}
