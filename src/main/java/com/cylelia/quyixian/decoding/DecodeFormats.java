/*
 * Holds fixed groups of ZXing barcode formats. DecodeThread merges the one-dimensional, QR and
 * Data Matrix groups when it is given no formats.
 */
package com.cylelia.quyixian.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 扫描格式
 */
final class DecodeFormats {

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    /** 商品 */
    static final Vector<BarcodeFormat> PRODUCT_FORMATS;

    /**
     * This group holds every product format plus four more linear formats.
     */
    static final Vector<BarcodeFormat> ONE_D_FORMATS;

    /** 二维码 */
    static final Vector<BarcodeFormat> QR_FORMATS;

    /** DATA MATRIX */
    static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS;

    static {
        PRODUCT_FORMATS = new Vector<BarcodeFormat>(5);
        PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
        PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
        PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
        PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
        // The capacity is 4 + 4 = 8, exactly the number of entries added below.
        ONE_D_FORMATS = new Vector<BarcodeFormat>(PRODUCT_FORMATS.size() + 4);
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
        ONE_D_FORMATS.add(BarcodeFormat.ITF);
        // The QR and Data Matrix groups each hold exactly one format.
        QR_FORMATS = new Vector<BarcodeFormat>(1);
        QR_FORMATS.add(BarcodeFormat.QR_CODE);
        DATA_MATRIX_FORMATS = new Vector<BarcodeFormat>(1);
        DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }
}
