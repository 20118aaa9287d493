/*
 * Pages through images with a ViewPager whose adapter builds one ImageView per page and removes it
 * when the pager drops that page. Tapping an image closes the screen, and the toolbar title shows
 * the page as its position plus one over the count.
 */
package com.common.module.ui.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.module.R;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseActivity;
import com.common.module.utils.GlideUtils;

import java.util.ArrayList;

/**
 * Full-screen photos: the URLs of DATA_LIST, one page each, opened at the one in DATA; the title
 * tells which page shows.
 */
public class PhotoViewActivity extends BaseActivity {
    /**
     * Stays empty when the bundle has no list, which gives a pager with no pages.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private String current;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initBundleData(@NonNull Bundle bundle) {
        super.initBundleData(bundle);
        if (bundle.getStringArrayList(KeyConstants.DATA_LIST) != null) {
            urls = bundle.getStringArrayList(KeyConstants.DATA_LIST);
        }
        current = bundle.getString(KeyConstants.DATA);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackArrowVisable(View.VISIBLE);
        ViewPager viewPager = getView(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own view, since instantiateItem returns the ImageView it
                // added.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                GlideUtils.load(image, urls.get(position));
                // The image fills the page, and FIT_CENTER keeps the whole picture in view.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view the pager no longer keeps; it undoes the add in
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCenterTitle((position + 1) + "/" + urls.size());
            }
        });
        // A start URL that is not in the list gives index -1, which is clamped to 0, the first
        // page.
        int start = Math.max(urls.indexOf(current), 0);
        viewPager.setCurrentItem(start, false);
        // onPageSelected does not fire when the pager stays on page 0, so the title is also set
        // here; e.g. 3 URLs starting at the second gives 2/3.
        setCenterTitle((start + 1) + "/" + urls.size());
    }
}
