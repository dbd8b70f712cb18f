// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): an event queued for the SDK's reporter.
package com.reyun.solar.engine.core;

public class SolarEngineEvent {
}
