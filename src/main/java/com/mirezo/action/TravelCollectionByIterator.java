package com.mirezo.action;

/**
 * 遍历容器统计
 */
public interface TravelCollectionByIterator<T> {

}
