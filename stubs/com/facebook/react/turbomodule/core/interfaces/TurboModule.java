// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react.turbomodule.core.interfaces;

/** Marks a module written for the new architecture; this host treats it like any other module. */
public interface TurboModule {
}
