package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC game SDK: a listener for a status code and its data.
 */
public interface UCCallbackListener<T> {
    void callback(int statuscode, T data);
}
