package com.lorrorex.courser.model.base;

/**
 * 数据加载的来源/方式
 */
public enum LoadDataType {
    LoadFromCache, LoadFromDB, LoadFromNetwork, Refresh, LoadMore
}
