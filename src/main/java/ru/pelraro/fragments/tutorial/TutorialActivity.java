/*
 * Builds a ViewPager in code and fills it with one TutorialPageFragment per page, passing that
 * page's text and image resource ids as arguments.
 */
package ru.pelraro.fragments.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.my.mail.R;

/**
 * The tutorial pages, one TutorialPageFragment a page, swiped through in a pager.
 */
public class TutorialActivity extends FragmentActivity {

    /**
     * TEXTS and IMAGES are parallel arrays: index i of each makes page i, and the page count is
     * TEXTS.length, so the two arrays must keep the same length.
     */
    private static final int[] TEXTS = {R.string.tutorial_page_swipe, R.string.tutorial_page_select};
    private static final int[] IMAGES = {R.drawable.tutorial_page_swipe, R.drawable.tutorial_page_select};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // The pager needs an id, because FragmentPagerAdapter tags its fragments with it and the
        // fragment manager restores their views into it.
        pager.setId(R.id.tutorial_pager);
        setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("param_string", TEXTS[position]);
                args.putInt("param_drawable", IMAGES[position]);
                Fragment page = new TutorialPageFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return TEXTS.length;
            }
        });
    }
}
