/*
 * Scales and shifts each ViewPager page by the distance of its centre from the pager's centre; the
 * pager is read once from a page's parent and then kept.
 */
package com.fenvetra.newkannadastatus.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class CarouselEffectTransformer implements ViewPager.PageTransformer {
    private int maxTranslateOffsetX;
    private ViewPager viewPager;

    public CarouselEffectTransformer(Context context){
        maxTranslateOffsetX = dp2px(context, 180);
    }

    @Override
    public void transformPage(View view, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager)view.getParent();
        }
        int leftInScreen = view.getLeft() - viewPager.getScrollX() ;
        int centerXInViewPager = leftInScreen + view.getMeasuredWidth() / 2 - viewPager.getMeasuredWidth() / 2;
        // Example: pager and page both 1000 px wide, page one width to the right: centre offset
        // 1000, rate 0.05, scale 0.95, and with 180 dp at density 2 (360 px) a shift of -18 px
        // back toward the middle.
        float offsetRate = (float)centerXInViewPager * 0.05f / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);
        if (scaleFactor > 0) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setTranslationX(-maxTranslateOffsetX * offsetRate);
        }
        ViewCompat.setElevation(view,scaleFactor);
    }

    private int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return  (int) (dipValue * scale + 0.5f);
    }
}
