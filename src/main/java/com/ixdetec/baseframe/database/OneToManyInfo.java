/*
 * Pairs an owner entity and its class with a target class and the DAO, plus a loaded flag that
 * starts false. CursorMapper creates one for each many-to-one metadata entry of this info type.
 */
package com.ixdetec.baseframe.database;

/**
 * 一对多关系
 */
public class OneToManyInfo<M, O> {// M:Owner O:Other
    DatabaseDao dao;
    Class<M> ownerClass;
    M owner;
    Class<O> targetClass;

    boolean loaded = false;

    public OneToManyInfo(M owner, Class<M> ownerClass, Class<O> targetClass,
                         DatabaseDao dao) {
        this.owner = owner;
        this.ownerClass = ownerClass;
        this.targetClass = targetClass;
        this.dao = dao;
    }

}
