package com.obtezo.zuoyeshenqi.afanti_1.view;

/**
 * A user's certification as User.getCertify() reads it: RENZHENG (认证, certified) shows the "V"
 * mark on the user's icon, DEFAULT shows none.
 */
public enum CertifyType {
    RENZHENG,
    DEFAULT
}
