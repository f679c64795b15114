package com.tencent.qcloud.uikit.common.component.map;

/**
 * Schedules Tasks for execution. Each Task is tagged with a caller-chosen cookie that scheduled()
 * looks up. schedule takes the runner, its varargs arguments and a reschedule flag, and returns
 * the scheduled Task.
 */
public interface TaskScheduler {
    /**
     * Returns the count of scheduled {@link Task}.
     *
     * @return The current scheduled count currently.
     */
    int count();

    /**
     * Cancel all scheduled {@link Task}.
     */
    void cancelAll();

    /**
     * Retrieve a scheduled {@link Task} by cookie.
     *
     * @param cookie User defined identifier.
     * @return Instance of {@link Task} found.
     */
    Task scheduled(String cookie);

    /**
     * Schedule a {@link Task} for execution.
     *
     * @param reschedule Whether to reschedule.
     * @param cookie     User defined identifier.
     * @param runner     The instance of {@link Task} to be scheduled.
     * @param args       Arguments for the task.
     * @return The scheduled {@link Task} instance.
     */
    Task schedule(boolean reschedule, String cookie, Task runner, Object... args);

    /**
     * Reschedule an existing {@link Task}.
     *
     * @param task The instance of {@link Task} to reschedule.
     */
    void reschedule(Task task);

    /**
     * Unschedule an existing {@link Task}.
     *
     * @param task The instance of {@link Task}.
     */
    void unschedule(Task task);
}
