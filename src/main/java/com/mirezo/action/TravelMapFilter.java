package com.mirezo.action;

/**
 * 过滤删除满足一定条件的Map的值
 *
 * @param <K>
 * @param <V>
 */
public interface TravelMapFilter<K, V> {

}
