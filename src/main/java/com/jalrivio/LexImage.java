/*
 * Lets the user pick a gallery image or take a photo, then scales it, crops it to a circle, saves
 * it and reports the saved path to native code on the GL thread. SelectImage and TakePhoto store
 * the target size in shared statics and may only send a permission request. The request codes
 * CHECK_PERM_RES, CHECK_CAMERA_RES, PICTURE and TAKE_PHOTO tag those results, and ImageResult uses
 * the size stored by the last request. An empty path signals failure.
 */
package com.jalrivio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("InlinedApi")
class LexImage {
    /**
     * Written by SelectImage and TakePhoto and read later by ImageResult, so a second request made
     * before the first result overwrites the size.
     */
    private static int mWidth;
    private static int mHeight;
    public static final int CHECK_PERM_RES = 18000;
    public static final int CHECK_CAMERA_RES = 18001;
    public static final int PICTURE= 17001;
    public static final int TAKE_PHOTO = 17002;


    public static void SelectImage(int width,int height) {
        // Below Android 6.0 the picker opens at once. Otherwise a missing permission only sends a
        // request, and no picker is shown from here.
        mWidth = width;mHeight=height;
        //检测是否具有读取文件的权限
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            int permission = ContextCompat.checkSelfPermission(MainStatic.activity,Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED)
            {
                // 没有读取文件的权限，申请下权限
                ActivityCompat.requestPermissions(MainStatic.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CHECK_PERM_RES);
            }
            else
                OnSelectImage();
        }
        else{
            OnSelectImage();
        }
    }

    public static void OnSelectImage() {
        Intent intent=new Intent();
        // ACTION_OPEN_DOCUMENT exists only from KitKat, so older versions use ACTION_GET_CONTENT.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        MainStatic.activity.startActivityForResult(intent, PICTURE);
        return;
    }

    public static void TakePhoto(int width,int height) {
        mWidth = width;mHeight=height;
        // A missing camera permission only sends a request, and no camera opens from here.
        int permission = ContextCompat.checkSelfPermission(MainStatic.activity,Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            // 没有相机权限，申请下权限
            String[] permissions = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(MainStatic.activity, permissions, CHECK_CAMERA_RES);
        }
        else{
            TryOpenCamera();
        }
    }

    public static void TryOpenCamera() {
        // Without mounted external storage the request ends at once with an empty path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            MainStatic.activity.startActivityForResult(intent,TAKE_PHOTO);
        }
        else
        {
            _SelectResult("");
        }
    }
    public static void ImageResult(Bitmap bitmap)
    {
        // ResizeImage returns null for a null or zero-sized bitmap or on any error, and an empty
        // path is then reported.
        bitmap = ResizeImage(bitmap, mWidth, mHeight);
        String file = "";
        if(bitmap!=null)
            file = SaveThePicture(bitmap);
        _SelectResult(file);
    }
    public static native void OnSelectResult(String path);
    public static void _SelectResult(final String path)
    {
        // The result is delivered on the GL thread, not on the caller's thread.
        MainStatic.RunInGL(new Runnable() {
            @Override
            public void run() {
                OnSelectResult(path);
            }
        });
    }

    public static Bitmap ResizeImage(Bitmap bitmap ,int newWidth, int newHeight )
    {
        if(bitmap == null)
        {
            return null;
        }
        try {
            int nWidth = bitmap.getWidth();
            int nHeight = bitmap.getHeight();
            if(nWidth==0||nHeight==0)
                return null;
            // Width and height scale independently, so the aspect ratio is not kept. For example,
            // 400x200 to 100x100 scales by 0.25 and 0.5.
            float scaleWidth = 1f * newWidth/nWidth;
            float scaleHeight = 1f*newHeight/nHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            MainStatic.Log("scale" + scaleWidth + " " + scaleHeight);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, nWidth,
                    nHeight, matrix, true);
            int w = scaled.getWidth();
            int h = scaled.getHeight();
            // The circle fits the shorter side. For example, r=100 gives radius 50 centred at
            // (50,50), and r/2 is integer division, so r=101 also gives 50.
            int r = Math.min(w, h);

            Paint paint = new Paint(); //新建画笔
            paint.setAntiAlias(true); //抗锯齿
            Bitmap output = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);// 创建边长为r的空bitmap用来作为画布
            Canvas canvas = new Canvas(output);// 创建画布 用来画出圆形
            Path path = new Path();
            paint.setAntiAlias(true);
            path.addCircle(r / 2, r / 2, r / 2, Path.Direction.CW);// 添加路径
            canvas.clipPath(path);// 裁剪画布让下一步画出的图像为圆形
            canvas.drawBitmap(scaled, 0, 0, paint);
            return output;
        } catch (Exception e) {
            MainStatic.Log(e.toString());
            return null;
        }


    }

    private static String SaveThePicture(Bitmap b) {
        //生成路径
        String imagePath = FileUtils.GetDocPath("local_image.jpg");
        //生成图片文件
        File file = new File(imagePath);
        try {
            FileOutputStream fout = new FileOutputStream(file);
            // A false return from compress closes the stream and falls through to an empty path.
            if(b.compress(Bitmap.CompressFormat.PNG, 30, fout))
            {
                MainStatic.Log("save file ok");
                fout.flush();
                fout.close();
                return imagePath;
            }
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
