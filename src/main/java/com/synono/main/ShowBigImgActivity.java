/*
 * Full-screen image viewer that swipes through a list of images passed in the Intent under
 * "img_list", starting at the index in "position". Each page is a PictrueFragment built from one
 * image's path.
 */
package com.synono.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.synono.R;
import com.synono.main.fragment.PictrueFragment;
import com.synono.model.Img;
import com.synono.view.ScaleViewPicture.HackyViewPager;

import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;

/**
 * 查看大图界面
 */
public class ShowBigImgActivity extends AbActivity {
    private HackyViewPager viewPager;
    private int position = 0;
    private List<Img> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.layout_showbigimg);
        // Defaults to the first image when "position" is absent.
        position = getIntent().getExtras().getInt("position", 0);
        // Unchecked cast; the sender must put a serializable List of Img under "img_list".
        images = (List<Img>) this.getIntent().getSerializableExtra("img_list");

        initViewPager();
    }

    private void initViewPager() {
        viewPager = (HackyViewPager) this.findViewById(R.id.viewPager_show_bigPic);
        ImagePagerAdapter imagePager = new ImagePagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(imagePager);
        // Must run after setAdapter, so that the pager has pages to move to.
        viewPager.setCurrentItem(position);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment from the image path for each page the pager asks for.
            String path = images.get(position).getImg();
            Fragment fragment = new PictrueFragment(path);
            return fragment;
        }

        @Override
        public int getCount() {
            return images.size();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
