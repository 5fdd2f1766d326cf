/*
 * Marks a view that follows a ViewPager through its page-change callbacks.
 */
package com.android.renault.kwid.ui.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
