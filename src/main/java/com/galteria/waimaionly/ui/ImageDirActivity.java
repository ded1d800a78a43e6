/*
 * Shows the images of the external media store in a grid, newest first, and lets the user toggle a
 * selection of at most Constan.MAX_SIZE of them. The selection starts from the Photo list passed
 * in under ARG_PHOTO_LIST, and OK returns it under RES_PHOTO_LIST. paths holds the grid contents
 * and chosen holds the selection. The two are matched only by file path through indexOf, so the
 * check marks and the title count are recomputed from chosen after every change. Images load only
 * once the read-storage permission is present or granted.
 */
package com.galteria.waimaionly.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constan;
import com.galteria.waimaionly.entity.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机里的图片，最多 Constan.MAX_SIZE 张
 */
public class ImageDirActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_top;
    private TextView tv_ok;
    private GridView gv_images;
    /**
     * File paths of the images shown, one per grid cell; loadImages clears and refills it.
     */
    private List<String> paths = new ArrayList<String>();
    /**
     * Current selection, sent back as the result; passed-in entries come first, then picks in the
     * order they were tapped.
     */
    private ArrayList<Photo> chosen = new ArrayList<Photo>();
    private ImageAdapter adapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_dir);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        gv_images = (GridView) findViewById(R.id.gv_images);
        // Carries earlier picks in, so they show as checked again; a missing extra leaves the
        // selection empty.
        ArrayList<Photo> list = (ArrayList<Photo>) getIntent().getSerializableExtra(Constan.ARG_PHOTO_LIST);
        if (list != null) {
            chosen.addAll(list);
        }
        adapter = new ImageAdapter();
        gv_images.setAdapter(adapter);
        setTitleCount();
    }

    @Override
    protected void initListener() {
        setListener(iv_back);
        setListener(tv_ok);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping toggles the image. A chosen path is removed even when the limit is
                // reached, while a new one is refused once chosen.size() equals MAX_SIZE.
                int index = indexOf(paths.get(position));
                if (index >= 0) {
                    chosen.remove(index);
                } else if (chosen.size() >= Constan.MAX_SIZE) {
                    show("最多只能选择" + Constan.MAX_SIZE + "张图片");
                } else {
                    chosen.add(new Photo(paths.get(position)));
                }
                setTitleCount();
                // Redraws every cell so each check box is recomputed from chosen.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void getData() {
        // Without the permission the media query cannot be read, so loading waits for the grant
        // callback below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is examined, which matches the single permission requested in
        // getData.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            show("没有读取图片的权限");
        }
    }

    private void loadImages() {
        paths.clear();
        // Only the DATA column is requested, so getString(0) is the file path; DESC on the
        // modified date puts the latest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        if (paths.isEmpty()) {
            show("没有找到图片");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                Intent intent = new Intent();
                // Returns the whole current selection, including passed-in entries whose paths are
                // not in the grid.
                intent.putParcelableArrayListExtra(Constan.RES_PHOTO_LIST, chosen);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void setTitleCount() {
        // For example, three chosen images show as (3/…) followed by the constant's value.
        tv_top.setText("选择图片(" + chosen.size() + "/" + Constan.MAX_SIZE + ")");
    }

    /**
     * Linear scan comparing paths with equals; returns the position in chosen, or -1 when the path
     * is not selected.
     */
    private int indexOf(String path) {
        for (int i = 0; i < chosen.size(); i++) {
            if (path.equals(chosen.get(i).path)) {
                return i;
            }
        }
        return -1;
    }

    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ImageDirActivity.this).inflate(R.layout.item_image_dir, null);
                holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage("file://" + paths.get(position), holder.iv_image);
            // Set on every bind, since a recycled cell may still show the previous item's check
            // state.
            holder.cb_check.setChecked(indexOf(paths.get(position)) >= 0);
            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv_image;
        CheckBox cb_check;
    }
}
