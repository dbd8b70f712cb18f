/*
 * Holds a public email and display name; getName returns name.
 */
package cn.sytarex.connect.model;

public class UserName {

    public String email;

    public String name;

    public String getName() {
        return name;
    }

}
