/*
 * Binds an owning entity and its class to a target class and the DAO. CursorMapper creates one for
 * each one-to-many metadata entry whose info type is this class, on every mapped row.
 */
package com.ixdetec.baseframe.database;

/**
 * 多对一关系
 */
public class ManyToOneInfo<O, M> {// M: Other O: Owner
    DatabaseDao dao;
    Class<M> targetClass;
    Class<O> ownerClass;
    O owner;

    public ManyToOneInfo(O owner, Class<O> ownerClass, Class<M> targetClass,
                         DatabaseDao dao) {
        this.owner = owner;
        this.ownerClass = ownerClass;
        this.targetClass = targetClass;
        this.dao = dao;
    }
}
