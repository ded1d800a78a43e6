/*
 * Lets the user choose a head image from the camera or the gallery, crops it to a 250 by 250
 * square, previews it and uploads it. The choose button opens a bottom dialog whose options start
 * the camera or the picker. onActivityResult sends each result through crop(), which writes
 * head.jpg to external storage and also returns a bitmap that fills riv_head. The send button
 * uploads head.jpg together with the uid only if crop() has produced that file. The dialog and its
 * option views are built in initView, and the listeners attached in initListener depend on them.
 */
package com.galteria.waimaionly.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.widget.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadImageActivity extends BaseActivity {
    private TextView tv_imagesfromphoto;
    private TextView tv_camera;
    private TextView tv_image_cancle;
    /**
     * Created once in initView and reused each time it is shown; its content is the inflated
     * headswitch layout held in view.
     */
    private AlertDialog diaog_bottom;
    private View view;
    /**
     * The three request codes let onActivityResult tell which launched activity is returning its
     * result.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * mPhotoFile is the camera's output target, set in startPhone and read again in
     * onActivityResult when the camera returns.
     */
    private File mPhotoFile, mPjtotFile2;
    private String mPhotoPath = "";
    private String fileimagpath = "";
    @Bind(R.id.iv_back)
    ImageView iv_back;
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.bt_choice_head)
    Button bt_choice_head;
    @Bind(R.id.bt_send_image)
    Button bt_send_image;
    @Bind(R.id.riv_head)
    RoundImageView riv_head;
    /**
     * Set only by crop(). It is null until a crop is started, so an upload attempt before then
     * shows the prompt instead.
     */
    private File headIcon;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_head_image);
    }

    @Override
    protected void initView() {
        // The dialog starts with no content; showAlertDialog installs the headswitch view each
        // time it is shown.
        diaog_bottom = new AlertDialog.Builder(this).create();
        view = LayoutInflater.from(this).inflate(R.layout.headswitch, null);
        tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_imagesfromphoto = (TextView) view
                .findViewById(R.id.tv_imagesfromphoto);
        tv_image_cancle = (TextView) view.findViewById(R.id.tv_image_cancle);
    }

    @Override
    protected void getData() {
        tv_top.setText("设置头像");
    }

    @Override
    protected void initListener() {
        setListener(iv_back);
        setListener(bt_choice_head);
        // These three views come from the inflated headswitch layout, not from the activity
        // layout, so they exist only after initView.
        setListener(tv_camera);
        setListener(tv_imagesfromphoto);
        setListener(tv_image_cancle);
        setListener(bt_send_image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_choice_head:
                showAlertDialog();
                break;
            case R.id.bt_send_image:
                // A crop that was cancelled leaves headIcon set but with no file on disk, so
                // exists() blocks the upload in that case too.
                if (headIcon != null && headIcon.exists()) {
                    setHeadImage();
                } else {
                    show("请选择头像");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_camera:
                startPhone();
                break;
            case R.id.tv_imagesfromphoto:
                getImageFromAlbum();
                break;
            case R.id.tv_image_cancle:
                diaog_bottom.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a POST with the cropped file as the face part and the uid, using a 3000 ms timeout.
     * The loading dialog is dismissed on failure and on every success path.
     */
    private void setHeadImage() {
        dialogLoding.show();
        HttpUtils httpUtils = new HttpUtils(3000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("face", headIcon);
        params.addBodyParameter("uid", getUid());
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app-host.example/index.php?g=app&m=person&a=faces",
                params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                show("请稍后再试");
                dialogLoding.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Status 200 means the upload worked. Any other status shows the server's msg.
                    // A body that cannot be parsed is only printed, and the dialog still closes in
                    // finally.
                    if (object.getInt("status") == 200) {
                        show("上传成功");
                        // RESULT_OK tells the calling activity that the head image changed.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        });

    }

    private void getImageFromAlbum() {
        diaog_bottom.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    private void startPhone() {
        diaog_bottom.dismiss();
        // The file name comes from getPhotoFileName. The File is kept in mPhotoFile because the
        // camera result is read from that file, not from the returned intent.
        mPhotoPath = "mnt/sdcard/DCIM/Camera/" + getPhotoFileName();
        mPhotoFile = new File(mPhotoPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture to mPhotoFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal, so names have the form IMG_ plus year, month and day, an
        // underscore, hour, minute and second, and then .jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void showAlertDialog() {
        Window win = diaog_bottom.getWindow();
        // Gravity, animation, layout and content are all applied to the dialog's window. Layout
        // and content are set after show() so that they act on the window as show() leaves it.
        win.setGravity(Gravity.BOTTOM);
        diaog_bottom.getWindow().setGravity(Gravity.BOTTOM);
        diaog_bottom.getWindow().setWindowAnimations(R.style.AnimBottom);
        diaog_bottom.show();
        diaog_bottom.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        diaog_bottom.getWindow().setContentView(view);
    }

    // 因为调用了Camera和Gally所以要判断他们各自的返回情况,他们启动时是这样的startActivityForResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // data is null when the user leaves the picker without choosing, and in that case
            // nothing happens. resultCode is not checked for the gallery.
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            try {
                // A cancelled camera does nothing. Any other result crops the file the camera
                // wrote, and any exception along the way shows the retry prompt.
                if (resultCode == RESULT_CANCELED) {

                } else {
                    if (Uri.fromFile(mPhotoFile) != null) {
                        // 启动裁剪程序
                        crop(Uri.fromFile(mPhotoFile));
                    }
                }
            } catch (Exception e) {
                show("拍照失败，请重试");
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            try {
                // Because crop() sets return-data, the cropped bitmap arrives in the data extra.
                // If data is null, as after a cancelled crop, the exception is caught and only
                // printed.
                Bitmap bit = data.getParcelableExtra("data");
                riv_head.setImageBitmap(bit);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void crop(Uri uri) {
        // headIcon points at head.jpg before the crop starts. The old head.jpg is deleted first so
        // that exists() reflects only this crop's output.
        headIcon = new File(Environment.getExternalStorageDirectory(), "head.jpg");
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Asks for a 1:1 crop scaled to 250 by 250 pixels, saved as JPEG to head.jpg and also
        // returned inline.
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        if (headIcon.exists()) {
            headIcon.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                headIcon));
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);// 不启用人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

}
