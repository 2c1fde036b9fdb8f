/*
 * Shows a grid of pictures in one of two modes: an editable mode where photos are picked, uploaded
 * and deleted, or a display-only mode that loads each picture from the server. In editable mode,
 * tapping the trailing add cell opens ImageGet. A picked path becomes a new cell placed before the
 * add cell, and the file is uploaded. Each successful upload's media id goes into the list that
 * getImgKeys returns. The host activity must forward onActivityResult so ImageGet can deliver the
 * picked path. initPics or initPicsOnlyShow must run first, because they create mDatas and
 * mAdapter.
 */
package com.jaldanix.vecenapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.company.adatper.CommonAdapter;
import com.company.adatper.ViewHolder;
import com.company.httpbean.PostBaseInfo;
import com.company.httpbean.ResponseFile;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.httpmanager.HttpUrl;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.AsyncImageLoader;
import com.company.utils.CommonDialog;
import com.company.utils_file.ImageGet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DossiorPics {

	/**
	 * Created on the first tap of the add cell; until then onActivityResult forwards nothing.
	 */
	private ImageGet mImageGet;
	private GridView mGridView;
	/**
	 * Backing list shared with mAdapter; in editable mode the add cell (isEnd) stays last because
	 * addPic inserts before it and it never gets a delete button.
	 */
	private List<ItemPics> mDatas;
	private CommonAdapter<ItemPics> mAdapter;

	private Activity mActivity;
	private Context mContext;

	public DossiorPics(Context context, Activity activity) {
		this.mContext = context;
		this.mActivity = activity;
	}

	public void initPics(GridView gridView, List<String> imgKeys) {
		this.mGridView = gridView;
		// A long press on any cell turns on the delete marker for every cell, then resizes the
		// grid with the extra-line height helper.
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				int size = mDatas.size();
				for (int i = 0; i < size; i++) {
					mDatas.get(i).showDelete = true;
				}
				mAdapter.notifyDataSetChanged();
				CommonAdapter.setGridViewHeightBasedOnChildrenAddOneLine(mGridView);
				return true;
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Only the add cell reacts to a tap; taps on photo cells do nothing.
				ItemPics info = mAdapter.getItem(position);
				if (info.isEnd) {
					if (mImageGet == null)
						mImageGet = new ImageGet(mContext);
					mImageGet.openPhoto(mActivity, new ImageGet.IImageCallback() {
						public void onImagePath(String path) {
							// An empty path or a path whose file does not exist is ignored, so
							// nothing is added or uploaded.
							if (!TextUtils.isEmpty(path)) {
								File file = new File(path);
								if (file.exists()) {
									DossiorPics.this.openPhoto(path);
								}
							}
						}
					});
				}
			}
		});
		// Each key becomes a photo cell whose mImgName is later decoded as a local file path in
		// convert.
		mDatas = new ArrayList<ItemPics>();
		if (imgKeys != null) {
			ItemPics pic = null;
			for(String info : imgKeys){
				pic = new ItemPics();
				pic.mImgName = info;
				pic.isEnd = false;
				mDatas.add(pic);
			}
		}
		// The add cell is appended last, so a null or empty key list gives a grid holding only
		// this cell.
		ItemPics pics = new ItemPics();
		pics.img = "";
		pics.isEnd = true;
		mDatas.add(pics);
		mAdapter = new CommonAdapter<ItemPics>(mContext, mDatas, R.layout.item_gridview_pic) {

			@Override
			public void convert(ViewHolder helper, ItemPics item) {
				if (item.isEnd) {
					helper.setImageResource(R.id.img_pic,R.drawable.voice_add_pic);
					helper.setVisibility(R.id.img_delete, View.GONE);
				} else {
					helper.setImageResource(R.id.img_pic,R.drawable.icon_img_loading);
					if (!TextUtils.isEmpty(item.mImgName)) {
						// The bitmap is decoded from mImgName as a local file every time the cell
						// is bound; the loading icon set just above stays if the name is empty.
						Bitmap tbitmap = BitmapFactory.decodeFile(item.mImgName);
						helper.setImageBitmap(R.id.img_pic, tbitmap);
					}
					if (!item.showDelete) {
						helper.setVisibility(R.id.img_delete, View.GONE);
					} else {
						helper.setVisibility(R.id.img_delete, View.VISIBLE);
					}
					// Every photo cell gets the shared delete listener, which receives the cell
					// position from ViewHolder.
					helper.setButtonOnClick(R.id.img_delete, mOnButtonClickListener);
				}
			}

		};

		mGridView.setAdapter(mAdapter);
		CommonAdapter.setGridViewHeightBasedOnChildren(mGridView);
	}

	/**
	 * Display-only mode: no add cell and no click listeners, and keys are treated as server names
	 * turned into URLs by getAvatarUrl.
	 */
	public void initPicsOnlyShow(GridView gridView, List<String> imgKeys) {
		this.mGridView = gridView;
		mDatas = new ArrayList<ItemPics>();
		if (imgKeys != null) {
			ItemPics pic = null;
			for(String info : imgKeys){
				pic = new ItemPics();
				pic.mImgName = info;
				pic.isEnd = false;
				mDatas.add(pic);
			}
		}
		mAdapter = new CommonAdapter<ItemPics>(mContext, mDatas, R.layout.item_gridview_pic) {

			@Override
			public void convert(final ViewHolder helper, final ItemPics item) {
				final String imgUrl = HttpUrl.getAvatarUrl(item.mImgName);
				// After the async load, the bitmap is set on this holder and also on whatever view
				// in the grid carries imgUrl as its tag.
				helper.setImageResource(R.id.img_pic,R.drawable.icon_img_loading,imgUrl);
				if(!TextUtils.isEmpty(imgUrl)){
					new AsyncImageLoader().loadBitmapByServer(mContext, imgUrl, new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap bitmap) {
							helper.setImageBitmap(R.id.img_pic, bitmap);
							if(mGridView!=null){
								ImageView imgView = (ImageView) mGridView.findViewWithTag(imgUrl);
								if(imgView!=null){
									imgView.setImageBitmap(bitmap);
									imgView.invalidate();
								}
							}
						}
					});
				}
			}
		};
		mGridView.setAdapter(mAdapter);
		CommonAdapter.setGridViewHeightBasedOnChildren(mGridView);
	}
	/**
	 * The cell is inserted before the upload starts, with mImgName equal to the local path; the
	 * upload callback matches on that path to attach the media id.
	 */
	private void openPhoto(String path) {
		addPic(path,path);
		uploadRepairPic(path);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mImageGet != null)
			mImageGet.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Media ids of successful uploads in the order they succeeded; null until the first success,
	 * so getImgKeys can return null, and keys passed to initPics are never added.
	 */
	private List<String> mListPic;

	private void addPic(String path,String mImgName) {
		ItemPics pics = new ItemPics();
		pics.img = path;
		pics.mImgName = mImgName;
		int size = mDatas.size();
		// The new cell goes just before the add cell: [a, add] has size 2, so it is inserted at 1,
		// giving [a, new, add]; an empty list puts it at 0.
		if(size>=1){
			mDatas.add(size-1, pics);
		}else{
			mDatas.add(0, pics);
		}
		mAdapter.notifyDataSetChanged();
		CommonAdapter.setGridViewHeightBasedOnChildrenAddOneLine(mGridView);
	}
	
	public List<String> getImgKeys(){
		return mListPic;
	}
	
	/**
	 * 上传维修图片
	 */
	public void uploadRepairPic(final String mLocalImgPath) {
		// The progress dialog is closed only in onDataCallback, which onError also reaches by
		// passing null.
		final CommonDialog dialog = new CommonDialog(mActivity);
		dialog.openProgressDialog("正在上传中...");
		final File file = new File(mLocalImgPath);
		HttpManager.upLoadImage(mContext,file, "Repair", new DataCallBack() {
				@Override
				public void onError(String msg) {
					// Routing errors through onDataCallback(null) closes the dialog and shows the
					// failure toast.
					onDataCallback(null);
				}
				@Override
				public <T> void onDataCallback(T DataClass) {
					dialog.closeProgressDialog();
					final ResponseFile mod = (ResponseFile)DataClass;
					if(mod != null && mod.errcode==0){
						PostBaseInfo info = new PostBaseInfo();
						ApkSharedPreferences apkSp = new ApkSharedPreferences(mContext);
						info.name = apkSp.getNikeName();
						info.id = apkSp.getUserID();
						info.mediaid = mod.mediaid;
						if(mListPic==null){
							mListPic = new ArrayList<String>();
						}
						mListPic.add(mod.mediaid);
						mActivity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								// The grid cell keeps its media id, so a delete removes that id.
								for (ItemPics item : mDatas) {
									if (mLocalImgPath.equals(item.mImgName)) {
										item.mediaid = mod.mediaid;
									}
								}
								Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
							}
						});
					}else{
						// Upload callbacks arrive on a background thread.
						mActivity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								Toast.makeText(mContext, "上传失败!", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});
	}
	private class ItemPics {
		public String img;
		public int id;
		public boolean isEnd = false;
		public boolean showDelete;
		public String mImgName;
		public String mediaid;
	}

	private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {
		@Override
		public void OnItemClick(int position, View v) {
			// The delete markers are cleared, the removed cell's media id is dropped from mListPic
			// (nothing is dropped if its upload never succeeded), and then the cell is removed;
			// the id must be read before mDatas.remove(position).
			int size = mDatas.size();
			for (int i = 0; i < size; i++) {
				mDatas.get(i).showDelete = false;
			}
			if (mListPic != null) {
				mListPic.remove(mDatas.get(position).mediaid);
			}
			
			mDatas.remove(position);
			mAdapter.notifyDataSetChanged();
			CommonAdapter.setGridViewHeightBasedOnChildrenAddOneLine(mGridView);
		}
	};
}
