// Stand-in for React Native's bridge (its host, a JS engine with native libraries, can't run here).
package com.facebook.react;

/** What a host registers; it takes modules from a package by name (see BaseReactPackage). */
public interface ReactPackage {
}
