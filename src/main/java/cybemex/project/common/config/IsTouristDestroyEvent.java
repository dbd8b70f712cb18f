/*
 * Holds one nested class whose only data is a public view_type string.
 */
package cybemex.project.common.config;

public class IsTouristDestroyEvent
{
    public static class ShowLoginRegister
    {
        public String view_type;

        public ShowLoginRegister()
        {

        }
    }
}
