/*
 * Interface with no methods; IRoomEditContentContext.getColorDecor returns an instance of it.
 */
package cybemex.project.common.context;

public interface IRoomColorDecor {
}
