/*
 * Shows the user center: the user's name and company, a round avatar, the app version, and buttons
 * that open other screens or sign out. Tapping the avatar starts a chain of activity results: pick
 * an image, crop it to a 300 by 300 square, then save it, upload it and register it as the new
 * head image. Several buttons check the user ID in ApkSharedPreferences and send the user to
 * LoginActivity when it is empty, and sign-out empties it. A version check compares the installed
 * version code with the server's and hands a newer build to UpdateManager.
 */
package com.jaldanix.vecenapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.download.UpdateManager;
import com.company.httpbean.Information;
import com.company.httpbean.PostBaseInfo;
import com.company.httpbean.ResponseFile;
import com.company.httpbean.ResponseInfo;
import com.company.httpbean.VersionInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.company.httpmanager.HttpUrl;
import com.company.utils.ApkSharedPreferences;
import com.company.utils.AsyncImageLoader;
import com.company.utils.CommonDialog;
import com.company.utils.ImageManipulation;
import com.company.utils.VersionManager;
import com.utility.ImageSaveRead;

import java.io.File;

/**
 * 我的
 * **/
public class MeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shows the cropped bitmap right after a crop, or the server avatar made round when the screen
	 * opens.
	 */
	private ImageView mImgAvatar;//头像

	private Button mBtnVersion;//当前版本

	/**
	 * Holds the nickname, then the name and company from the server, or the sign-in prompt after
	 * sign-out; tapping it opens LoginActivity only while no user ID is stored.
	 */
	private TextView mTxtLogin;//登陆

	private ApkSharedPreferences mPreferences;
	/* 拍照 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	/* 从相册选择 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/* 裁剪 */
	private static final int PHOTO_REQUEST_CUT = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;

			case PHOTO_REQUEST_CUT:
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// The bitmap is here because startPhotoZoom asks for return-data, so the
						// cropper puts the 300 by 300 image in the extras under this key.
						Bitmap photo = bundle.getParcelable("data");
						if (photo != null) {
							mImgAvatar.setImageBitmap(photo);

							// A millisecond timestamp gives each saved crop its own file name, so
							// repeated crops do not write to the same name.
							String imgName = System.currentTimeMillis() + ".jpg";
							String mLocalImgPath = ImageSaveRead.saveImage(mContext, imgName, photo);
							System.out.println("mLocalImgPath:" + mLocalImgPath);

							File file = new File(mLocalImgPath);
							HttpManager.upLoadImage(mContext, file, "HeadImage", new DataCallBack() {
								@Override
								public void onError(String msg) {
									// Sending an error through the null case makes both failure
									// paths end in the same upload-failed toast.
									onDataCallback(null);
								}

								@Override
								public <T> void onDataCallback(T DataClass) {
									final ResponseFile mod = (ResponseFile) DataClass;
									if (mod != null && mod.errcode == 0) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Second step: the media ID from the upload is sent
												// with the stored nickname and user ID to update the
												// user record.
												PostBaseInfo info = new PostBaseInfo();
												ApkSharedPreferences preferences = new ApkSharedPreferences(mContext);
												info.name = preferences.getNikeName();
												info.id = preferences.getUserID();
												info.mediaid = mod.mediaid;

												HttpManager.postUpdateUserInfo(mContext, info, new DataCallBack() {
													@Override
													public void onError(String msg) {
														Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
													}

													@Override
													public <T> void onDataCallback(T DataClass) {
														ResponseInfo m = (ResponseInfo) DataClass;
														if (m != null && m.errcode == 0) {
															// Kept so the new avatar shows when this screen opens again.
															preferences.setHeadImage(mod.FilePath);
															Toast.makeText(mContext, "头像修改成功", Toast.LENGTH_SHORT).show();
														}
													}
												});
											}
										});
									} else {
										// Upload callbacks arrive on a background thread.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(mContext, "上传失败!", Toast.LENGTH_SHORT).show();
											}
										});
									}
								}
							});
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Text set from preferences here is replaced when the user info request returns, and the
		// avatar is fetched only when a head image name is stored.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		mTxtLogin = (TextView) findViewById(R.id.txt_login);
		mTxtLogin.setOnClickListener(this);

		mPreferences = new ApkSharedPreferences(mContext);
		String userName = mPreferences.getNikeName();
		if (!TextUtils.isEmpty(userName)) {
			mTxtLogin.setText(userName);
		}

		setupTitle();
		hideRight();
		setTitle(getString(R.string.user_center));

		mImgAvatar = (ImageView) findViewById(R.id.img_avatar);
		mImgAvatar.setOnClickListener(this);

		mBtnVersion = (Button) findViewById(R.id.btn_version);
		mBtnVersion.setText("当前版本V" + VersionManager.getVersionName(mContext));

		String avatar = new ApkSharedPreferences(mContext).getHeadImage();
		if (!TextUtils.isEmpty(avatar)) {
			String url = HttpUrl.getAvatarUrl(avatar);
			AsyncImageLoader loader = new AsyncImageLoader();
			loader.loadBitmapByServer(mContext, url, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap) {
					if (bitmap != null) {
						// The server image is made round before display; the freshly cropped
						// bitmap in onActivityResult is shown as is.
						mImgAvatar.setImageBitmap(ImageManipulation.createCircleImage(bitmap, 100));
					}
				}
			});
		}

		// This request runs even with no stored user ID; on success the login text becomes the
		// name and, on a second line, the company.
		HttpManager.getInformation(mContext, mPreferences.getUserID(), new DataCallBack() {
			@Override
			public void onError(String msg) {
				Toast.makeText(mContext, "加载用户信息失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public <T> void onDataCallback(T DataClass) {
				if (DataClass == null) {
					Toast.makeText(mContext, "加载用户信息失败!", Toast.LENGTH_SHORT).show();
				} else {
					Information info = (Information) DataClass;
					mTxtLogin.setText(info.name + "\n公司:" + info.corp);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each branch that checks the stored user ID treats an empty one as signed out.
		int id = v.getId();
		switch (id) {
			case R.id.img_avatar://从相册中选择，再裁剪
				if (!TextUtils.isEmpty(mPreferences.getUserID())) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					// The pick result comes back under PHOTO_REQUEST_TAKEPHOTO, which
					// onActivityResult handles the same way as the gallery code.
					startActivityForResult(Intent.createChooser(intent, "从相册中取"), PHOTO_REQUEST_TAKEPHOTO);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					// Request code 100 has no case in onActivityResult, so the login result falls
					// to default.
					startActivityForResult(intent, 100);
				}
				break;
			case R.id.txt_login:
				if (TextUtils.isEmpty(mPreferences.getUserID())) {
					startActivity(new Intent(mContext, LoginActivity.class));
				}
				break;
			case R.id.btn_edit:
				if (!TextUtils.isEmpty(mPreferences.getUserID())) {
					Intent intent = new Intent(mContext, InfomationActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.btn_myfavorite:
				Intent intent = new Intent(mContext, MyFavoriteActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_mybook:
				Intent i = new Intent(mContext, BookServiceHistoryActivity.class);
				i.putExtra("showbook", false);//我的预约
				startActivityForResult(i, 100);

				break;
			case R.id.btn_findpwd:
				Toast.makeText(mContext, "清除成功", Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn_quit: //注销
				if (TextUtils.isEmpty(mPreferences.getUserID())) {
					Toast.makeText(mContext, "已经注销", Toast.LENGTH_SHORT).show();
				} else {
					// Sign-out clears the user ID, user name and password, but the nickname and
					// head image stay in preferences.
					mTxtLogin.setText("登陆/注册");
					mPreferences.setUserID("");
					mPreferences.setUserName("");
					mPreferences.setPassword("");
					Toast.makeText(mContext, "注销成功", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_opinionfeedback: //意见反馈
				if (TextUtils.isEmpty(mPreferences.getUserID())) {
					Intent login = new Intent(mContext, LoginActivity.class);
					startActivity(login);
				} else {
					Intent opinionitent = new Intent(mContext, OpinionFeekbackActivity.class);
					startActivity(opinionitent);
				}
				break;
			case R.id.btn_checkupdate://检查更新
				update();
				break;
			case R.id.btn_help:
				Intent helper = new Intent(mContext, HelpActivity.class);
				startActivityForResult(helper, 100);
				break;
			case R.id.btn_aboutus://关于我们
				Intent about = new Intent(mContext, AboutUSActivity.class);
				startActivity(about);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a progress dialog that every callback path closes before it reports. A server code
	 * above the installed one, e.g. installed 5 and server 6, starts the download of mod.url; an
	 * equal or lower code reports that the app is current. A null result and an error both report
	 * failure.
	 */
	private void update() {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.openProgressDialog("正在获取版本信息");
		HttpManager.getUpdateVersion(mContext, new DataCallBack() {
			@Override
			public void onError(String msg) {
				dialog.closeProgressDialog();
				Toast.makeText(mContext, "检测失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public <T> void onDataCallback(T DataClass) {
				dialog.closeProgressDialog();
				if (DataClass != null) {
					int currCode = VersionManager.getVersionCode(mContext);
					VersionInfo mod = (VersionInfo) DataClass;
					if (currCode < mod.code) {
						//有更新
						UpdateManager.getInstance(MeActivity.this).update(mod.url);
					} else {
						Toast.makeText(mContext, "已经是最新版本!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "检测失败!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Asks the system crop activity for a square crop (aspect 300:300, so 1:1) scaled to 300 by
	 * 300 pixels and returned inline as a bitmap, with face detection off; the result arrives
	 * under PHOTO_REQUEST_CUT.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 300);
		intent.putExtra("aspectY", 300);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
}
