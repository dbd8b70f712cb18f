/*
 * Callback given both an exception and a result of type Result.
 */
package com.mirezo.action;

public interface ApiResult<Result> {

    void onResult(Exception ex, Result result);

}
