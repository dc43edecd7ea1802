package com.wellanor.minidj;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.wellanor.minidj.adapters.ViewPagerAdapter;
import com.wellanor.minidj.fragments.IFragmentUpdater;

/**
 * The start: hosts the file browser pages. A deck screen starts it for a result with the int
 * extra "deck_id" and gets back the picked track's "path" and that deck id.
 */
public class FileBrowserActivity extends FragmentActivity {

    ViewPager2 viewPager;
    ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filebrowser_activity);
        viewPager = findViewById(R.id.view_pager);
        viewPagerAdapter = new ViewPagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * The base back handling is never called, so Back finishes the activity only when the page's
     * goBack does so itself.
     */
    @Override
    public void onBackPressed() {
        // Back does what the shown page's up button does.
        ((IFragmentUpdater) viewPagerAdapter.createFragment(viewPager.getCurrentItem())).goBack();
    }
}
