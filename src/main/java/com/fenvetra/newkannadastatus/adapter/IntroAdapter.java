/*
 * Pages a ViewPager through intro slides, where each list value picks a slide layout: 1 to 4 give
 * item_slide_1 to item_slide_4, 5 gives item_slide_6, and any other value falls back to
 * item_slide_1. Pages are inflated on demand, added to the pager and removed again in destroyItem.
 * POSITION_NONE and a null saved state mean no page is kept across data changes or state saves.
 */
package com.fenvetra.newkannadastatus.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetra.newkannadastatus.R;

import java.util.ArrayList;
import java.util.List;

public class IntroAdapter extends PagerAdapter {
    private List<Integer> audioList = new ArrayList<>();
    private Context mContext;

    public IntroAdapter(Context context, List<Integer> audios) {
        // The list is kept by reference, so a null argument makes getCount throw.
        audioList = audios;
        mContext = context;
    }

    @Override
    public int getCount() {
        return audioList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Default page for values outside 1 to 5; for values 1 to 5 this first inflation is
        // replaced.
        View layout = inflater.inflate(R.layout.item_slide_1, collection, false);

        int myInt = audioList.get(position);

        switch (myInt){
            case 1:
                layout = inflater.inflate(R.layout.item_slide_1, collection, false);
                break;
            case 2:
                layout = inflater.inflate(R.layout.item_slide_2, collection, false);
                break;
            case 3:
                layout = inflater.inflate(R.layout.item_slide_3, collection, false);
                break;
            case 4:
                layout = inflater.inflate(R.layout.item_slide_4, collection, false);
                break;
            case 5:
                layout = inflater.inflate(R.layout.item_slide_6, collection, false);
                break;
        }


        // The view must be added to the container and returned as the page key, since
        // isViewFromObject compares by identity.
        collection.addView(layout);
        return layout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * Older overload; the container is cast to ViewPager, so it must be one.
     */
    @Override
    public void destroyItem (View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((View) o);
    }

    /**
     * Each notifyDataSetChanged rebuilds every page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public float getPageWidth (int position) {
        return 1f;
    }

}
