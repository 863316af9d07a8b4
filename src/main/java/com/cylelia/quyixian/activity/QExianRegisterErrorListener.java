package com.cylelia.quyixian.activity;

import com.a.a.ac;
import com.a.a.w;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

 class QExianRegisterErrorListener implements w {
	 final QExianRegister activity;
	 QExianRegisterErrorListener(QExianRegister activity){
		 this.activity=activity;
	 }

@Override
public void a(ac error) {
	Logger.logVerbose("QExianRegister: *** ", error.toString());
}
}
