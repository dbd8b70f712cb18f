/*
 * Empty base type that every holder made and bound by GridViewPagerGroupHolderCreator must extend.
 */
package com.garteria.view.viewpagergroup;

public abstract class ViewPagerGroupHolder {
}
