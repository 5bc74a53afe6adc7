/*
 * Collects a real name, an ID card number and photos of both sides of the card, then submits them
 * as a real-name verification request. Photos come from the gallery or the camera through
 * startActivityForResult, and onActivityResult stores each side's file path and shows an upright
 * preview. On submit the form is validated, updateImage uploads the front photo, and its success
 * handler uploads the back photo. The second success calls sendRenZheng, which posts both returned
 * paths with the user id; a matching reply lets dbSave write the paths into the local user row and
 * close the screen. The help dialogs and the links that open them share the isDialogShowing flag.
 */
package com.galvetia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.db.entiy.LocalUser;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.tuijian.RecommendUser;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.IOSActionSheetDialog;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuActionBar.OnYangHuActionBarListener;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.FileUploadUtils;
import com.galvetia.utils.FileUtils;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.RegexUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RenZhengActivity extends BaseActivity {

	@ViewInject(R.id.toread)
	private TextView toread;

	@ViewInject(R.id.isread)
	private CheckBox isread;

	@ViewInject(R.id.zhengmian)
	private ImageView zhengmian;

	@ViewInject(R.id.fanmian)
	private ImageView fanmian;

	@ViewInject(R.id.zm_exp)
	private TextView zm_exp;

	@ViewInject(R.id.fm_exp)
	private TextView fm_exp;

	@ViewInject(R.id.send_tuijian)
	private Button send_tuijian;

	@ViewInject(R.id.tuijian_name_et)
	private EditText tuijian_name_et;

	@ViewInject(R.id.tuijian_phone_et)
	private EditText tuijian_phone_et;

	@ViewInject(R.id.rl_zhengmian)
	private RelativeLayout rl_zhengmian;

	@ViewInject(R.id.rl_fanmian)
	private RelativeLayout rl_fanmian;

	/**
	 * imgDialog shows the example image popup (isText false) and textDialog the paged agreement
	 * text (isText true); both are built once in onCreate and reused on every click.
	 */
	private Dialog imgDialog;
	private Dialog textDialog;

	/**
	 * One flag serves both dialogs; the three help links read and flip it, and ImageDialog's show,
	 * dismiss and cancel overrides also write it.
	 */
	private boolean isDialogShowing;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult matches on them to tell
	 * which side (ZM front, FM back) and which source (gallery or camera) a result belongs to.
	 */
	private static final int TAKE_PICTURE_ZM = 1;
	private static final int CHOOSE_PICTURE_ZM = 2;
	private static final int TAKE_PICTURE_FM = 3;
	private static final int CHOOSE_PICTURE_FM = 4;
	/**
	 * Local paths of the chosen photos. The submit handler treats null as "not selected yet"; the
	 * camera branch sets the path before launching, and a cancelled capture resets it to null.
	 */
	private String zm_image_path;
	private String fm_image_path;
	/**
	 * Preview bitmaps; before a new pick replaces one, the view is reset to its placeholder
	 * drawable and then the old bitmap is recycled, so the view never draws a recycled bitmap.
	 */
	private Bitmap zm_bmp = null;
	private Bitmap fm_bmp = null;
	private boolean ischoose = false;
	private YangHuProgressDialog progressDialog;

	/**
	 * Read from preferences in onCreate; sent with the apply request and used by dbSave to find
	 * the matching LocalUser row.
	 */
	private int userId;
	/**
	 * Server-side paths returned by the two uploads; sendRenZheng posts only when both are
	 * non-null.
	 */
	private String zm_url = null;
	private String fm_url = null;

	private YangHuActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_renzheng);
		// Fills the @ViewInject fields from the layout set just above; it must run before click(),
		// which attaches listeners to those fields.
		ViewUtils.inject(this);
		userId = PreferencesUtils.getInt(getApplicationContext(), "userId");
		initActionBar();
		click();
		progressDialog = new YangHuProgressDialog(this);
		imgDialog = new ImageDialog(this, R.style.ActionSheetDialogStyle, false);
		textDialog = new ImageDialog(this, R.style.ActionSheetDialogStyle, true);

	}

	/**
	 * Attaches the listeners for the help links, the two photo areas and the submit button; all
	 * later work starts from these clicks.
	 */
	private void click() {
		toread.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Whether to show or dismiss is decided from the shared flag, whose value also
				// depends on ImageDialog's overrides, since they write it too.
				if (!isDialogShowing) {
					textDialog.show();
				} else {
					textDialog.dismiss();
				}
				isDialogShowing = !isDialogShowing;
			}
		});
		// The front and back example links both open the same imgDialog.
		zm_exp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDialogShowing) {
					imgDialog.show();
				} else {
					imgDialog.dismiss();
				}
				isDialogShowing = !isDialogShowing;
			}
		});

		fm_exp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDialogShowing) {
					imgDialog.show();
				} else {
					imgDialog.dismiss();
				}
				isDialogShowing = !isDialogShowing;
			}
		});

		// Opens an action sheet offering two sources for the front photo: the gallery or the
		// camera.
		rl_zhengmian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IOSActionSheetDialog dialog = new IOSActionSheetDialog(RenZhengActivity.this);
				dialog.builder().addSheetItem("选择照片", IOSActionSheetDialog.SheetItemColor.Blue, new IOSActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						// The old bitmap is recycled only after the view has been switched back to
						// the placeholder, so the view no longer references it.
						if (zm_bmp != null) {
							zhengmian.setImageResource(R.drawable.zhengmian);
							zm_bmp.recycle();
						}
						// Any app that supplies images can answer; the returned content Uri is
						// turned into a file path in onActivityResult under CHOOSE_PICTURE_ZM.
						Intent intent = new Intent();
						/* 开启Pictures画面Type设定为image */
						intent.setType("image/*");
						/* 使用Intent.ACTION_GET_CONTENT这个Action */
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, CHOOSE_PICTURE_ZM);
					}
				}).addSheetItem("拍摄照片", IOSActionSheetDialog.SheetItemColor.Blue, new IOSActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						// "mounted" is the value of Environment.MEDIA_MOUNTED; the camera output
						// file is written to external storage, so capture is refused without it.
						if (Environment.getExternalStorageState().equals("mounted")) {
							if (zm_bmp != null) {
								zhengmian.setImageResource(R.drawable.zhengmian);
								zm_bmp.recycle();
							}
							zm_image_path = "";
							Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
							String out_file_path = buildFileName();
							File dir = new File(out_file_path);
							if (!dir.exists()) {
								dir.mkdirs();
							}
							// The path is built and stored before launch because the camera result
							// carries no path; for example, a directory plus 123456789 gives
							// <dir>123456789.png, which onActivityResult then reads from
							// zm_image_path.
							zm_image_path = out_file_path + System.currentTimeMillis() + ".png";
							getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(zm_image_path)));
							getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
							startActivityForResult(getImageByCamera, TAKE_PICTURE_ZM);
						} else {
							UIHelper.showShortToast(getApplicationContext(), "请确认已经插入SD卡");
						}
					}
				});
				dialog.show();
			}
		});

		// Mirrors the front handler, using fanmian, fm_bmp, fm_image_path and the FM request
		// codes.
		rl_fanmian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IOSActionSheetDialog dialog = new IOSActionSheetDialog(RenZhengActivity.this);
				dialog.builder().addSheetItem("选择照片", IOSActionSheetDialog.SheetItemColor.Blue, new IOSActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						if (fm_bmp != null) {
							fanmian.setImageResource(R.drawable.fanmian);
							fm_bmp.recycle();
						}
						Intent intent = new Intent();
						/* 开启Pictures画面Type设定为image */
						intent.setType("image/*");
						/* 使用Intent.ACTION_GET_CONTENT这个Action */
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, CHOOSE_PICTURE_FM);
					}
				}).addSheetItem("拍摄照片", IOSActionSheetDialog.SheetItemColor.Blue, new IOSActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						if (Environment.getExternalStorageState().equals("mounted")) {
							if (fm_bmp != null) {
								fanmian.setImageResource(R.drawable.fanmian);
								fm_bmp.recycle();
							}
							fm_image_path = "";
							Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
							String out_file_path = buildFileName();
							File dir = new File(out_file_path);
							if (!dir.exists()) {
								dir.mkdirs();
							}
							fm_image_path = out_file_path + System.currentTimeMillis() + ".png";
							getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fm_image_path)));
							getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
							startActivityForResult(getImageByCamera, TAKE_PICTURE_FM);
						} else {
							UIHelper.showShortToast(getApplicationContext(), "请确认已经插入SD卡");
						}
					}
				});
				dialog.show();
			}
		});

		send_tuijian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: name, ID present, ID format via
				// RegexUtils.checkIdCard, front path, back path, agreement checkbox, then both
				// file sizes; the first failure shows a toast and stops.
				String name = tuijian_name_et.getText().toString();
				String id = tuijian_phone_et.getText().toString();
				if (!"".equals(name) && name != null) {
					if ("".equals(id) || id == null) {
						UIHelper.showShortToast(getApplicationContext(), "请输入身份证号码");
					} else {
						if (!RegexUtils.checkIdCard(id)) {
							UIHelper.showShortToast(getApplicationContext(), "请输入正确的身份证号码");
						} else if (zm_image_path == null) {
							UIHelper.showShortToast(getApplicationContext(), "选择正面照片");
						} else if (fm_image_path == null) {
							UIHelper.showShortToast(getApplicationContext(), "选择反面照片");
						} else if (isread.isChecked() == false) {
							UIHelper.showShortToast(getApplicationContext(), "请确认服务协议");
						} else {
							long zm_size = FileUtils.getFileSize(zm_image_path);
							long fm_size = FileUtils.getFileSize(fm_image_path);
							// The limit is 3 × 1024 × 1024 = 3,145,728 bytes; a file of 3,145,729
							// bytes is rejected and nothing is uploaded.
							if (zm_size > 1024 * 1024 * 3) {
								UIHelper.showShortToast(getApplicationContext(), "正面照片大小超过3M，请更换照片");
							} else if (fm_size > 1024 * 1024 * 3) {
								UIHelper.showShortToast(getApplicationContext(), "反面照片大小超过3M，请更换照片");
							} else {
								// Only the front upload starts here; the back upload is chained
								// from the front upload's success handler.
								String filename = FileUtils.getNewFileName(zm_image_path);
								updateImage(name, id, filename, true, zm_image_path);
							}
						}
					}
				} else {
					UIHelper.showShortToast(getApplicationContext(), "请输入真实姓名");
				}

			}
		});

	}

	/**
	 * Uploads one photo as a multipart "file" part plus a "msg" filename. isFirst selects front or
	 * back behaviour, and name and id are passed through unchanged so the final step can send
	 * them.
	 */
	protected void updateImage(final String name, final String id, String fileName, final boolean isFirst, String filePath) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(filePath));
		params.addBodyParameter("msg", fileName);

		FileUploadUtils fileUpload = FileUploadUtils.getInstance(this);
		if (isFirst) {
			fileUpload.setDialogTitle("上传正面照片中...");
		} else {
			fileUpload.setDialogTitle("上传反面照片中...");
		}
		// The Handler is created on the thread that calls updateImage, which here is the UI thread
		// of the click listener, so handleMessage can show toasts directly.
		fileUpload.uploads(params, filePath, new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				// upload succeeded
				case FileUploadUtils.UploadResponseConfig.UPLOAD_OK:
					Gson gson = new Gson();
					String result = (String) msg.obj;
					// The reply is parsed as BaseResult<RecommendUser>, and on success
					// getResult().getPath() holds the stored path for this photo.
					BaseResult<RecommendUser> status = gson.fromJson(result, new TypeToken<BaseResult<RecommendUser>>() {
					}.getType());
					if (isFirst) {
						// Success is recognised only by this exact code string. A front success
						// saves zm_url and calls updateImage again with isFirst false, so the two
						// uploads run one after the other, never in parallel.
						if (status.getCode().equals("5001")) {
							zm_url = status.getResult().getPath().toString();
							String filename = FileUtils.getNewFileName(fm_image_path);
							updateImage(name, id, filename, false, fm_image_path);
						} else {
							UIHelper.showShortToast(getApplicationContext(), "照片上传失败");
						}
					} else {
						if (status.getCode().equals("5001")) {
							fm_url = status.getResult().getPath().toString();
							// The success toast is shown as soon as the apply request is started,
							// before its reply arrives.
							sendRenZheng(name, id);
							UIHelper.showShortToast(getApplicationContext(), "照片上传成功");
						} else {
							UIHelper.showShortToast(getApplicationContext(), "照片上传失败");
						}
					}

					break;
				// upload cancelled
				case FileUploadUtils.UploadResponseConfig.UPLOAD_CANCEL:
					UIHelper.showShortToast(getApplicationContext(), "已取消上传");
					break;

				// upload failed
				case FileUploadUtils.UploadResponseConfig.UPLOAD_ERROR:
					UIHelper.showShortToast(getApplicationContext(), "照片上传失败");
					break;
				}
			}
		});

	}

	protected void sendRenZheng(final String name, final String id) {
		// Both upload paths must be present; otherwise nothing is posted and the user is asked to
		// upload again.
		if (zm_url != null && fm_url != null) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			// Keys are sent exactly as written; append2 carries the front photo path and Append3
			// the back photo path.
			param.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			param.add(new BasicNameValuePair("realName", name));
			param.add(new BasicNameValuePair("idcard", id));
			param.add(new BasicNameValuePair("append2", zm_url));
			param.add(new BasicNameValuePair("Append3", fm_url));

			XutilsHelper xutilsHelper = new XutilsHelper(this);
					xutilsHelper.doPost("http://203.0.113.10:8081/YhzxProject-di/userCenter/apply", param, new Handler() {

				public void handleMessage(Message msg) {
					// Only a SUCCESS message is parsed. A matching reply code leads to dbSave; any
					// other code shows the message from the reply's result object.
					if (msg.what == XutilsHelper.Constants.SUCCESS) {
						Gson gson = new Gson();
						String result = (String) msg.obj;
						BaseResult<RecommendUser> status = gson.fromJson(result, new TypeToken<BaseResult<RecommendUser>>() {
						}.getType());
						if (status.getCode().equals("1091")) {
							dbSave();
						} else {
							UIHelper.showShortToast(getApplicationContext(), status.getResult().getMsg());
						}
					} else {
						UIHelper.showShortToast(getApplicationContext(), "实名认证失败，请重新提交");
					}
				}
			});
		} else {
			UIHelper.showShortToast(getApplicationContext(), "照片路径获取失败，请重新上传");
		}

	}

	/**
	 * Looks up the LocalUser row for userId. If a row exists, it writes both paths, confirms with
	 * a toast and closes the screen; if none exists, nothing changes and the screen stays open. A
	 * DbException is only printed.
	 */
	protected void dbSave() {
		DbUtils db = DbUtils.create(this);
		LocalUser userMy;
		try {
			userMy = db.findFirst(Selector.from(LocalUser.class).where("userId", "=", userId));
			if (userMy != null) {
				userMy.setZmPath(zm_url);
				userMy.setFmPath(fm_url);
				// Each update call names one column, so zmPath and fmPath are written in two
				// separate statements.
				db.update(userMy, "zmPath");
				db.update(userMy, "fmPath");
				UIHelper.showShortToast(getApplicationContext(), "实名认证已提交，后台审核中");
				finish();
				overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The four result branches are separate ifs, so at most one of them matches a given
		// request code. For gallery picks the path comes from getRealFilePath, with getPath used
		// when that returns null.
		if (resultCode == RESULT_OK && requestCode == CHOOSE_PICTURE_ZM) {
			Uri url = data.getData();
			int degree;
			zm_image_path = FileUtils.getRealFilePath(this, url);
			if (zm_image_path == null) {
				zm_image_path = FileUtils.getPath(this, url);
			}
			// The orientation degree is read from the file, and a non-zero value such as 90
			// rotates the loaded bitmap so the preview is upright.
			degree = FileUtils.readPicDegree(zm_image_path);
			zm_bmp = FileUtils.getBitmapFactoryForPath(this, zm_image_path);
			if (degree != 0) {
				// 需要修正图片的角度
				zm_bmp = FileUtils.rotateBitmap(degree, zm_bmp);
			}
			zhengmian.setImageBitmap(zm_bmp);
			ischoose = true;
		}
		// For camera results no Uri is read: the photo sits at the path stored before the camera
		// was launched.
		if (resultCode == RESULT_OK && requestCode == TAKE_PICTURE_ZM) {
			int degree;
			degree = FileUtils.readPicDegree(zm_image_path);
			zm_bmp = FileUtils.getBitmapFactoryForPath(this, zm_image_path);
			if (degree != 0) {
				// 需要修正图片的角度
				zm_bmp = FileUtils.rotateBitmap(degree, zm_bmp);
			}
			zhengmian.setImageBitmap(zm_bmp);
			ischoose = true;
		}

		if (resultCode == RESULT_OK && requestCode == CHOOSE_PICTURE_FM) {
			Uri url = data.getData();
			int degree;
			fm_image_path = FileUtils.getRealFilePath(this, url);
			if (fm_image_path == null) {
				fm_image_path = FileUtils.getPath(this, url);
			}
			degree = FileUtils.readPicDegree(fm_image_path);
			fm_bmp = FileUtils.getBitmapFactoryForPath(this, fm_image_path);
			if (degree != 0) {
				// 需要修正图片的角度
				fm_bmp = FileUtils.rotateBitmap(degree, fm_bmp);
			}
			fanmian.setImageBitmap(fm_bmp);
			ischoose = true;
		}
		if (resultCode == RESULT_OK && requestCode == TAKE_PICTURE_FM) {
			int degree;
			degree = FileUtils.readPicDegree(fm_image_path);
			fm_bmp = FileUtils.getBitmapFactoryForPath(this, fm_image_path);
			if (degree != 0) {
				// 需要修正图片的角度
				fm_bmp = FileUtils.rotateBitmap(degree, fm_bmp);
			}
			fanmian.setImageBitmap(fm_bmp);
			ischoose = true;
		}
		// a cancelled camera leaves no file at the path it was given
		if (resultCode != RESULT_OK && requestCode == TAKE_PICTURE_ZM) {
			// Setting the path back to null makes the submit handler report this side as not
			// selected.
			zm_image_path = null;
		}
		if (resultCode != RESULT_OK && requestCode == TAKE_PICTURE_FM) {
			fm_image_path = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the external storage root followed by "dier/photo/", creating the directories if
	 * needed; the camera handlers append a numbered .png name to it.
	 */
	public String buildFileName() {
		Date now = new Date();
		String sdCardPath = Environment.getExternalStorageDirectory() + "/";
		// 文件存储路径
		String basePath = sdCardPath + "dier/photo/";
		File dir = new File(basePath);
		dir.mkdirs();
		return basePath;
	}

	/**
	 * A Dialog whose content is chosen in onCreate by isText. Only the (context, theme, isText)
	 * constructor sets isText; the other constructors leave it false, which selects the image
	 * layout.
	 */
	protected class ImageDialog extends Dialog {
		private ImageView idcard_eg;
		private ScrollView ll_text;
		private TextView title;
		private TextView text_one_five;
		private TextView next_last;
		private boolean isText;

		public ImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		public ImageDialog(Context context, int theme, boolean isText) {
			super(context, theme);
			this.isText = isText;
		}

		public ImageDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The text layout has two pages: next_last swaps text_one_five between the one_five
			// and six_ten strings and flips its own label, so the label decides which page comes
			// next.
			if (isText) {
				View view = LayoutInflater.from(RenZhengActivity.this).inflate(R.layout.item_text_popup, null);
				ll_text = (ScrollView) view.findViewById(R.id.ll_text);
				title = (TextView) view.findViewById(R.id.title);
				text_one_five = (TextView) view.findViewById(R.id.text_one_five);
				next_last = (TextView) view.findViewById(R.id.next_last);
				next_last.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(next_last.getText().equals("下一页")){
							next_last.setText("上一页");
							text_one_five.setText(R.string.six_ten);
						}else{
							next_last.setText("下一页");
							text_one_five.setText(R.string.one_five);
						}
					}
				});
				// The title is drawn in fake bold through its paint rather than with a bold
				// typeface.
				TextPaint tp = title.getPaint();
				tp.setFakeBoldText(true);
				setContentView(view);
			} else {
				View view = LayoutInflater.from(RenZhengActivity.this).inflate(R.layout.item_img_popup, null);
				idcard_eg = (ImageView) view.findViewById(R.id.idcard_eg);

				// The image layout wraps its content, so the dialog is sized by the example image.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
				setContentView(view);
			}
			// Touching outside the dialog closes it through the cancel and dismiss overrides
			// below, which clear the shared flag.
			setCanceledOnTouchOutside(true);
		}

		@Override
		public void cancel() {
			isDialogShowing = false;
			super.cancel();
		}

		@Override
		public void dismiss() {
			isDialogShowing = false;
			super.dismiss();
		}

		@Override
		public void show() {
			super.show();

			// The window is placed after super.show(), centred with both offsets set to zero.
			Window dialogWindow = getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0; // 新位置X坐标
			lp.y = 0; // 新位置Y坐标
			dialogWindow.setAttributes(lp);
			isDialogShowing = true;
		}
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		// Sets up the action bar with a white title on black and a back button only. Back closes
		// the screen with the same slide animation that dbSave uses.
		actionBar = getActionbar();
		actionBar.setTitle("实名认证");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.showSettingText(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));
		actionBar.setOnYangHuActionBarListener(new OnYangHuActionBarListener() {
			@Override
			public void onSettingButtonClick(View view) {
			}

			@Override
			public void onBackButtonClick(View view) {
				finish();
				overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
