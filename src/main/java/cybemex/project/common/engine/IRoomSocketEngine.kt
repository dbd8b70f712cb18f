/*
 * Declares IRoomSocketEngine, an interface with no members.
 */
package cybemex.project.common.engine

interface IRoomSocketEngine
