// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): which user data a deletion removes, handed by the app's dispatcher
// (unnamed/ActionRunner) to the SDK's delete step.
package com.reyun.solar.engine.tracker;

public enum SEUserDeleteType {
    DELETE_BY_ACCOUNTID,
    DELETE_BY_VISITORID
}
