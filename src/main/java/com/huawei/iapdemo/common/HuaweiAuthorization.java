/*
 * Empty class; it holds no state and offers only the default constructor.
 */
package com.huawei.iapdemo.common;

public class HuaweiAuthorization {
}
