/*
 * Builds a paged picker of images read from the assets folder "face", four per page, and shows or
 * hides it inside mViewPagerFace. loadFace decodes every asset into a FaceInfo, works out the page
 * count, inflates an activity_bar page per index with left and right arrows that move the pager,
 * and hands the pages to a FacePager adapter. loadFace, showFace and hideFace all dereference
 * mViewPagerFace, so it must refer to a ViewPager before any of them runs.
 */
package com.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.jaldanix.vecenapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ViewPagerManager {

    /**
     * 表情点击监听
     */
    public interface IMsgFaceItemOnClick {
        void onFaceItemClick(String faceText);
    }

    /**
     * Images per page; both the page count in loadFace and the slice bounds in loadGridView are
     * built from it.
     */
    private final int pageIconCount = 4;

    private Activity mActivity;

    private ViewPager mViewPagerFace;

    private IMsgFaceItemOnClick mFaceItemOnClick;

    public ViewPagerManager(Activity activity, IMsgFaceItemOnClick faceItemOnClick)
    {
        mActivity = activity;
        mFaceItemOnClick=faceItemOnClick;
    }

    /**
     * 显示表情
     */
    public void showFace(){
        mViewPagerFace.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏表情
     */
    public void hideFace(){
        mViewPagerFace.setVisibility(View.GONE);
    }

    public void loadFace()
    {
        LayoutInflater mInflater = LayoutInflater.from(mActivity.getApplicationContext());

        List<FaceInfo> faces = getImageFromAssetsFile(mActivity.getApplicationContext());
        int faceCount = faces.size();

        // 每页4个表情，不足一页的部分另占一页
        int count = faceCount / pageIconCount;
        // Example: 10 images gives 10 / 4 = 2 full pages plus a remainder of 2, so 3 pages; 8
        // images gives exactly 2; no images gives 0 pages and an empty adapter.
        if (faceCount % pageIconCount > 0) {
            count++;
        }

        List<View> views = new ArrayList<View>();
        for (int pageIndex = 0; pageIndex < count; pageIndex++) {
            View pageView = mInflater.inflate(R.layout.activity_bar, null);
            GridView gridView = (GridView) pageView.findViewById(R.id.gridview_bar);
            ImageView mImgLeft = (ImageView)pageView.findViewById(R.id.img_left);
            ImageView mImgRight = (ImageView)pageView.findViewById(R.id.img_right);
            // Each page has its own listeners, and they read the pager's current item at click
            // time rather than pageIndex.
            mImgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    int item = mViewPagerFace.getCurrentItem();
                    // The left arrow is hidden on the first page, so this runs only from later
                    // pages.
                    mViewPagerFace.setCurrentItem(item-1);
                }
            });

            mImgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    int item = mViewPagerFace.getCurrentItem();
                    mViewPagerFace.setCurrentItem(item+1);
                }
            });

            // With a single page, index 0 is also count - 1, so both arrows are hidden.
            if(pageIndex==0)mImgLeft.setVisibility(View.GONE);
            if(pageIndex==count-1)mImgRight.setVisibility(View.GONE);
            loadGridView(faces, gridView, pageIndex);
            views.add(pageView);
        }

        FacePager pagerAdapter = new FacePager(views);
        mViewPagerFace.setAdapter(pagerAdapter);
    }

    private void loadGridView(List<FaceInfo> list, GridView gridView, int pageIndex) {
        List<FaceInfo> subList = null;

        // Slice for a page: with 10 images, page 1 takes indexes 4 to 8 and page 2 takes 8 to 8 +
        // 10 % 4 = 10; a start past the list end returns with no slice.
        if (pageIndex * pageIconCount <= list.size()) {
            if (list.size() >= (pageIndex + 1) * pageIconCount) {
                subList = list.subList(pageIndex * pageIconCount,
                        pageIndex * pageIconCount + pageIconCount);
            } else {
                subList = list.subList(pageIconCount * pageIndex, pageIconCount * pageIndex
                        + list.size() % (pageIconCount));
            }
        } else {
            return;
        }
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing ViewPagerManager; name is the
     * asset file name without the "face/" prefix.
     */
    public class FaceInfo {
        public Bitmap bitmap;
        public String name;
    }

    /**
     * 读取assets下face目录中的表情图片
     */
    private List<FaceInfo> getImageFromAssetsFile(Context context)
    {
        List<FaceInfo> cateList = new ArrayList<FaceInfo>();
        String[] list_image = null;
        try {
            // If listing fails, list_image stays null and the loop below throws a
            // NullPointerException.
            list_image = context.getAssets().list("face");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (int i = 0; i < list_image.length; i++) {
            InputStream open = null;
            try {
                String name = "face/" + list_image[i];
                open = context.getAssets().open(name);
                // decodeStream returns null for a file it cannot decode, and that entry is still
                // added with a null bitmap.
                Bitmap bitmap = BitmapFactory.decodeStream(open);
                FaceInfo mFaceInfo = new FaceInfo();
                mFaceInfo.name = list_image[i];
                mFaceInfo.bitmap = bitmap;
                cateList.add(mFaceInfo);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in finally, whether or not decoding succeeded.
                if (open != null) {
                    try {
                        open.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return cateList;
    }

    /**
     * Adapter over the prebuilt page views: each view is its own key, which is why
     * isViewFromObject compares by identity, and the same view objects are added and removed as
     * the pager pages.
     */
    public class FacePager extends PagerAdapter {

        private List<View> mViews;

        public FacePager(List<View> views) {
            this.mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(View container, int position) {
            ((ViewPager)container).addView(mViews.get(position), 0);
            return mViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(mViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returns no saved state, so pager state is not kept by this adapter.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }
}
