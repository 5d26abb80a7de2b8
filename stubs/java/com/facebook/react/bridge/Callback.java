/*
 * Stand-in for React Native's Callback (see com.soldador.rn.base.GSReactManager): React Native is
 * an engine that this build does not run, so only the interface its bridge hands to native code.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
