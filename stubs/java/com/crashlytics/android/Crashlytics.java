// Stand-in for the Crashlytics crash-reporting kit, which no registry here serves: a plain kit
// object handed to Fabric.with; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
