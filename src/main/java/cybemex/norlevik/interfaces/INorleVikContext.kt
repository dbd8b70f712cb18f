/*
 * Declares an empty marker interface for the NorleVik context.
 */
package cybemex.norlevik.interfaces

interface INorleVikContext
