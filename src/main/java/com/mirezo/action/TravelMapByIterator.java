package com.mirezo.action;

/**
 * 遍历Map的迭代器对象
 *
 * @param <K>
 * @param <V>
 */
public interface TravelMapByIterator<K, V> {

}
