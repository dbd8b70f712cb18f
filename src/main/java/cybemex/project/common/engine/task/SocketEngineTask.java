/*
 * Empty public type that this package's helper classes hold as their owner field.
 */
package cybemex.project.common.engine.task;

public class SocketEngineTask {
}
