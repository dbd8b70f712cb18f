package com.garteria.logger;

/**
 * Prefixes every tag with the builder's tag, and adds the thread name and up to methodCount
 * calling methods when asked to.
 */
public class PrettyFormatStrategy implements FormatStrategy {

    public static class Builder {
        public boolean showThreadInfo = true;
        public int methodCount = 2;
        public String tag = "PRETTY_LOGGER";
        public LogStrategy logStrategy;
    }

    private final boolean showThreadInfo;
    private final int methodCount;
    private final String tag;
    private final LogStrategy logStrategy;

    public PrettyFormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        tag = builder.tag;
        logStrategy = builder.logStrategy != null ? builder.logStrategy : new LogcatLogStrategy();
    }

    @Override
    public void log(int priority, String onceTag, String message) {
        String fullTag = onceTag == null || onceTag.isEmpty() || onceTag.equals(tag) ? tag : tag + "-" + onceTag;
        StringBuilder line = new StringBuilder();
        if (showThreadInfo) {
            line.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int printed = 0;
        for (StackTraceElement element : trace) {
            if (printed >= methodCount) {
                break;
            }
            String className = element.getClassName();
            if (className.startsWith("com.garteria.logger.") || className.startsWith("java.lang.Thread")
                    || className.startsWith("dalvik.") || className.startsWith("com.garteria.PLog")) {
                continue;
            }
            line.append(className).append('.').append(element.getMethodName())
                    .append(" (").append(element.getFileName()).append(':').append(element.getLineNumber()).append(")\n");
            printed++;
        }
        line.append(message);
        logStrategy.log(priority, fullTag, line.toString());
    }
}
