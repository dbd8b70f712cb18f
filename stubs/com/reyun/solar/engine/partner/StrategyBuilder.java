// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the partner-report strategy that goes with an event. No partner is reported to here,
// so it carries nothing.
package com.reyun.solar.engine.partner;

public class StrategyBuilder {
}
