// Stand-in for the Segment Android SDK (com.segment.analytics.Options).
package com.segment.analytics;

public class Options {
}
