package com.lantara.xizhi_common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.lantara.xizhi_common";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 231;

  public static final String VERSION_NAME = "2.3.1";

  public static final String LIBRARY_PACKAGE_NAME = "com.lantara.xizhi_common";

  public static final String osType = "10000000000000";
  public static final boolean supportHomeworkShowStepImages = true;
  public static final boolean supportWindowModelReminder = false;
  public static final boolean supportEyeProtection = false;

  /**
   * 课后作业，习题作业，跳过题目一直到最后一道题需求
   * true:允许，false：不允许
   */
  public static final boolean supportHomerworkExercisesJumpTopic = true;

  /**
   * 客户自定义，登录时是否可以使用非手机号方式实现
   */
  public static final boolean supportLoginUsernameNotOnlyPhone = false;
}
