/*
 * Runs one step of the performance reporter's schedule, chosen by kind: kind 0 forwards a schedule
 * tick, and any other kind tries to flush queued events. Under the shared reporter lock, a flush
 * checks that its config is still the live, enabled and active one and that reporting is neither
 * suspended nor already flushing. It then takes up to ten events and sets the flushing flag. The
 * POST runs outside the lock. Afterwards the flag is cleared under the lock, and the next flush is
 * scheduled if events remain.
 */
package com.norvenex.transport;

import java.util.ArrayList;
import java.util.Map;

public final class PerformanceReportTask implements Runnable {
    public final int kind;
    public final PerformanceReporter.ReportingConfig config;

    public PerformanceReportTask(PerformanceReporter.ReportingConfig config, int kind) {
        this.kind = kind;
        this.config = config;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PerformanceReporter.onScheduleTick(this.config.id);
                return;
            default:
                long configId = this.config.id;
                PerformanceReporter.ReportingConfig sendConfig = null;
                Object lock = PerformanceReporter.lock;
                synchronized (lock) {
                    // The pending-task record is cleared only when it belongs to this config,
                    // since a newer config may already have scheduled its own task.
                    if (PerformanceReporter.scheduledConfigId == configId) {
                        PerformanceReporter.scheduledTask = null;
                        PerformanceReporter.scheduledConfigId = -1L;
                    }
                }

                PerformanceReporter.ReportingConfig current = PerformanceReporter.currentConfig();
                // A task left over from a replaced config exits without touching shared state.
                if (current != null && current.id != configId) {
                    return;
                }

                if (current != null && current.enabled) {
                    ArrayList events = new ArrayList();
                    synchronized (lock) {
                        PerformanceReporter.ReportingConfig live = (PerformanceReporter.ReportingConfig) PerformanceReporter.configRef.get();
                        // Rechecked under the lock because the config can change after the
                        // unlocked read; a stale, disabled or inactive config clears the schedule.
                        if (live.id != current.id || !live.enabled || !live.isActiveAt(PerformanceReporter.clock.elapsedRealtime())) {
                            PerformanceReporter.clearSchedule();
                            return;
                        }

                        long now = PerformanceReporter.clock.elapsedRealtime();
                        if (PerformanceReporter.isSuspended(now)) {
                            PerformanceReporter.clearSchedule();
                            return;
                        }

                        // Another flush is in flight; its finally block reschedules if events
                        // remain.
                        if (PerformanceReporter.flushing) {
                            return;
                        }

                        // A negative nextFlushAt means no flush time is pending, so one is
                        // computed from now and the config's interval.
                        if (PerformanceReporter.nextFlushAt < 0L) {
                            PerformanceReporter.nextFlushAt = PerformanceReporter.computeNextFlush(now, live.flushInterval);
                        }

                        // Too early: the scheduled flush is re-armed and nothing is sent.
                        if (now < PerformanceReporter.nextFlushAt) {
                            PerformanceReporter.scheduleFlush(live);
                            return;
                        }

                        // 每次最多发送10条事件
                        for (int i = 0; i < 10 && !PerformanceReporter.eventQueue.isEmpty(); ++i) {
                            events.add((Map) PerformanceReporter.eventQueue.poll());
                        }

                        if (events.isEmpty()) {
                            // An empty queue resets nextFlushAt to -1, the no-pending-flush value.
                            PerformanceReporter.nextFlushAt = -1L;
                            return;
                        }

                        // Set before the lock is released, so no other flush task can take events
                        // until this send ends.
                        PerformanceReporter.flushing = true;
                    }

                    try {
                        sendConfig = PerformanceReporter.currentConfig();
                        if (sendConfig != null && sendConfig.id == current.id && sendConfig.enabled) {
                            // The payload wraps the taken events in one object, e.g.
                            // {"events":[...]} holding up to ten maps.
                            PerformanceReporter.HttpResult result = PerformanceReporter.poster.post("{\"events\":" + PerformanceReporter.toJsonArray(events) + "}", sendConfig.endpoint);
                            // A response body may carry a new remote config, which is applied
                            // whether or not the post succeeded.
                            PerformanceReporter.RemoteConfig remoteConfig = PerformanceReporter.parseRemoteConfig(result.body, false);
                            if (remoteConfig != null) {
                                PerformanceReporter.applyRemoteConfig(remoteConfig, sendConfig.endpoint, false);
                            }

                            if (result.success) {
                                PerformanceReporter.onFlushSuccess();
                            } else {
                                PerformanceReporter.onFlushFailure();
                            }
                        }
                    } catch (Throwable e) {
                        // A throw before sendConfig is assigned, or with no current config, is not
                        // counted as a flush failure.
                        if (sendConfig != null) {
                            PerformanceReporter.onFlushFailure();
                        }
                    } finally {
                        synchronized (PerformanceReporter.lock) {
                            // Cleared in finally, so an exception cannot leave flushing stuck true
                            // and block every later flush.
                            PerformanceReporter.flushing = false;
                            PerformanceReporter.ReportingConfig live = (PerformanceReporter.ReportingConfig) PerformanceReporter.configRef.get();
                            if (live.id == current.id && live.enabled && live.isActiveAt(PerformanceReporter.clock.elapsedRealtime())
                                    && !PerformanceReporter.isSuspended(PerformanceReporter.clock.elapsedRealtime())) {
                                // Leftover events get a fresh flush time and schedule; otherwise
                                // nextFlushAt goes back to -1.
                                if (!PerformanceReporter.eventQueue.isEmpty()) {
                                    PerformanceReporter.nextFlushAt = PerformanceReporter.computeNextFlush(PerformanceReporter.clock.elapsedRealtime(), live.flushInterval);
                                    PerformanceReporter.scheduleFlush(live);
                                } else {
                                    PerformanceReporter.nextFlushAt = -1L;
                                }
                            }
                        }
                    }
                } else {
                    // A null or disabled current config stops reporting.
                    PerformanceReporter.stopReporting();
                }
        }
    }

}
