package com.tencent.qcloud.uikit.common.component.map;

/**
 * Callback for a Task. Progress and the final result both arrive as untyped argument arrays.
 */
public interface TaskObserver {
    /**
     * Notification of {@link Task} progress.
     *
     * @param task The instance of {@link Task}.
     * @param args The progress to be notified.
     */
    void onTaskProgress(Task task, Object[] args);

    /**
     * Notification of {@link Task} result.
     *
     * @param task The instance of {@link Task}.
     * @param args The result to be notified.
     */
    void onTaskResult(Task task, Object[] args);
}
