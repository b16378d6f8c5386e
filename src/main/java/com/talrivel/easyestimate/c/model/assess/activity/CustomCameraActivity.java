/*
 * Full-screen camera screen built in code: a preview surface under a bar that holds a shutter
 * button and a done button showing how many photos have been taken. onResume opens and configures
 * the camera and onPause releases it, while the surface callbacks set the holder. startPreview is
 * called from both of these paths and acts only once both the camera and the holder exist. Each
 * shutter press takes one JPEG, onPictureTaken writes it to disk and records its path, and
 * reaching maxNumber or pressing done hands all recorded paths back to the caller.
 */
package com.talrivel.easyestimate.c.model.assess.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvitec.data.base.ui.activity.BaseActivity;
import com.dalvitec.data.utils.ImageAndVideoFileTools;
import com.talrivel.easyestimate.c.bean.CameraParameter;
import com.talrivel.easyestimate.c.bean.PhotoSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 自定义相机：extras "parameter" (CameraParameter) and "maxNumber". Takes up to maxNumber JPEGs at
 * the parameter's PhotoSize and returns result code 1 with their paths in the extra "url".
 */
public class CustomCameraActivity extends BaseActivity implements SurfaceHolder.Callback,
        View.OnClickListener, Camera.PictureCallback {

    private CameraParameter parameter;
    /**
     * Upper limit of photos. It is 1 when the caller leaves out the extra, and onClick refuses
     * further shots once urls holds this many.
     */
    private int maxNumber;
    /**
     * Null while paused or after opening failed, and every use checks for null first.
     */
    private Camera camera;
    /**
     * Set while the preview surface exists.
     */
    private SurfaceHolder holder;
    private Button shutter;
    private Button done;
    /**
     * True from takePicture until onPictureTaken, so a second shutter press cannot start another
     * capture before the first one is handled.
     */
    private boolean taking;
    /**
     * Paths of the saved files in the order they were taken; this list is what the result carries.
     */
    private ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parameter = (CameraParameter) getIntent().getSerializableExtra("parameter");
        maxNumber = getIntent().getIntExtra("maxNumber", 1);
        SurfaceView surface = new SurfaceView(this);
        surface.getHolder().addCallback(this);
        shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(this);
        done = new Button(this);
        done.setOnClickListener(this);
        // Must come after done is created, because it writes that button's label, starting at 0 of
        // maxNumber.
        showCount();
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(Color.parseColor("#80000000"));
        bar.addView(shutter);
        bar.addView(done);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(surface);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable, and it
            // returns null on a device without a back camera; both cases end in the toast below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Camera.Parameters p = camera.getParameters();
        PhotoSize want = parameter.getPhotoSize();
        if (want != null && p.getSupportedPictureSizes() != null) {
            // The supported size nearest to the one asked for.
            Camera.Size best = null;
            for (Camera.Size s : p.getSupportedPictureSizes()) {
                if (best == null || Math.abs(s.width - want.getWidth()) + Math.abs(s.height - want.getHeight())
                        < Math.abs(best.width - want.getWidth()) + Math.abs(best.height - want.getHeight())) {
                    best = s;
                }
            }
            if (best != null) {
                p.setPictureSize(best.width, best.height);
            }
        }
        // In portrait, both the saved JPEG (setRotation) and the on-screen preview
        // (setDisplayOrientation) are turned by 90 degrees; landscape uses 0.
        int rotation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 90 : 0;
        p.setRotation(rotation);
        camera.setParameters(p);
        camera.setDisplayOrientation(rotation);
        // Does nothing if the surface is not created yet; in that case surfaceCreated starts the
        // preview instead.
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            // onResume opens a fresh camera, so the old one is released here on every pause.
            camera.release();
            camera = null;
        }
        // Cleared so that a capture cut off by the pause does not leave the shutter blocked after
        // resume.
        taking = false;
    }

    private void startPreview() {
        if (camera != null && holder != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Toast.makeText(this, "相机预览失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so a later onResume does not attach the preview to a destroyed surface.
        holder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onClick(View v) {
        // Done returns whatever has been taken so far, even an empty list.
        if (v == done) {
            finishWithPhotos();
        } else if (camera != null && !taking) {
            // Refuses the shot once the limit is reached and shows the limit in a toast.
            if (urls.size() >= maxNumber) {
                Toast.makeText(this, "最多只能添加" + maxNumber + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            taking = true;
            camera.takePicture(null, null, this);
        }
    }

    /**
     * Saves the JPEG under the parameter's folder, or ImageAndVideoFileTools' base folder.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        // Cleared first, so the shutter works again even if saving fails.
        taking = false;
        ImageAndVideoFileTools tools = ImageAndVideoFileTools.getInstance();
        // A null or empty folder in the parameter falls back to the shared base folder, and the
        // file name comes from getPicFileName.
        String dir = TextUtils.isEmpty(parameter.getFilePath()) ? tools.basePath : parameter.getFilePath();
        File file = new File(dir, tools.getPicFileName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            // Only a fully written file is recorded. After an IOException the count stays the same
            // and the user can shoot again.
            urls.add(file.getPath());
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
        }
        showCount();
        // For example, with maxNumber 3 the third saved photo returns all three paths at once.
        if (urls.size() >= maxNumber) {
            finishWithPhotos();
        } else if (camera != null) {
            // The preview stops once a picture is taken.
            camera.startPreview();
        }
    }

    private void showCount() {
        done.setText("完成(" + urls.size() + "/" + maxNumber + ")");
    }

    private void finishWithPhotos() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("url", urls);
        // Result code 1, not RESULT_OK (-1), so callers must test for 1.
        setResult(1, intent);
        finish();
    }
}
