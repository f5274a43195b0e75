/*
 * Serializable record of one crop: the photo URI, a crop rectangle as four floats, a width and
 * height, a list of integer actions and a crop type string, all as public mutable fields. equals,
 * hashCode and toString each cover all nine fields, so instances with equal values compare equal
 * and hash alike.
 */
package com.caltabex.printphoto.ui.crop;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;


public final class CropData implements Serializable {
    public String cropType;
    public double height;
    public List<Integer> listAction;
    public String photoUri;
    public float rectCropBottom;
    public float rectCropLeft;
    public float rectCropRight;
    public float rectCropTop;
    public double width;

    /**
     * The result has an empty URI, a zero rect, zero width and height, an empty action list and
     * the crop type "Resize & Crop".
     */
    public CropData() {
        this(null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0d, 0.0d, null, null, 511, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CropData)) {
            return false;
        }
        CropData cropData = (CropData) obj;
        // Floats and doubles go through compare rather than ==, so NaN equals NaN, while 0.0f and
        // -0.0f differ; two crops that differ only in a signed zero are unequal.
        return Intrinsics.areEqual(this.photoUri, cropData.photoUri) && Float.compare(this.rectCropLeft, cropData.rectCropLeft) == 0 && Float.compare(this.rectCropRight, cropData.rectCropRight) == 0 && Float.compare(this.rectCropTop, cropData.rectCropTop) == 0 && Float.compare(this.rectCropBottom, cropData.rectCropBottom) == 0 && Double.compare(this.width, cropData.width) == 0 && Double.compare(this.height, cropData.height) == 0 && Intrinsics.areEqual(this.listAction, cropData.listAction) && Intrinsics.areEqual(this.cropType, cropData.cropType);
    }

    @Override
    public final int hashCode() {
        // Fields fold in the order photoUri, the four rect edges, width, height, listAction and
        // cropType, each step adding then multiplying by 31. Floats use their int bits and doubles
        // the XOR of their two 32-bit halves, which matches what equals compares.
        int uriHash = this.photoUri.hashCode() * 31;
        int leftHash = (Float.floatToIntBits(this.rectCropLeft) + uriHash) * 31;
        int rightHash = (Float.floatToIntBits(this.rectCropRight) + leftHash) * 31;
        int topHash = (Float.floatToIntBits(this.rectCropTop) + rightHash) * 31;
        int bottomHash = (Float.floatToIntBits(this.rectCropBottom) + topHash) * 31;
        long widthBits = Double.doubleToLongBits(this.width);
        int widthHash = (bottomHash + ((int) (widthBits ^ (widthBits >>> 32)))) * 31;
        long heightBits = Double.doubleToLongBits(this.height);
        return this.cropType.hashCode() + ((this.listAction.hashCode() + ((widthHash + ((int) (heightBits ^ (heightBits >>> 32)))) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Output has the form CropData(photoUri=..., rectCropLeft=..., ..., cropType=...), listing
        // fields in constructor order.
        StringBuilder builder = new StringBuilder("CropData(photoUri=");
        builder.append(this.photoUri);
        builder.append(", rectCropLeft=");
        builder.append(this.rectCropLeft);
        builder.append(", rectCropRight=");
        builder.append(this.rectCropRight);
        builder.append(", rectCropTop=");
        builder.append(this.rectCropTop);
        builder.append(", rectCropBottom=");
        builder.append(this.rectCropBottom);
        builder.append(", width=");
        builder.append(this.width);
        builder.append(", height=");
        builder.append(this.height);
        builder.append(", listAction=");
        builder.append(this.listAction);
        builder.append(", cropType=");
        builder.append(this.cropType);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Null URI, action list or crop type throw here; the public fields are not checked after
     * construction.
     */
    public CropData(String photoUri, float rectCropLeft, float rectCropRight, float rectCropTop, float rectCropBottom, double width, double height, List<Integer> listAction, String cropType) {
        Intrinsics.checkNotNullParameter(photoUri, "photoUri");
        Intrinsics.checkNotNullParameter(listAction, "listAction");
        Intrinsics.checkNotNullParameter(cropType, "cropType");
        this.photoUri = photoUri;
        this.rectCropLeft = rectCropLeft;
        this.rectCropRight = rectCropRight;
        this.rectCropTop = rectCropTop;
        this.rectCropBottom = rectCropBottom;
        this.width = width;
        this.height = height;
        this.listAction = listAction;
        this.cropType = cropType;
    }

    public CropData(String photoUri, float rectCropLeft, float rectCropRight, float rectCropTop, float rectCropBottom, double width, double height, List listAction, String cropType, int mask, DefaultConstructorMarker marker) {
        this("", 0.0f, 0.0f, 0.0f, 0.0f, 0.0d, 0.0d, new ArrayList(), "Resize & Crop");
    }
}
