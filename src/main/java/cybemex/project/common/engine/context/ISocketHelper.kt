/*
 * Declares an empty marker interface with no members.
 */
package cybemex.project.common.engine.context

interface ISocketHelper
