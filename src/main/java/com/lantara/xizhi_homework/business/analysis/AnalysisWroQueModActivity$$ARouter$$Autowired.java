/*
 * Fills the token field of an AnalysisWroQueModActivity from the "token" string extra of its
 * launching Intent when ARouter injection runs on that activity.
 */
package com.lantara.xizhi_homework.business.analysis;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AnalysisWroQueModActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AnalysisWroQueModActivity substitute = (AnalysisWroQueModActivity)target;
    // getStringExtra returns null when the Intent has no "token" extra, so token stays null in
    // that case.
    substitute.token = substitute.getIntent().getStringExtra("token");
  }
}
