/*
 * Holds an owner frame decor type and an optional color; gpu() builds the same h/r/g/b key as
 * AvatarColor, or an empty string when color is null.
 */
package com.nornedex;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class OwnerBox implements Keepable, Serializable {
    public String decor_type = "";    //房主框类型

    public AvatarBox.AvatarColor color;

    public String gpu() {
        return this.color != null ? "h" + this.color.hue + "r" + this.color.r + "g" + this.color.g + "b" + this.color.b : "";
    }

}
