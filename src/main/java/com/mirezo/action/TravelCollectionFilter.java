package com.mirezo.action;

/**
 * 过滤删除满足一定条件的元素
 */
public interface TravelCollectionFilter<T> {
}
