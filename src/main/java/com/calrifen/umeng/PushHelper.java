/*
 * Defines a one-method interface that implementers use to perform the Umeng service setup.
 */
package com.calrifen.umeng;

public interface PushHelper {
  /**
   * 初始化友盟服务
   */
  public void configUmeng();

}
