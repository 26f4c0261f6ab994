/*
 * Bundle key names for the level, achievement and tutorial event parameters.
 */
package com.galrelor.sdk.analytics;

public interface Param {
    //关卡
    String LEVEL = "level";

    //成就
    String ACHIEVEMENT_ID = "achievement_id";
    String DESCRIPTION = "description";

    //新手指引系列
    String TUTORIAL_ID = "tutorial_id";
    String SUCCESS = "success";

}
