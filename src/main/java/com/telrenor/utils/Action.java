/*
 * A single no-argument callback that callers run on demand.
 */
package com.telrenor.utils;

public interface Action
{
    public void executeAction();
}
