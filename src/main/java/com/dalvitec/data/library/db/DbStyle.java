/*
 * Names the two operations of BaseDb: reading with query and writing with upData.
 */
package com.dalvitec.data.library.db;

/**
 * 数据库操作类型
 */
public enum DbStyle {
    QUERY, UP_DATA
}
