/*
 * When ARouter.inject is called on a PrepareLiveActivity, this reads the launching intent's "bean"
 * Parcelable extra into its @Autowired bean field.
 */
package com.draveno.main.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrepareLiveActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrepareLiveActivity substitute = (PrepareLiveActivity)target;
    substitute.bean = substitute.getIntent().getParcelableExtra("bean");
  }
}
