/*
 * Interface with no methods; implementing it adds no behaviour.
 */
package com.mirezo.action;

public interface ActionDismiss {
}
