/*
 * Declares an empty public interface, so implementing it adds no methods to a class.
 */
package com.mirezo;

public interface InitFormater{

}
