/*
 * Shows the signed-in user's profile and lets the user replace the avatar. On creation it loads
 * the saved avatar path through the image loader. It also posts the user's number to the server
 * and fills four text views from the JSON reply. Tapping the avatar offers gallery or camera, and
 * either result goes to the system crop activity, which writes a file on external storage and also
 * returns a bitmap. That bitmap is kept in fields until the upload of the file succeeds; it then
 * replaces the shown avatar, and the new server path is stored through Self.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.custom.CircleImageView;
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;
import com.zenrovex.energyhousekeeper.utils.ToastTool;
import com.zenrovex.energyhousekeeper.utils.Tools;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class MineActivity extends BaseActivity {
	/**
	 * Built in initValues: the demo drawable is shown while loading, for an empty URI and on
	 * failure, and images are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	/**
	 * Fades the avatar in the first time each URI finishes loading in this process.
	 */
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();

	/**
	 * One shared file under the external storage root: the camera output, the crop output and the
	 * upload source all use this name, so each new pick overwrites the last.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	public static final String imgurl = "";
	// 使用照相机拍照获取图片
	private static final int CAMERA_REQUEST_CODE = 1;
	// 使用相册中的图片
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Request codes 0, 1 and 2 let onActivityResult tell gallery, camera and crop results apart,
	 * so they must stay distinct.
	 */
	private static final int RESULT_REQUEST_CODE = 2;
	private AlertDialog dialog;
	/**
	 * Cropped bitmap taken from the crop result's "data" extra.
	 */
	private Bitmap photo;
	/**
	 * Positions 0 and 1 are the which values handled in showDialog, so reordering the labels swaps
	 * gallery and camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	ProgressDialog pd;
	private ImageButton top_menu_left_ib;
	private TextView top_menu_left_tv;
	private TextView top_menu_center_tv;
	private LinearLayout mine_updpass_ll;
	private TextView mine_unumber_tv;
	private TextView mine_uname_tv;
	private TextView mine_pname_tv;
	private TextView mine_paddr_tv;
	private CircleImageView faceImage;
	private ImageView mine_updpass_iv;
	/**
	 * Wraps photo and is put on the avatar only after the server reports success, so a failed
	 * upload leaves the old image in place.
	 */
	private Drawable drawable;
	/**
	 * Explicit activity reference for the anonymous callbacks, where this would mean the callback
	 * object.
	 */
	private MineActivity context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be found before initValues writes to them and before bindEvents attaches
		// listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		DemoApplication.getInstance().addActivity(this);
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void onClick(View v) {
		// Several ids share an action: the back image, the back text and their container all
		// finish the activity, and both the password icon and the password row open
		// UpdPassActivity.
		switch (v.getId()) {
		case R.id.mine_faceimage:
			showDialog();
			break;
		case R.id.mine_updpass_ll:
			startActivity(new Intent(context, UpdPassActivity.class));
			break;
		case R.id.mine_updpass_iv:
			startActivity(new Intent(context, UpdPassActivity.class));
			break;
		case R.id.top_menu_left_ib:
			this.finish();
			break;
		case R.id.top_menu_left_ll:
			this.finish();
			break;
		case R.id.top_menu_left_tv:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		top_menu_left_ib = (ImageButton) findViewById(R.id.top_menu_left_ib);
		top_menu_left_tv = (TextView) findViewById(R.id.top_menu_left_tv);
		top_menu_center_tv = (TextView) findViewById(R.id.top_menu_center_tv);
		mine_unumber_tv = (TextView) findViewById(R.id.mine_unumber_tv);
		mine_uname_tv = (TextView) findViewById(R.id.mine_uname_tv);
		mine_pname_tv = (TextView) findViewById(R.id.mine_pname_tv);
		mine_paddr_tv = (TextView) findViewById(R.id.mine_paddr_tv);

		mine_updpass_iv = (ImageView) findViewById(R.id.mine_updpass_iv);
		mine_updpass_ll = (LinearLayout) findViewById(R.id.mine_updpass_ll);
		faceImage = (CircleImageView) findViewById(R.id.mine_faceimage);
		// The container is not kept in a field, so its listener is set here rather than in
		// bindEvents.
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		ll.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		dialog = Constants.Dialog(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.demo)
				.showImageForEmptyUri(R.drawable.demo)
				.showImageOnFail(R.drawable.demo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		// The avatar URL is the server base address followed by the path saved in Self, which a
		// successful upload updates.
		ImageLoader.getInstance().displayImage("https://api.example:8080/"
				+ new Self(context).getPicPath(), faceImage, options,
				imageLoadingListener);
		top_menu_left_ib.setImageResource(R.drawable.icon_back);
		top_menu_left_tv.setText(R.string.back);
		top_menu_center_tv.setText(R.string.mine);
		// Profile request: POST the user's number with the cookie store held in MyCookieStore, so
		// its cookies go with the request.
		RequestParams params = new RequestParams();
		params.addBodyParameter("number", new Self(context).getNumber());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example:8080/app/produceAppUserInfo.shtml", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastErrorUtils.Show(context, arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							// Expects the keys number, name, companyName and addr; getString
							// throws JSONException if one is missing, which leaves the earlier
							// fields filled and shows the failure toast.
							JSONObject jsonObject = new JSONObject(arg0.result);
							mine_unumber_tv.setText(jsonObject
									.getString("number"));
							mine_uname_tv
									.setText(jsonObject.getString("name"));
							mine_pname_tv.setText(jsonObject
									.getString("companyName"));
							mine_paddr_tv
									.setText(jsonObject.getString("addr"));
						} catch (JSONException e) {

							e.printStackTrace();
							ToastTool.showMessage(context, "获取用户信息失败，请稍后再试。");
						}
					}
				});

	}

	/**
	 * Called from getImageToView once a crop result arrives; it uploads the cropped file together
	 * with the user's id.
	 */
	public void UploadImg() {
		// The dialog is kept in pd so that both callbacks and onDestroy can dismiss it.
		pd = ProgressDialog.show(context, "请稍等", "正在上传头像中");
		RequestParams params = new RequestParams();
		// getSid() + "" turns the id into a string body parameter.
		params.addBodyParameter("id", new Self(context).getSid() + "");
		// Sends the file that the crop wrote through EXTRA_OUTPUT, not the in-memory bitmap.
		params.addBodyParameter("praitPathFile", new File(Environment
				.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example:8080/app/creationAppUserInfo.shtml", params,
				new RequestCallBack<String>() {
					public void onFailure(HttpException arg0, String arg1) {
						if (pd != null) {
							pd.dismiss();
						}
						ToastErrorUtils.Show(context, arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							if (pd != null) {
								pd.dismiss();
							}
							JSONObject jsonObject = new JSONObject(arg0.result);
							// getBoolean throws if "success" is absent, and the catch below treats
							// that as a failed upload.
							boolean flag = jsonObject.getBoolean("success");
							if (flag) {
								// On success the avatar switches to the cropped bitmap, and
								// praitPath becomes the saved path that initValues loads next
								// time.
								faceImage.setImageDrawable(drawable);
								String path = jsonObject
										.getString("praitPath");
								new Self(context).setPicPath(path);
								ToastTool.showMessage(context, "上传成功");
							} else {
								ToastTool.showMessage(context, "上传头像失败，请稍后再试。");
							}
						} catch (JSONException e) {
							if (pd != null) {
								pd.dismiss();
							}
							ToastTool.showMessage(context, "上传头像失败，请稍后再试。");
						}
					}

				});
	}

	@Override
	public void bindEvents() {
		mine_updpass_iv.setOnClickListener(this);
		top_menu_left_ib.setOnClickListener(this);
		top_menu_left_tv.setOnClickListener(this);
		mine_updpass_ll.setOnClickListener(this);
		faceImage.setOnClickListener(this);
	}

	/**
	 * Two-item chooser: item 0 opens an image picker through ACTION_GET_CONTENT, and item 1 opens
	 * the camera.
	 */
	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							// 设置文件类型
							intentFromGallery.setType("image/*");
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:

							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							if (Tools.hasSdcard()) {

								// With storage available the camera writes to IMAGE_FILE_NAME;
								// without it the camera still starts with no output file, and
								// onActivityResult shows the no-storage toast instead of cropping.
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												IMAGE_FILE_NAME)));
							}

							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri;
		// Any result other than RESULT_CANCELED is handled; for example, a crop result under code
		// 2 that carries data goes on to getImageToView.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The gallery returns the chosen image's URI in the data intent.
				uri = data.getData();
				startPhotoZoom(uri);

				break;
			case CAMERA_REQUEST_CODE:
				// The photo is read back from the file given as EXTRA_OUTPUT, not from data.
				if (Tools.hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ IMAGE_FILE_NAME);
					uri = Uri.fromFile(tempFile);
					startPhotoZoom(uri);
				} else {
					ToastTool.showMessage(context, "未找到存储卡，无法存储照片。");
				}
				break;
			case RESULT_REQUEST_CODE:
				// A crop result with null data is ignored and nothing is uploaded.
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 裁剪图片方法实现
	public void startPhotoZoom(Uri uri) {

		// Asks for a 1:1 crop scaled to 320 by 320, returned as the "data" bitmap extra and also
		// written as JPEG to IMAGE_FILE_NAME; the result arrives under RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	// 保存裁剪之后的图片数据
	private void getImageToView(Intent data) {
		// Without extras nothing is shown or uploaded.
		Bundle extras = data.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");
			drawable = new BitmapDrawable(photo);
			UploadImg();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any dialogs still open when the activity is destroyed.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (pd != null) {
			pd.dismiss();
		}
	}

	/**
	 * displayedImages is static, so each URI fades in once for the whole process, across activity
	 * instances; the synchronized wrapper guards access to this shared list.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap skips both the animation and the recording of the URI, so a later
			// successful load of that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
