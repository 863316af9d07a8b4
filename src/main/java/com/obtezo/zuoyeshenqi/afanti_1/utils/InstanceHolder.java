package com.obtezo.zuoyeshenqi.afanti_1.utils;

class InstanceHolder{
    static InstallIdManager instance=new InstallIdManager();
}
