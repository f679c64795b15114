package com.tencent.qcloud.uikit.common.component.map;

import java.util.Collection;

/**
 * Lookup of Tasks by string ID. register and unregister hand back a Task instance rather than a
 * status flag, so callers get the instance to keep using.
 */
public interface TaskRegistry {
    /**
     * Get registered task count.
     *
     * @return The count.
     */
    int count();

    /**
     * Query a task by ID.
     *
     * @param id The identifier to query.
     * @return The task queried.
     */
    Task query(String id);

    /**
     * Query all registered tasks.
     *
     * @return The task collection queried.
     */
    Collection<Task> queryAll();

    /**
     * Check if a {@link Task} is registered.
     *
     * @param task The instance of {@link Task}.
     * @return The result of checking.
     */
    boolean registered(Task task);

    /**
     * Register a {@link Task}.
     *
     * @param task The instance of {@link Task}.
     * @return A {@link Task} instance.
     */
    Task register(Task task);

    /**
     * Unregister a {@link Task}.
     *
     * @param task The instance of {@link Task}.
     * @return A {@link Task} instance.
     */
    Task unregister(Task task);
}
