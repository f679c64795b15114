/*
 * Shuts down every registered task manager and then polls until none has tasks left or a retry
 * limit is reached. Managers are held through weak references in one shared static list. Every
 * read or write of that list is synchronized on the list itself. Both walks of the list drop
 * entries whose manager has been garbage-collected. waitAll runs cancelAll once, then posts a
 * check to the shared handler every interval until done can run.
 */
package com.tencent.qcloud.uikit.common.component.map;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TaskManagerRegistry {
    private static List<WeakReference<TaskManager>> managers = new ArrayList<>();

    public static void register(TaskManager manager) {
        synchronized (managers) {
            managers.add(new WeakReference<TaskManager>(manager));
        }
    }

    public static void waitAll(final Context context, final Runnable done, final int max, final int interval) {
        // Every live manager is shut down but stays registered, so later idle() checks wait for
        // its running tasks.
        cancelAll();
        Handlers.sharedHandler(context).postDelayed(new Runnable() {
            int count;

            @Override
            public void run() {
                // idle() is checked first, and count is compared before it is incremented. With
                // max 3, done runs on the fourth check at the latest, about four intervals after
                // waitAll.
                if (idle() || count++ >= max) {
                    done.run();
                } else {
                    Handlers.sharedHandler(context).postDelayed(this, interval);
                }
            }
        }, interval);
    }

    private static void cancelAll() {
        synchronized (managers) {
            for (int i = 0; i < managers.size(); ++i) {
                TaskManager manager = managers.get(i).get();
                if (null != manager) {
                    manager.shutdown();
                } else {
                    // The i-- keeps the index on the entry that shifted into the removed slot, so
                    // no entry is skipped.
                    managers.remove(i--);
                }
            }
        }
    }

    private static boolean idle() {
        synchronized (managers) {
            for (int i = 0; i < managers.size(); ++i) {
                TaskManager manager = managers.get(i).get();
                if (null != manager) {
                    if (manager.count() > 0) {
                        return false;
                    }
                } else {
                    managers.remove(i--);
                }
            }
            return true;
        }
    }
}
