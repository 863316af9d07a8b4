/*
 * Holds a labeled list of image URLs in two public fields.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import java.util.ArrayList;

public class ImageSet {
    public ArrayList<String> urls;
    public String label;
}
