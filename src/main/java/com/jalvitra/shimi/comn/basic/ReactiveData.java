package com.jalvitra.shimi.comn.basic;

/**
 * The outcome of a request as a screen observes it: the data on success, else the error; for a
 * list, whether the failed load was a refresh.
 */
public class ReactiveData<T> {
    private final NetStateType state;
    private final T data;
    private final Throwable error;
    private final boolean refresh;

    public ReactiveData(NetStateType state, T data, Throwable error, boolean refresh) {
        this.state = state;
        this.data = data;
        this.error = error;
        this.refresh = refresh;
    }

    public NetStateType getState() {
        return state;
    }

    public boolean isSuccess() {
        return state == NetStateType.SUCCESS;
    }

    /**
     * The data of a success, as the type the caller names (unchecked).
     */
    @SuppressWarnings("unchecked")
    public <R> R requireT() {
        if (!isSuccess()) {
            throw new IllegalStateException("no data: the request failed", error);
        }
        return (R) data;
    }

    public Throwable getError() {
        return error;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
