package com.ct108.plugin.callback;

/**
 * Stand-in for the host framework's exit callback: the answer to the channel's exit question.
 */
public interface LogoutCallback {
    void onConfirm();

    void onCancel();
}
