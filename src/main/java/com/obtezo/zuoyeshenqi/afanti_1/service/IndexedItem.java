/*
 * Parses one line such as "7 cat" into index 7 and label "cat"; a non-numeric first token throws
 * NumberFormatException, and a line without a space throws ArrayIndexOutOfBoundsException.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

class IndexedItem {
    final TestCompressService service; // parent service
    int index;
    String label;
    public IndexedItem(TestCompressService service, String line) {
        this.service = service;
        String[] names = line.split(" ");
        this.index = Integer.parseInt(names[0]);
        this.label = names[1];
    }
}
