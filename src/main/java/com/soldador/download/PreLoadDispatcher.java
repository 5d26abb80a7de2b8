/*
 * Keeps three lists under one lock: the running tasks, a first-in-first-out queue of waiting tasks
 * and the paused ones. enqueue starts a task on the thread pool while fewer than three run;
 * otherwise it queues the task and sends WAIT. finished frees the slot, moves a paused task to the
 * paused list and starts waiting tasks in order. onPause only flags a running task, whose own run
 * then ends and reaches finished; onResume takes a task off the paused list and enqueues it again.
 */
package com.soldador.download;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs at most {@value #MAX_RUNNING} downloads at once, each on its own worker thread; further
 * tasks wait in order. Paused tasks are remembered so they can be resumed by their address.
 */
public class PreLoadDispatcher implements Dispatcher {
    static final int MAX_RUNNING = 3;

    private final OkDownloadService service;
    /**
     * Daemon threads, so downloads do not keep the process alive; the pool has no cap of its own,
     * and the running list limits the work.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "OkDownload");
        thread.setDaemon(true);
        return thread;
    });
    private final Deque<RealTask> waiting = new ArrayDeque<>();
    private final List<RealTask> running = new ArrayList<>();
    private final List<RealTask> paused = new ArrayList<>();

    public PreLoadDispatcher(OkDownloadService service) {
        this.service = service;
    }

    @Override
    public synchronized void enqueue(RealTask task) {
        String url = task.postCard().getUrl();
        // A second task for an address already running or waiting is dropped without any event.
        if (find(running, url) != null || find(waiting, url) != null) {
            return;
        }
        // find returns null when nothing matches, and removing null changes nothing.
        paused.remove(find(paused, url));
        task.postCard().setDownloadStatus(PostCard.STATUS_WAIT);
        // E.g. with three running, a fourth task waits until one finishes.
        if (running.size() < MAX_RUNNING) {
            running.add(task);
            executor.execute(task);
        } else {
            waiting.add(task);
            task.notify(RealTask.Event.WAIT, null);
        }
    }

    @Override
    public synchronized void onPause(String key) {
        RealTask task = find(running, key);
        if (task != null) {
            // the byte stream step sees the status and stops; the task then reports the pause
            task.postCard().setDownloadStatus(PostCard.STATUS_PAUSE);
            return;
        }
        task = find(waiting, key);
        if (task != null) {
            waiting.remove(task);
            task.postCard().setDownloadStatus(PostCard.STATUS_PAUSE);
            paused.add(task);
            task.notify(RealTask.Event.PAUSE, null);
        }
    }

    @Override
    public synchronized void onResume(String key) {
        RealTask task = find(paused, key);
        if (task == null) {
            return;
        }
        paused.remove(task);
        task.notify(RealTask.Event.RESUME, null);
        enqueue(task);
    }

    @Override
    public synchronized void finished(RealTask task) {
        running.remove(task);
        String status = task.postCard().getDownloadStatus();
        if (PostCard.STATUS_PAUSE.equals(status) || PostCard.STATUS_AUTO_PAUSE.equals(status)) {
            paused.add(task);
        }
        while (running.size() < MAX_RUNNING && !waiting.isEmpty()) {
            RealTask next = waiting.poll();
            running.add(next);
            executor.execute(next);
        }
    }

    private static RealTask find(Iterable<RealTask> tasks, String key) {
        if (key == null) {
            return null;
        }
        for (RealTask task : tasks) {
            String url = task.postCard().getUrl();
            if (url != null && (url.equals(key) || url.endsWith(key))) {
                return task;
            }
        }
        return null;
    }
}
