/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package cybemex.project.chat.constant;

public class ConversationConstant {
}
