/*
 * Has one method with no arguments, so a lambda or method reference can implement it.
 */
package com.galrelor.listener;

/**
 * 添加账号（账号列表中点击添加，或列表已删空）
 */
public interface AddUserListener {

    void execute();
}
