package com.obtezo.zuoyeshenqi.afanti_1.utils;

class DefaultsHolder {
    /**
     * The one DatabaseHelper, built when DatabaseHelper.initialize first returns it, with the
     * context and database name of that first call. Schema version 6: onUpgrade brings versions 2
     * to 5 up to it.
     */
    static DatabaseHelper defaults = new DatabaseHelper(DatabaseHelper.appContext.getApplicationContext(),
            DatabaseHelper.databaseName, 1, null, 6);
}
