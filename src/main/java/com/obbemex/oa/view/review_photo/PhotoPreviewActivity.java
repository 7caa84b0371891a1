/*
 * Reads the picture list from the intent and pages through it with a ViewPager. Its adapter builds
 * one full-size ImageView per page and loads the picture through ImageLoaderHelper. A page-change
 * listener keeps the counter text in step. The starting page is clamped into the list before it is
 * selected and shown.
 */
package com.obbemex.oa.view.review_photo;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.utils.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Shows pictures (addresses or local paths, extra "fileList") one per page, swiping between them,
 * starting at "currentImageIndex" (kept within the list, so 1 for a one-picture list shows that
 * picture), with "n/total" below. A tap on a picture closes the preview.
 */
public class PhotoPreviewActivity extends NewBaseActivity {

    private ViewPager pager;
    private TextView index;
    private ArrayList<String> files;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void findViews() {
        pager = (ViewPager) findViewById(R.id.vp_photos);
        index = (TextView) findViewById(R.id.tv_photo_index);
    }

    @Override
    protected void initData() {
        files = getIntent().getStringArrayListExtra("fileList");
        // A missing extra gives an empty pager and an empty counter rather than a crash.
        if (files == null) {
            files = new ArrayList<>();
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(instance);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Descriptions count from 1 to match the counter.
                image.setContentDescription("图片" + (position + 1));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The view is added to the container before loading, so the loader gets a view
                // already in the pager.
                ImageLoaderHelper.displayImage(image, files.get(position));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages removed here are built again by instantiateItem when the user swipes back
                // to them.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // With 3 files, 7 becomes 2 and -1 becomes 0; with no files, min gives -1 and max lifts it
        // to 0.
        int current = Math.max(0, Math.min(files.size() - 1, getIntent().getIntExtra("currentImageIndex", 0)));
        pager.setCurrentItem(current);
        // Called directly because selecting page 0, which is already current, does not fire
        // onPageSelected.
        showIndex(current);
    }

    private void showIndex(int position) {
        // Position 0 of 4 reads 1/4.
        index.setText(files.isEmpty() ? "" : (position + 1) + "/" + files.size());
    }
}
