package com.caldano.pattern.lockscreen.left;

/**
 * Callbacks fired when drawing a pattern begins and when it ends.
 */
public interface PatternListener
{

    void onPatternStart();

    void onPatternEnd();
}
