package com.norriza.lydiacaresgh.database;

import java.io.Serializable;

/**
 * Data loaded from the backend, held by the store and handed to the screens; serializable so it
 * can travel in an intent.
 */
public class RemoteData<T> implements Serializable {

    /**
     * To travel in an intent, T and its contents must be serializable too.
     */
    public T wareHouseData;

    public RemoteData(T wareHouseData) {
        this.wareHouseData = wareHouseData;
    }

    public T getWareHouseData() {
        return wareHouseData;
    }
}
