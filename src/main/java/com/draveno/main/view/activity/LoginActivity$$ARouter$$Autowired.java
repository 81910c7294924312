/*
 * Copies the integer "status" extra from a LoginActivity's launching intent into its status field,
 * and keeps the field's current value when the extra is absent; LoginActivity.init triggers it
 * through ARouter.inject.
 */
package com.draveno.main.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.status = substitute.getIntent().getIntExtra("status", substitute.status);
  }
}
