package com.telsarex.lazlibrary.task;

/**
 * What a TaskRunner loader delivers: the task's result, or the exception it threw.
 */
public class AsyncTaskResult<T> {
    private final T result;
    private final Exception exception;

    public AsyncTaskResult(T result) {
        this.result = result;
        this.exception = null;
    }

    public AsyncTaskResult(Exception exception) {
        this.result = null;
        this.exception = exception;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
