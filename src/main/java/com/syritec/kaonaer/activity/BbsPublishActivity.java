/*
 * Lets a user write a forum question, choose a topic from a drop-down popup, optionally attach one
 * cropped photo, and post it to the server. The photo comes from the gallery or the camera through
 * CropImageHelper. Both paths end in a 300 by 300 crop whose bitmap is previewed and added to
 * imgs. The title bar's right button checks the text and topic, builds a PublishBbsModel, and
 * calls uploadHeadFile, which sends a multipart POST and closes the screen on success. The camera
 * Uri is saved in onSaveInstanceState and restored in initCustomView, because the crop step still
 * needs it after the camera returns.
 */
package com.syritec.kaonaer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.GroupListAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.PublishBbsModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.dialog.BaseDialog;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.util.BitmapUtil;
import com.syritec.kaonaer.util.CropImageHelper;
import com.syritec.kaonaer.util.SharePreferenceUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.localphoto.SelectLocalPhotoActivity;
import com.syritec.kaonaer.view.LodingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * 论坛发帖子
 */
public class BbsPublishActivity extends ShowTitleAndBackActivity implements
        OnClickListener, OnItemClickListener {

    /**
     * These two codes are not used by onActivityResult below, which handles
     * CropImageHelper.REQUEST_IMAGE_CHOICE, REQUEST_CAMERA and REQUEST_ZOOM.
     */
    private static final int FROM_CAMERA = 12345; // 相机拍照
    private static final int FROM_ALBUM = 54321; // 手机相册选图

    private EditText contentEt = null;
    private ImageView imageIv = null;
    private Uri mUri = null;
    public final static int SELECT_PIC_BY_TACK_PHOTO = 2001; // 拍照

    public final static int SELECT_PIC_BY_PICK_PHOTO = 2002; // pick
    public final static int CUP_PIC_CODE = 2003;
    public final static String KEY_PHOTO_PATH = "photo_path";
    private ArrayList<Bitmap> imgs = new ArrayList<Bitmap>();
    private String cameraTempPathDir = null;
    private File cameraTempFile = null;
    private File cutTempFile = null;
    String cutTempPath = "";

    /**
     * Starts this screen with a bare intent; initCustomView reads no extras from it.
     */
    public static void lauchSelft(Context context) {
        Intent it = new Intent();
        it.setClass(context, BbsPublishActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_publishbbs);
        spUtil = new SharePreferenceUtil(this);
        cameraTempPathDir = spUtil.getCameraTempPath();
        globalTitleView.setTitle("发问题");
        globalTitleView.setBackVisible(true);
        globalTitleView.setMoreIconImage(R.drawable.bbs_pub_icon);
        globalTitleView.setMoreBtnVisible(true);
        globalTitleView
                .setRightMoreBtnOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String content = contentEt
                                .getEditableText().toString();
                        // Whitespace-only input counts as empty, but the untrimmed text is what
                        // gets stored in pm and posted.
                        if (TextUtils.isEmpty(content.trim())) {
                            showToast("请输入文字");
                            return;
                        }

                        // groupId starts as "" and is set only in onItemClick, so the user must
                        // pick a topic from the popup before posting.
                        if (!StringUtil.notEmpty(groupId)) {
                            showToast("请选择话题");
                            return;
                        }


                        // pm.paths points at the imgs list itself, not a copy. Only the last
                        // bitmap is uploaded, even if several crops were added.
                        pm = new PublishBbsModel();
                        pm.paths = imgs;

                        pm.userid = KaowenAppLication.user.sid;
                        pm.twitterContent = content;
                        pm.topicId = groupId;
                        if (pm.paths.size() > 0) {
                            uploadHeadFile(pm.paths.get(pm.paths.size() - 1));
                        } else {
                            uploadHeadFile(null);
                        }
                    }
                });

        mGroupData = new ArrayList<DlgDataPicker>();
        // mGroupData is filled from SettingValue.bbsGroup through b.copy(b), and it backs both the
        // popup adapter and the position lookups in onItemClick.
        for (DlgDataPicker b : SettingValue.bbsGroup) {
            mGroupData.add(b.copy(b));
        }

        contentEt = (EditText) contentLayout.findViewById(R.id.contentEt);

        imageIv = (ImageView) contentLayout.findViewById(R.id.imageIv);
        imageIv.setOnClickListener(this);

        spinner = (TextView) contentLayout.findViewById(
                R.id.spinnerb_sp);
        spinner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectNumberDialog();
            }
        });
        ArrayAdapter<DlgDataPicker> adapter = new ArrayAdapter<DlgDataPicker>(
                this, R.layout.spinner_item, mGroupData);

        mImageHelper = new CropImageHelper(mContext);
        // Restoring mCamerUri matters when the activity is recreated while the camera app is open,
        // because the REQUEST_CAMERA branch crops from this Uri.
        if (savedInstanceState != null) {
            mCamerUri = savedInstanceState.getParcelable("camera_uri");
        }

        // Inflated once; showSelectNumberDialog looks up its list each time, and initListView
        // wraps this view in the PopupWindow.
        if (groupWindow == null) {
            groupWindow = getLayoutInflater()
                    .inflate(R.layout.group_select_listview, null);
        }

    }

    /**
     * Shows a full-screen choice of gallery, camera or cancel; each option dismisses the dialog,
     * and gallery and camera first start their request.
     */
    protected void showHeadDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
        View dialogView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_modify_bbsimage, null);
        TextView localPhotoTv = (TextView) dialogView
                .findViewById(R.id.head_local_photo_tv);
        TextView cameraTv = (TextView) dialogView
                .findViewById(R.id.head_cam_tv);
        TextView cancelTv = (TextView) dialogView
                .findViewById(R.id.head_cancel_tv);
        localPhotoTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectLocalPicture();
                dialog.dismiss();
            }
        });

        cameraTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectCamera();
                dialog.dismiss();
            }
        });

        cancelTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);

        dialog.show();
    }

    private void pickPhoto() {
        Intent it = new Intent();
        it.setClass(this, SelectLocalPhotoActivity.class);
        startActivityForResult(it, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * 点击了本地图片 , 启动相册
     */
    public void selectLocalPicture() {
        // The picked image comes back to onActivityResult as REQUEST_IMAGE_CHOICE.
        mImageHelper.goImageChoice();
    }

    /**
     * 点击了相机
     */
    public void selectCamera() {
        // Keeps the Uri returned for the camera capture; onActivityResult passes it to the crop
        // step, and onSaveInstanceState stores it.
        mCamerUri = mImageHelper.goCamera();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", mCamerUri);
    }

    /**
     * Sets the dialog window to the full screen width in pixels and leaves the other layout
     * attributes as they were.
     */
    protected void setDialogSize(BaseDialog dialog) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageIv:
                showHeadDialog();
                break;
            default:
                break;
        }
    }

    private CropImageHelper mImageHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case CropImageHelper.REQUEST_IMAGE_CHOICE:
                    Uri mNewUri = null;
                    if (data != null) {
                        mNewUri = data.getData();
                    }
                    // A gallery result with no data or no Uri shows a prompt instead of starting
                    // the crop.
                    if (mNewUri == null) {
                        Toast.makeText(mContext,"请选择图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // Asks for a 300 by 300 crop, which arrives back as REQUEST_ZOOM.
                        mImageHelper.goZoomImage(mNewUri, 300, 300);
                    }
                    break;

                case CropImageHelper.REQUEST_CAMERA:
                    mImageHelper.goZoomImage(mCamerUri, 300, 300);
                    break;
                case CropImageHelper.REQUEST_ZOOM:
                    // The cropped bitmap arrives in the "data" extra. It is shown in imageIv and
                    // appended to imgs, so each successful crop adds one entry.
                    Bundle extras = data.getExtras();
                    Bitmap bm = extras.getParcelable("data");
                    imageIv.setImageBitmap(bm);
                    imgs.add(bm);
                    break;
                default:
                    break;
            }
    }

    /**
     * Returns true only when the external storage state equals MEDIA_MOUNTED.
     */
    public boolean checkSDCard() {
        boolean flag = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            flag = true;
        }
        return flag;
    }

    private View groupWindow;
    private String groupId = "";

    /**
     * 发帖至服务器，可附带一张图片
     *
     * @param file
     */
    private void uploadHeadFile(Bitmap file) {
        // Sends uId, postDetail and topicId as body fields; a non-null bitmap is added as the
        // postImg part with the file name bbsIcon.jpg.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uId", KaowenAppLication.user.sid);
        params.addBodyParameter("postDetail", pm.twitterContent);
        params.addBodyParameter("topicId", pm.topicId);
        if (file != null) {
            // The bitmap is compressed to PNG at quality 100 into baos. Its byte count is then
            // passed as the part length, next to the stream from BitmapUtil.bitmap2InputStream.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            file.compress(Bitmap.CompressFormat.PNG, 100, baos);
            params.addBodyParameter("postImg",
                    BitmapUtil.bitmap2InputStream(file), baos.size(),
                    "bbsIcon.jpg");
        }
        HttpUtils httpUtils = HttpUtils.getInstance();
        // Sets a timeout of 10 × 1000 = 10000 ms on the instance from getInstance before sending.
        httpUtils.configTimeout(10 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                ConstantUtil.API_BBS_CREATENEW, params,
                new RequestCallBack<String>() {


                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // getOperateResult decides success from the response body; a false result
                        // leaves the text and image in place so the user can send again.
                        boolean result = CommonService.getInstance()
                                .getOperateResult(arg0.result);

                        if (result) {
                            Toast.makeText(BbsPublishActivity.this, "上传成功",
                                    Toast.LENGTH_SHORT).show();
                            pm = null;
                            finish();
                        } else {
                            showToast("发送失败！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A failed request only shows a toast and keeps the screen open with its
                        // input.
                        Toast.makeText(BbsPublishActivity.this, "服务器错误",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private PublishBbsModel pm;
    private TextView spinner;
    private ArrayList<DlgDataPicker> mGroupData = null;

    private PopupWindow pw;
    private DlgDataPicker bean;
    private Uri mCamerUri = null;
    private LodingDialog loadingDialog;
    @SuppressLint("NewApi")
    private void showSelectNumberDialog() {
        ListView listView = null;

        // The list is looked up in the single inflated groupWindow each time the popup opens.
        listView = (ListView) groupWindow.findViewById(R.id.list);


        ListView mListView = initListView(listView);

        if (mListView != null) {
            // The selector is fully transparent, so tapped rows show no selector highlight.
            mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mListView.setDivider(null);
            // Shows the popup directly under the topic TextView with no offset.
            pw.showAsDropDown(spinner, 0, 0);
        }
    }

    private ListView initListView(ListView lv) {
        lv.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.gray_square_bottom_corner_bg));
        lv.setOnItemClickListener(this);
        // 设置弹出窗口的属性
        if (pw == null) {
            // The popup is created once, on the first open, with the spinner's width at that
            // moment. Outside touch plus a background lets taps outside close it, and focusable
            // lets it take input.
            pw = new PopupWindow(groupWindow, spinner.getWidth(),
                    WindowManager.LayoutParams.WRAP_CONTENT);
            pw.setOutsideTouchable(true);
            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.setFocusable(true);
        }
        // A new GroupListAdapter is built over mGroupData on each open and is also given pw.
        GroupListAdapter adapetr = new GroupListAdapter(mGroupData, this,
                pw);
        lv.setAdapter(adapetr);
        return lv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 更新spinner中的话题
        String number = mGroupData.get(position).menuStr;
        // position indexes mGroupData directly, so the row order in the adapter must match the
        // list order; the row's menuStr becomes the label and its sid becomes groupId.
        spinner.setText(number);
        groupId = mGroupData.get(position).sid;
        pw.dismiss();

    }
}
