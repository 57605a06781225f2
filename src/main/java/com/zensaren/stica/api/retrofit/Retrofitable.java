package com.zensaren.stica.api.retrofit;

/**
 * Messaging interface to synchronize fragment lifecycles with retrofit async callbacks
 */
public interface Retrofitable {

    /**
     * Check if this class is currently suitable to be retrofitted
     *
     * @return true if running retrofit callbacks should proceed, false otherwise
     */
    boolean isRetrofitable();
}
