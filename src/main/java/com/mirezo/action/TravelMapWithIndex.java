package com.mirezo.action;

/**
 * 遍历Map，提供增加的计数
 *
 * @param <K>
 * @param <V>
 */
public interface TravelMapWithIndex<K, V> {

}
