package com.telsarex.lazlibrary.fragment;

/**
 * A fragment that, on back, pops the back stack inclusively to a named entry instead of one entry.
 */
public interface MultiPopBackable {
    String getBackStackStateForNextPop();

    void setBackStackStateForNextPop(String backStackStateForNextPop);
}
