/*
 * Empty marker interface; no constants or methods are declared in it.
 */
package cn.sytarex.analytics;

public interface IUmengEventDefines {
}
