package com.android.renault.kwid;

import com.renault.kwid.R;

/**
 * Attribute sets of the app's custom views, each in the index order its view reads them (and
 * ascending by id, as obtainStyledAttributes wants).
 */
public final class Styleables {

    private Styleables() {
    }

    public static final class CustomAttributes {

        /** 0 orientation, 1 background, 2 centered, 3 stroke width, 4 fill colour, 5 page colour,
         *  6 radius, 7 snap, 8 stroke colour. */
        public static final int[] CirclePageIndicator = {android.R.attr.orientation,
                android.R.attr.background, R.attr.vpiCentered, R.attr.vpiStrokeWidth,
                R.attr.vpiFillColor, R.attr.vpiPageColor, R.attr.vpiRadius, R.attr.vpiSnap,
                R.attr.vpiStrokeColor};

        /** 0 the scrim drawn over the window insets. */
        public static final int[] ScrimInsetsView = {R.attr.insetForeground};

        private CustomAttributes() {
        }
    }
}
