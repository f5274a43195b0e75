/*
 * Static holder for the Play services feature list used by the in-app review code: one Feature
 * with a null name and version 0, which is also the only element of the shared array.
 */
package app.review;

import com.google.android.gms.common.Feature;

public final class ReviewFeatures {
    public static final Feature inAppReviewFeature;
    public static final Feature[] inAppReviewFeatures;

    static {
        Feature feature = new Feature(null, 0L);
        inAppReviewFeature = feature;
        Feature[] featureArr = new Feature[1];
        featureArr[0] = feature;
        inAppReviewFeatures = featureArr;
    }
}
