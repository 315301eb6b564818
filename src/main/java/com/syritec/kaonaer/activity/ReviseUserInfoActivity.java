/*
 * Shows and edits the signed-in user's profile, with KaowenAppLication.user as the shared state
 * that every path reads and replaces. On start it fetches the profile from the student or expert
 * endpoint, depending on isNormal(), caches it through UserModelService and paints the rows with
 * initData. Row taps launch editor, picker, province-selection or head-photo flows. Their OK
 * results come back through onActivityResult, which repaints and, for pickers and crops, sends the
 * change with updateExpertInfo, updateInfo or uploadHeadFile; each success repaints again. The
 * camera URI must survive the camera round trip, so onSaveInstanceState stores it and
 * initCustomView restores it.
 */
package com.syritec.kaonaer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.MineDlgAdapter;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.ExperiencesBean;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.service.UserService;
import com.syritec.kaonaer.util.BitmapHelp;
import com.syritec.kaonaer.util.BitmapUtil;
import com.syritec.kaonaer.util.CircleImageView;
import com.syritec.kaonaer.util.CropImageHelper;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.XSNewDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xutils.BitmapUtils;
import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * @scene 个人信息界面
 */
public class ReviseUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Loader from BitmapHelp.getHeadPortrait that shows an avatar URL in mHeadIv, both on every
     * repaint in initData and right after a successful upload.
     */
    private BitmapUtils bitmapUtil;
    private CircleImageView mHeadIv;
    private TextView mNameTv;
    private TextView mHomeplaceTv;
    private TextView mSignatureTv;
    private TextView mInfoTv;
    private TextView mIdentityTv;
    private TextView mSchoolTv;
    private TextView mScienceTv;
    private TextView mScoreTv;
    /**
     * Row that initData hides for normal users and shows for other user types; tapping it opens
     * UserExperienceActivity.
     */
    private RelativeLayout rllGzJl = null;
    /**
     * Row that initData shows only for normal users.
     */
    private RelativeLayout rllScore = null;

    /**
     * Starts the gallery chooser, the camera and the crop step; their request codes bring results
     * back to onActivityResult.
     */
    private CropImageHelper mImageHelper;
    private TextView mGzJlTv;
    private TextView mGzJlTitleTv;
    private TextView mSchoolTitleTv;
    private TextView mScienceTitleTv;
    /**
     * Display name of the last subject picked in DataPickerActivity, shown at once in mScienceTv.
     */
    private String subjectStr;
    /**
     * Two fixed choices built in initCustomView: sid "1" for 文科 and "2" for 理科. showSubject lists
     * them and sends the selected sid.
     */
    private ArrayList<DlgDataPicker> subjecs = null;
    /**
     * URI returned by goCamera. The REQUEST_CAMERA result crops this URI, so it must still be set
     * when that result arrives, even after recreation.
     */
    private Uri mCamerUri = null;
    private TextView locationTv;
    private RelativeLayout locationRl;
    /**
     * Rebuilt on each successful fetch with only the experiences parsed from experiebcesJson;
     * being static, it outlives this activity instance.
     */
    public static UserModel model = null;
    /**
     * Overwritten only by the subject picker result (request DataPickerActivity.kemu).
     */
    private String branchId = "-1";
    /**
     * Request code for the hometown picker, whose result fills provinceId, province, cityId and
     * cityName. Request 3 uses the same picker but fills the current-location fields instead.
     */
    private final static int requestCodeCITY = 0X8880;// 选择籍贯
    /**
     * Last profile parsed from the server. onClick reads its userTypeId to choose editors; until
     * the first fetch succeeds it is null and the school, subject and experience rows do nothing.
     */
    private UserModel userModel;

    @Override
    protected void settingInfo() {
        globalTitleView.setTitle("修改资料");
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        // Most views are looked up in contentLayout after setXsContentView has filled it; the
        // three rows below are found through the activity itself.
        setXsContentView(R.layout.activity_reviseuserinfo);
        globalTitleView.setBackVisible(true);
        mHeadIv = (CircleImageView) contentLayout.findViewById(R.id.info_headIv);
        mNameTv = (TextView) contentLayout.findViewById(R.id.nameTv);

        mHomeplaceTv = (TextView) contentLayout.findViewById(R.id.homeplaceTv);
        mSignatureTv = (TextView) contentLayout.findViewById(R.id.signatureTv);

        mInfoTv = (TextView) contentLayout.findViewById(R.id.infoTv);

        mIdentityTv = (TextView) contentLayout.findViewById(R.id.identityTv);
        mSchoolTv = (TextView) contentLayout.findViewById(R.id.schoolTv);
        mScienceTv = (TextView) contentLayout.findViewById(R.id.scienceTv);
        mScoreTv = (TextView) contentLayout.findViewById(R.id.scoreTv);
        mGzJlTv = (TextView) contentLayout.findViewById(R.id.jingliTv);

        mGzJlTitleTv = (TextView) contentLayout.findViewById(R.id.jingliTitle_tv);
        mSchoolTitleTv = (TextView) contentLayout.findViewById(R.id.schoolTitleTv);
        mScienceTitleTv = (TextView) contentLayout.findViewById(R.id.scienceTitleTv);
        locationTv = (TextView) contentLayout.findViewById(R.id.locationTv);

        rllScore = (RelativeLayout) findViewById(R.id.scoreRl);
        rllGzJl = (RelativeLayout) findViewById(R.id.jingliRl);
        locationRl = (RelativeLayout) findViewById(R.id.locationRl);
        locationRl.setOnClickListener(this);
        mImageHelper = new CropImageHelper(this);
        // When the activity was recreated while the camera app was open, the saved URI is restored
        // so the REQUEST_CAMERA result can still crop it.
        if (savedInstanceState != null) {
            mCamerUri = savedInstanceState.getParcelable("camera_uri");
        }

        //文理科初始化
        subjecs = new ArrayList<DlgDataPicker>();
        DlgDataPicker ddp = new DlgDataPicker();
        ddp.menuStr = "文科";
        ddp.sid = "1";
        subjecs.add(ddp);
        DlgDataPicker ddp1 = new DlgDataPicker();
        ddp1.menuStr = "理科";
        ddp1.sid = "2";
        subjecs.add(ddp1);
        // The avatar loader must exist before initData runs, because initData calls
        // bitmapUtil.display on every repaint.
        bitmapUtil = BitmapHelp.getHeadPortrait(getApplicationContext());
    }

    @Override
    protected void initCustomData() {
        // Loads nothing when no user is signed in, so the screen keeps its layout defaults.
        getInfo();
    }

    /**
     * 获取用户信息
     */
    private void getInfo() {
        // Normal users are fetched as type 1 (student info); every other user is fetched as type 2
        // (expert info).
        if (KaowenAppLication.user != null) {
            if (KaowenAppLication.user.isNormal()) {
                getDataFromServer(1);
            } else {
                getDataFromServer(2);
            }
        }
    }

    /**
     * @param type 1，普通用户，2专家
     * @scene 服务器端请求数据
     */
    private void getDataFromServer(final int type) {
        // With no user or an empty sid, no request is sent and no progress bar is shown.
        String uid = "";
        if (KaowenAppLication.user != null) {
            uid = KaowenAppLication.user.sid;
        }
        if (!TextUtils.isEmpty(uid)) {
            RequestParams params = new RequestParams();
            String url;
            // Type 1 sends uId to API_GETSTUDENTINFO; type 2 sends the same id as expertId to
            // API_GETEXPERTINFO.
            if (type == 1) {
                params.addQueryStringParameter("uId", uid);
                url = ConstantUtil.API_GETSTUDENTINFO;
            } else {
                params.addQueryStringParameter("expertId", uid);
                url = ConstantUtil.API_GETEXPERTINFO;
            }
            HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showProgressBar();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            dismissBar();
                            // The second argument is true for expert responses, so the parser
                            // knows which shape to read.
                            userModel = UserService.getInstance().getUserModel(responseInfo.result, type == 1 ? false : true);
                            if (userModel != null) {
                                // The current-city name is copied from the previous global user
                                // before caching, so the parsed response does not replace it.
                                userModel.curCityName = KaowenAppLication.user.curCityName;
                                // The model is saved and then read back, so the global user
                                // becomes whatever getCache returns rather than userModel itself.
                                UserModelService.getInstance(mContext).saveCache(userModel);
                                KaowenAppLication.user = UserModelService.getInstance(mContext).getCache();
                                String experienceStr = KaowenAppLication.user.experiebcesJson;
                                JSONArray array;
                                try {
                                    // startDate and work are read with getString and throw when
                                    // absent; the other keys use optString and default to an empty
                                    // string. A JSONException ends the loop, keeping the entries
                                    // parsed so far, and is only logged, so the repaint below
                                    // still runs.
                                    array = new JSONArray(experienceStr);
                                    model = new UserModel();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        ExperiencesBean bean = new ExperiencesBean();
                                        bean.setStartDate(object.getString("startDate"));
                                        bean.setEndDate(object.optString("endDate"));
                                        bean.setWork(object.getString("work"));
                                        bean.setPeriod(object.optString("period"));
                                        bean.experienceId = object.optString("experienceId");
                                        model.experiebces.add(bean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Paints from the freshly parsed userModel, not from the cached
                                // global copy.
                                initData(userModel);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Failure only shows a toast and hides the progress bar; the screen
                            // keeps what it already showed.
                            ToastUtil.showToast(mContext, "加载失败");
                            dismissBar();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Every row tap is ignored while no user is signed in.
        if (KaowenAppLication.user != null) {
            switch (v.getId()) {
                case R.id.headRl:
                    showHeadDialog();
                    break;
                case R.id.nameRl:
                    // Opens the text editor with a title, the current value and a hint. Its OK
                    // result returns under REQ_NAME, which onActivityResult handles only by
                    // repainting.
                    ReviseUserInfoEditorActivity.lauch4Result(ReviseUserInfoActivity.this, ReviseUserInfoEditorActivity.REQ_NAME, "姓名修改", KaowenAppLication.user.nickName, "输入姓名、昵称", 1);
                    break;
                case R.id.homeplaceRl:
                    // Hometown and current location open the same SelectProvinceActivity and
                    // differ only by request code: requestCodeCITY here, 3 below.
                    startActivityForResult(new Intent(ReviseUserInfoActivity.this, SelectProvinceActivity.class), requestCodeCITY);
                    break;
                case R.id.locationRl://地址更换
                    startActivityForResult(new Intent(ReviseUserInfoActivity.this, SelectProvinceActivity.class), 3);
                    break;
                case R.id.signatureRl:
                    ReviseUserInfoEditorActivity.lauch4Result(ReviseUserInfoActivity.this, ReviseUserInfoEditorActivity.REQ_SINGA, "个性签名", KaowenAppLication.user.oneLineIntroduction, "秀个性、真风采", 1);
                    break;
                case R.id.infoRl:
                    ReviseUserInfoEditorActivity.lauch4Result(ReviseUserInfoActivity.this, ReviseUserInfoEditorActivity.REQ_INFO, "个人介绍", KaowenAppLication.user.fullIntroduction, "简单地介绍下自己", 1);
                    break;
                case R.id.jingliRl:
                    // Opened with startActivity rather than for a result, so returning from it
                    // triggers no repaint here.
                    if (userModel != null) {
                        Intent intent = new Intent(this, UserExperienceActivity.class);
                        intent.putExtra("userType", userModel.userTypeId);
                        startActivity(intent);
                    }

                    break;
                case R.id.schoolRl:
                    if (userModel == null) {
                        break;
                    }
                    // Type "61" edits company under the title 公司, and type "14" edits schoolName.
                    // Every other type edits the company field under the title 学校.
                    if ("61".equals(userModel.userTypeId)) {
                        ReviseUserInfoEditorActivity.lauch4Result(ReviseUserInfoActivity.this, ReviseUserInfoEditorActivity.REQ_SCH, "公司", KaowenAppLication.user.company, "填写公司名称", 2);
                    } else if ("14".equals(userModel.userTypeId)) {
                        ReviseUserInfoEditorActivity.lauch4Result(ReviseUserInfoActivity.this, ReviseUserInfoEditorActivity.REQ_SCH, "学校", KaowenAppLication.user.schoolName, "填写学校名称", 1);
                    } else {
                        ReviseUserInfoEditorActivity.lauch4Result(ReviseUserInfoActivity.this, ReviseUserInfoEditorActivity.REQ_SCH, "学校", KaowenAppLication.user.company, "填写学校名称", 2);
                    }

                    break;
                case R.id.scienceRl:
                    if (userModel == null) {
                        break;
                    }
                    // Normal users get the subject picker, whose result returns under
                    // DataPickerActivity.kemu. Types "41", "51" and "61" edit the job field under
                    // different titles; any other non-normal type gets no action.
                    if (userModel.isNormal()) {
                        DataPickerActivity.lauch4Result(ReviseUserInfoActivity.this, DataPickerActivity.kemu, DataPickerActivity.ACT_SUBJECT, mScienceTv.getText().toString());
                    } else if ("41".equals(userModel.userTypeId)) {
                        ReviseUserInfoEditorActivity.lauch4Result(ReviseUserInfoActivity.this, ReviseUserInfoEditorActivity.REQ_SCIENCE, "职务", KaowenAppLication.user.job, "填写职务名称", 2);
                    } else if ("51".equals(userModel.userTypeId)) {
                        ReviseUserInfoEditorActivity.lauch4Result(ReviseUserInfoActivity.this, ReviseUserInfoEditorActivity.REQ_SCIENCE, "专业", KaowenAppLication.user.job, "填写专业名称", 2);
                    } else if ("61".equals(userModel.userTypeId)) {
                        ReviseUserInfoEditorActivity.lauch4Result(ReviseUserInfoActivity.this, ReviseUserInfoEditorActivity.REQ_SCIENCE, "职位", KaowenAppLication.user.job, "填写职位名称", 2);
                    }

                    break;
                case R.id.scoreRl:
                    // Opens the editor with the current score; its result comes back under
                    // REQ_SCORE.
                    ReviseUserInfoEditorActivity.lauch4Result(ReviseUserInfoActivity.this, ReviseUserInfoEditorActivity.REQ_SCORE, "分数", KaowenAppLication.user.score, "填写高考分数", 1);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so cancelled pickers and editors change nothing. Every OK
        // result first repaints from KaowenAppLication.user, and that repaint is the only refresh
        // the editor codes (ReviseUserInfoEditorActivity.REQ_*) get, since none of them has a case
        // below.
        if (RESULT_OK == resultCode) {
            initData(KaowenAppLication.user);
            switch (requestCode) {
                // A gallery pick without a URI only shows a toast. Otherwise the image goes to the
                // 300 by 300 crop step, whose result comes back as REQUEST_ZOOM.
                case CropImageHelper.REQUEST_IMAGE_CHOICE:
                    Uri uri = null;
                    if (data != null) {
                        uri = data.getData();
                    }

                    if (uri == null) {
                        Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                    } else {
                        mImageHelper.goZoomImage(uri, 300, 300);
                    }
                    break;
                case CropImageHelper.REQUEST_CAMERA:
                    // Crops the URI stored by selectCamera, or restored after recreation.
                    mImageHelper.goZoomImage(mCamerUri, 300, 300);
                    break;
                case CropImageHelper.REQUEST_ZOOM:
                    // The crop result carries the bitmap that is uploaded as the new head image.
                    uploadHeadFile(data);
                    break;
                case DataPickerActivity.kemu:
                    // The name is shown at once, before the server answers. The id becomes subject
                    // on a copy of the global user, so the global user changes only if updateInfo
                    // succeeds.
                    subjectStr = data.getStringExtra("name");
                    branchId = data.getStringExtra("id");
                    mScienceTv.setText(subjectStr);
                    UserModel um = UserModel.copy(KaowenAppLication.user);
                    um.subject = branchId;
                    updateInfo(um);
                    break;
                case 3://地址选择
                    // Works on a copy of the global user and overwrites a current-location field
                    // only when its extra is non-empty. For example, pid "10" with an empty cname
                    // sets curProvinceId to "10" and leaves curCityName as it was. The whole copy
                    // is then sent.
                    if (data != null) {
                        UserModel um1 = UserModel.copy(KaowenAppLication.user);
                        String pId = data.getStringExtra("pid");
                        if (!TextUtils.isEmpty(pId) && pId != null)
                            um1.curProvinceId = pId;

                        String pname = data.getStringExtra("pname");
                        if (!TextUtils.isEmpty(pname) && pname != null)
                            um1.curProvinceName = pname;

                        String cid = data.getStringExtra("cid");
                        if (!TextUtils.isEmpty(cid) && cid != null)
                            um1.curCityId = cid;

                        String cname = data.getStringExtra("cname");
                        if (!TextUtils.isEmpty(cname) && cname != null)
                            um1.curCityName = cname;

                        updateExpertInfo(um1);
                    }
                    break;
                case requestCodeCITY:
                    if (data != null) {
                        // Same rule as request 3, but it fills the hometown fields provinceId,
                        // province, cityId and cityName.
                        UserModel um1 = UserModel.copy(KaowenAppLication.user);

                        String pId = data.getStringExtra("pid");
                        if (!TextUtils.isEmpty(pId) && pId != null)
                            um1.provinceId = pId;

                        String pname = data.getStringExtra("pname");
                        if (!TextUtils.isEmpty(pname) && pname != null)
                            um1.province = pname;

                        String cid = data.getStringExtra("cid");
                        if (!TextUtils.isEmpty(cid) && cid != null)
                            um1.cityId = cid;

                        String cname = data.getStringExtra("cname");
                        if (!TextUtils.isEmpty(cname) && cname != null)
                            um1.cityName = cname;

                        updateExpertInfo(um1);
                    }
                    break;
            }
        }
    }

    /**
     * @scene 上传头像
     */
    private void uploadHeadFile(Intent data) {
        // Expects the crop result (request CropImageHelper.REQUEST_ZOOM) to carry the cropped
        // bitmap as the "data" Parcelable extra.
        Bundle bundle = data.getExtras();
        Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
        // The bitmap is compressed to PNG at quality 100 only to measure its length. The body
        // stream itself comes from BitmapUtil.bitmap2InputStream, with baos.size() passed as its
        // length.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uId", KaowenAppLication.user.sid);
        params.addBodyParameter("headImg", BitmapUtil.bitmap2InputStream(bitmap),
                baos.size(), "headImg.jpg");
        HttpUtils httpUtils = HttpUtils.getInstance();
        // Sets the upload timeout to 10 * 1000 = 10000 ms.
        httpUtils.configTimeout(10 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtil.API_UPLOAD_IMAGE, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The headImgPath under data is read only when getOperateResult reports
                        // success. A response without a data object throws inside the try block
                        // and is only logged, and an empty path leaves the avatar unchanged.
                        boolean success = CommonService.getInstance().getOperateResult(responseInfo.result);
                        if (success) {
                            try {
                                JSONObject json = new JSONObject(responseInfo.result);
                                String url = json.optJSONObject("data").optString("headImgPath");
                                if (!TextUtils.isEmpty(url)) {
                                    // The new URL is written into the global user and cached
                                    // before being displayed, so a later repaint from
                                    // KaowenAppLication.user shows the same image.
                                    KaowenAppLication.user.avatar = url;
                                    UserModelService.getInstance(mContext).saveCache(KaowenAppLication.user);
                                    bitmapUtil.display(mHeadIv, url);
                                    mHeadIv.invalidate();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // An upload failure only shows a toast. No progress bar is shown for
                        // uploads, since onStart is empty.
                        Toast.makeText(ReviseUserInfoActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each repaint first resets the rows it toggles: score hidden, experience shown, school title
     * 学校, location shown with the current province and city. The branches then adjust these for
     * the user type, so nothing is left over from an earlier repaint of a different type.
     */
    private void initData(UserModel userModel) {
        if (userModel != null) {
            rllScore.setVisibility(View.GONE);
            rllGzJl.setVisibility(View.VISIBLE);
            mSchoolTitleTv.setText("学校");
            locationRl.setVisibility(View.VISIBLE);
            locationTv.setText(userModel.getCurProvinceCityName());
            if (userModel.isNormal()) {
                locationRl.setVisibility(View.GONE);
                rllScore.setVisibility(View.VISIBLE);
                rllGzJl.setVisibility(View.GONE);
                mScienceTitleTv.setText("文理科");
                mScienceTv.setText(userModel.getSubject4Display(mContext));
                // schoolName is written only when non-empty; otherwise the row keeps its earlier
                // text.
                if (StringUtil.notEmpty(userModel.schoolName)) {
                    mSchoolTv.setText(userModel.schoolName);
                }
                mScienceTv.invalidate();
                rllScore.setVisibility(View.VISIBLE);
            } else {
                // Types "41", "51" and "61" each set the experience title and the job title, and
                // fill school and job from getCompany and getJob; "61" also retitles the school
                // row 公司. Any other non-normal type keeps the default titles and earlier texts.
                if ("41".equals(userModel.userTypeId)) {
                    rllGzJl.setVisibility(View.VISIBLE);
                    mGzJlTitleTv.setText("教学经历");
                    mScienceTitleTv.setText("职务");
                    mSchoolTv.setText(userModel.getCompany());
                    mScienceTv.setText(userModel.getJob());
                    mGzJlTv.setText(userModel.getExpers());
                } else if ("51".equals(userModel.userTypeId)) {
                    mGzJlTitleTv.setText("成长经历");
                    mScienceTitleTv.setText("专业");
                    mGzJlTv.setText(userModel.getExpers());
                    mScienceTv.setText(userModel.getJob());
                    mSchoolTv.setText(userModel.getCompany());
                } else if ("61".equals(userModel.userTypeId)) {
                    mGzJlTitleTv.setText("工作经历");
                    mScienceTitleTv.setText("职位");
                    mSchoolTitleTv.setText("公司");
                    mGzJlTv.setText(userModel.getExpers());
                    mScienceTv.setText(userModel.getJob());
                    mSchoolTv.setText(userModel.getCompany());
                }
            }
            // nickName and oneLineIntroduction replace their text only when non-empty.
            // fullIntroduction, identity, hometown and score are written on every repaint, and
            // score + "" turns the score into display text.
            userModel.clearNull();
            bitmapUtil.display(mHeadIv, userModel.avatar);
            mHomeplaceTv.setText(userModel.getPlace4Display());
            if (StringUtil.notEmpty(userModel.nickName)) {
                mNameTv.setText(userModel.nickName);
            }

            if (StringUtil.notEmpty(userModel.oneLineIntroduction)) {
                mSignatureTv.setText(userModel.oneLineIntroduction);
            }

            mInfoTv.setText(userModel.fullIntroduction);
            mIdentityTv.setText(SettingValue.getUserType(userModel.userTypeId));
            mScoreTv.setText(userModel.score + "");
        }
    }

    /**
     * 头像修改弹出框
     */
    protected void showHeadDialog() {
        // Builds a dialog with four actions. The view-large action dismisses it only when an
        // avatar URL exists; otherwise it shows a toast and leaves the dialog open. The gallery
        // and camera actions start their flow first and then dismiss.
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_modify_head, null);

        TextView bigIv = (TextView) view.findViewById(R.id.b_head_local_photo_tv);
        TextView localPhotoTv = (TextView) view.findViewById(R.id.head_local_photo_tv);
        TextView cameraTv = (TextView) view.findViewById(R.id.head_cam_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.head_cancel_tv);

        bigIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(KaowenAppLication.user.avatar)) {
                    showToast("还未有头像");
                } else {
                    ArrayList<String> urls = new ArrayList<String>();
                    urls.add(KaowenAppLication.user.avatar);
                    BigImageActivity.lauchSelft(ReviseUserInfoActivity.this, urls);
                    dialog.dismiss();
                }
            }
        });

        localPhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectLocalPicture();
                dialog.dismiss();
            }
        });

        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectCamera();
                dialog.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 选择图像
     */
    public void selectLocalPicture() {
        // The chosen image comes back under REQUEST_IMAGE_CHOICE and then goes through the crop
        // step.
        mImageHelper.goImageChoice();
    }

    /**
     * 选择相机
     */
    public void selectCamera() {
        // Kept so the camera result (request CropImageHelper.REQUEST_CAMERA) knows which URI to
        // crop.
        mCamerUri = mImageHelper.goCamera();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the camera URI under the key that initCustomView reads back when the activity is
        // recreated.
        outState.putParcelable("camera_uri", mCamerUri);
    }

    /**
     * 显示文理分科dialog
     */
    private void showSubject() {
        // Lists the two subjecs options in a single-column grid inside an XSNewDialog created with
        // 0.6f. On OK, the sid of the first selected option becomes subject on a copy of the
        // global user, which is sent with updateInfo; with no selection, nothing is sent.
        final XSNewDialog subjectDialog = new XSNewDialog(this, "文理分科", 0.6f);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_green_list, null);
        GridView gv = (GridView) view.findViewById(R.id.gv_dlg_data);
        gv.setNumColumns(1);
        gv.setAdapter(new MineDlgAdapter(this, subjecs));
        subjectDialog.setView(view);
        subjectDialog.setBtnOklistener(new XSNewDialog.BtnOKListener() {
            @Override
            public void clickOk() {
                DlgDataPicker dp = DlgDataPicker.getSelectFirst(subjecs);
                if (dp != null) {
                    UserModel um = UserModel.copy(KaowenAppLication.user);
                    um.subject = dp.sid;
                    updateInfo(um);
                }
            }
        });
        subjectDialog.show();

    }

    /**
     * 往服务器请求修改资料
     */
    public void updateExpertInfo(final UserModel tempModel) {
        // Sends every non-empty field of the copy, not only the changed one, and skips empty
        // fields so they are not posted. company goes out as roleTag1, job as roleTag2, subject as
        // branchId and sid as uId.
        if (tempModel != null) {
            RequestParams params = new RequestParams();
            if (!TextUtils.isEmpty(tempModel.oneLineIntroduction)) {
                params.addQueryStringParameter("oneLineIntroduction", tempModel.oneLineIntroduction);
            }
            if (StringUtil.notEmpty(tempModel.curProvinceId)) {
                params.addQueryStringParameter("curProvinceId", tempModel.curProvinceId);
            }
            if (StringUtil.notEmpty(tempModel.curCityId)) {
                params.addQueryStringParameter("curCityId", tempModel.curCityId);
            }
            if (!TextUtils.isEmpty(tempModel.score)) {
                params.addQueryStringParameter("score", tempModel.score);
            }

            if (!TextUtils.isEmpty(tempModel.schoolName)) {
                params.addQueryStringParameter("schoolName", tempModel.schoolName);
            }

            if (!TextUtils.isEmpty(tempModel.company)) {
                params.addQueryStringParameter("roleTag1", tempModel.company);
            }

            if (!TextUtils.isEmpty(tempModel.job)) {
                params.addQueryStringParameter("roleTag2", tempModel.job);
            }
            if (!TextUtils.isEmpty(tempModel.cityId)) {
                params.addQueryStringParameter("cityId", tempModel.cityId);
            }

            if (!TextUtils.isEmpty(tempModel.subject)) {
                params.addQueryStringParameter("branchId", tempModel.subject);
            }

            if (!TextUtils.isEmpty(tempModel.provinceId)) {
                params.addQueryStringParameter("provinceId", tempModel.provinceId);
            }

            if (!TextUtils.isEmpty(tempModel.nickName)) {
                params.addQueryStringParameter("nickName", tempModel.nickName);
            }
            if (!TextUtils.isEmpty(tempModel.sid)) {
                params.addQueryStringParameter("uId", tempModel.sid);
            }

            if (StringUtil.notEmpty(tempModel.fullIntroduction)) {
                params.addQueryStringParameter("fullIntroduction", tempModel.fullIntroduction);
            }

            HttpUtils.getInstance().send(HttpRequest.HttpMethod.POST, ConstantUtil.API_UPDATE_EXPERT_INFO, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            boolean result = CommonService.getInstance().getOperateResult(responseInfo.result);
                            if (result) {
                                // On a reported success tempModel itself becomes the global user
                                // and the cache entry before the repaint. On a reported failure or
                                // a network failure only a toast appears and the global user stays
                                // as it was.
                                UserModelService.getInstance(mContext).saveCache(tempModel);
                                KaowenAppLication.user = tempModel;
                                initData(KaowenAppLication.user);
                            } else {
                                ToastUtil.showToast(mContext, "修改失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ToastUtil.showToast(mContext, "修改失败" + msg);
                        }
                    });
        }
    }

    /**
     * 往服务器请求修改资料
     */
    private void updateInfo(final UserModel tempModel) {
        if (tempModel != null) {
            // The request is built from a fixed set of fields of the copy, with gender turned into
            // text.
            final RequestService.Request r = RequestBuilderUtil.modifyRequest1_1(tempModel.sid, tempModel.nickName,
                    tempModel.gender + "", tempModel.provinceId, tempModel.subject, tempModel.examYear,
                    tempModel.cityId, tempModel.schoolName, tempModel.score, tempModel.oneLineIntroduction);
            RequestService.getInstance(mContext).requestData(r,
                    new RequestService.XsCallBackListener() {
                        @Override
                        public void onSuccess(String content) {
                            // Unlike updateExpertInfo, the global user here is reloaded from the
                            // cache after saving rather than set to tempModel directly.
                            UserModelService.getInstance(mContext).saveCache(tempModel);
                            KaowenAppLication.user = UserModelService.getInstance(mContext).getCache();
                            initData(KaowenAppLication.user);
                        }

                        @Override
                        public void onFailure(Throwable error, String errMsg) {
                            ToastUtil.showToast(mContext, "修改失败");
                        }

                        // Requested with CACHE_TYPE_NOCACHE, so the cache callback is left empty.
                        @Override
                        public void onCacheLoaded(String content) {
                        }
                    }, RequestService.CACHE_TYPE_NOCACHE);
        }
    }
}
