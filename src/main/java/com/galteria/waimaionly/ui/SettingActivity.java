/*
 * Settings screen whose rows each open another activity, with clicks dispatched by view id in
 * onClick. The avatar and nickname rows are started for a result with request code 200; when
 * either comes back with RESULT_OK this screen passes RESULT_OK to its own caller and closes. The
 * other rows open through startIntent with no result expected, and the back icon just finishes.
 */
package com.galteria.waimaionly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.ll_shangchuan)
    RelativeLayout ll_shangchuan;
    @Bind(R.id.ll_nickname)
    RelativeLayout ll_nickname;
    @Bind(R.id.ll_getaddress)
    RelativeLayout ll_getaddress;
    @Bind(R.id.ll_bind_phone)
    RelativeLayout ll_bind_phone;
    @Bind(R.id.ll_setpaypwd)
    RelativeLayout ll_setpaypwd;
    @Bind(R.id.ll_find_password)
    RelativeLayout ll_find_password;
    @Bind(R.id.ll_change_password)
    RelativeLayout ll_change_password;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        tv_top.setText("设  置");
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void initListener() {
        // Each row goes through setListener so that its taps reach onClick below, which tells them
        // apart by id.
        setListener(iv_back);
        setListener(ll_nickname);
        setListener(ll_shangchuan);
        setListener(ll_getaddress);
        setListener(ll_bind_phone);
        setListener(ll_setpaypwd);
        setListener(ll_find_password);
        setListener(ll_change_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shangchuan:
                Intent intent = new Intent(this, HeadImageActivity.class);
                // Request code 200 is the value onActivityResult checks for.
                startActivityForResult(intent,200);
                break;
            case R.id.ll_nickname:
                Intent intent1=new Intent(this,ChangeNickNameActivity.class);
                startActivityForResult(intent1,200);
                break;
            case R.id.ll_getaddress:
                // These rows open their screens through startIntent, and nothing here waits for a
                // result from them.
                startIntent(this,AddressSettingActivity.class);
                break;
            case R.id.ll_bind_phone:
                startIntent(this,ChangeZhiFuPwdActivity.class);
                break;
            case R.id.ll_setpaypwd:
                startIntent(this,ZhiFuPwdActivity.class);
                break;
            case R.id.ll_find_password:
                startIntent(this,FindZhiFuPwdActivity.class);
                break;
            case R.id.ll_change_password:
                startIntent(this,ChangePasswordActivity.class);
                break;
            case R.id.iv_back:
               finish();
                break;
        }
    }

    /**
     * 当改变了头像或昵称之后，返回结果并关闭页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Avatar and nickname share code 200, so a successful change from either closes this
        // screen too; any other result code leaves it open, and super runs in every case.
        if (requestCode==200&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
