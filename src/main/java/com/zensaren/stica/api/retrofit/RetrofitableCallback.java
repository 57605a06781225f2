package com.zensaren.stica.api.retrofit;

import com.zensaren.stica.fragment.PushNavigationFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Defines a safe retrofit {@link retrofit.Callback} extension that will synchronize execution with the
 * lifecycle of its containing class by checking against a stored {@link com.zensaren.stica.api.retrofit.Retrofitable}
 */
public abstract class RetrofitableCallback<T> implements Callback<T> {

    private Retrofitable mRetrofitable;

    /**
     * The retrofitable may be null; the callback then never forwards success or failure.
     */
    public RetrofitableCallback(Retrofitable retrofitable) {
        mRetrofitable = retrofitable;
    }

    /**
     * Called when the request completes successfully
     *
     * @param t        the de-serialized response body
     * @param response the response client object
     */
    public abstract void onSuccess(T t, Response response);

    /**
     * Called when there is a failure to complete the request
     *
     * @param error error instance to represent the problem
     *
     * @return true if the error was handled
     */
    public abstract boolean onFailure(RetrofitError error);

    /**
     * @see retrofit.Callback#success(Object, retrofit.client.Response)
     */
    @Override
    public final void success(T mResponse, Response response) {
        // Both the stored reference and the lifecycle check must pass; a null Retrofitable means
        // the response is dropped silently rather than delivered.
        if (mRetrofitable != null && mRetrofitable.isRetrofitable()) {
            onSuccess(mResponse, response);
        }
    }

    /**
     * @see retrofit.Callback#failure(retrofit.RetrofitError)
     */
    @Override
    public final void failure(RetrofitError error) {
        // A failure that arrives while the owner is not retrofitable is swallowed, so no fallback
        // error is shown either.
        if (mRetrofitable != null && mRetrofitable.isRetrofitable()) {
            // Returning false from onFailure hands the error to the generic connection error, but
            // only when the owner is a PushNavigationFragment; any other owner shows nothing.
            if (!onFailure(error)) {
                if (mRetrofitable instanceof PushNavigationFragment) {
                    ((PushNavigationFragment) mRetrofitable).showConnectionError();
                }
            }
        }
    }
}
