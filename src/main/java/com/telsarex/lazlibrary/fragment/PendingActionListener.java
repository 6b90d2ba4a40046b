package com.telsarex.lazlibrary.fragment;

import android.os.Bundle;

/**
 * Keeps actions that one screen leaves for another to pick up, by token.
 */
public interface PendingActionListener {
    void clearPendingAction(String token);

    void setPendingAction(String token, Bundle obj);

    Bundle getPendingActionValue(String token);
}
