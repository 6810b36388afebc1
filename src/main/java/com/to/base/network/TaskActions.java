/*
 * Holds two string constants, each equal to its own name, for submitting and fetching tasks.
 */
package com.to.base.network;

public class TaskActions {
    public static final String SUBMIT_TASKS = "SUBMIT_TASKS";
    public static final String GET_TASKS = "GET_TASKS";
}
