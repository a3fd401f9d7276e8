package com.caldano.pattern.lockscreen.left;

/**
 * Callbacks fired when a lock screen page becomes the active one and when it stops being it.
 */
public interface PatternListener
{

    void resumePage();

    void pausePage();
}
