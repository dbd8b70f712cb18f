/*
 * Returning true takes a raw response body before RequestTask parses it.
 */
package com.norvenex.transport;

public interface RequestTaskInterceptor {

    boolean intercept(String response);
}
