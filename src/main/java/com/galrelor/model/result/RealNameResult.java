/*
 * Adds the player's age to the code and message of CallbackResult; age is 0 until setAge runs.
 */
package com.galrelor.model.result;

/**
 * 实名信息查询结果：50 已实名（带年龄），51 未实名，52 查询失败
 */
public class RealNameResult extends CallbackResult {

    private int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
