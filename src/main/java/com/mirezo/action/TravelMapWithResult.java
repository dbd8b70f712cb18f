package com.mirezo.action;

/**
 * 遍历Map，以获取结果
 *
 * @param <K>
 * @param <V>
 */
public interface TravelMapWithResult<K, V> {

}
