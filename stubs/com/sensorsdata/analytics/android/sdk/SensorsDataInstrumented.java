// Stand-in for SensorsData's marker annotation (analytics SDK, not served).
package com.sensorsdata.analytics.android.sdk;

public @interface SensorsDataInstrumented {
}
