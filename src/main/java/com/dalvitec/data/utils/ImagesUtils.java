/*
 * Stamps a watermark onto photos. A lazily created singleton holds a logo bitmap plus five
 * callback sources: one for an icon and four for text lines. Each setupWaterMarkBitmap call copies
 * the photo into a new RGB_565 bitmap, draws the logo near the top-left, and stacks the text lines
 * in a column near the bottom right. Callers register sources through the setters before drawing,
 * and any text source left unset gives an empty line. The static helpers scale a bitmap by a fixed
 * or requested factor and recycle the input, or decode a raw resource as RGB_565.
 */
package com.dalvitec.data.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

public class ImagesUtils {
    /**
     * Logo drawn by both watermark methods. It is replaced on each call when an icon source is
     * set. Otherwise whatever was stored last, by an earlier call or by setLogobm, is drawn, and
     * nothing is drawn when it is null or recycled.
     */
    private Bitmap logobm;

    /**********************字体设置*****************/
    /**
     * 文字大小
     */
    private final static int TEXT_Font_SIZE = 10;

    /**
     * 文字间隔
     */
    private final static int TEXT_JIAN_JU = DensityUtil.dip2px(3);

    /**
     * 水印与边框的偏移量, 水印与水印之间的 间隔
     */
    private final static int WATER_MARKER_OFFSET = 10;
    /**
     * Created by getInstance and cleared by unInstance; the registered sources live on this one
     * object.
     */
    private static ImagesUtils instance = null;
    private IWaterIcon iWaterIcon;
    private IMessageOne iMessageOne;
    private IMessageTwo iMessageTwo;
    private IMessageThree iMessageThree;
    private IMessageFour iMessageFour;

    private ImagesUtils() {
    }

    public static ImagesUtils getInstance() {
        if (instance == null) {
            instance = new ImagesUtils();
        }
        return instance;
    }

    /**
     * 得到水印的图片
     *
     * @param waterMarkBitmap 背景图片
     * @return 带水印的图片
     */
    public Bitmap setupWaterMarkBitmap(Bitmap waterMarkBitmap) {
        int w = waterMarkBitmap.getWidth();
        int h = waterMarkBitmap.getHeight();
        // k is the image diagonal divided by 800, truncated and clamped to at least 1. A 1600x1200
        // photo has a 2000 diagonal, giving 2.5 and so k=2. An 800x600 photo gives 1.25 and k=1,
        // as does anything smaller.
        double base = Math.sqrt(w * w + h * h) / Math.sqrt(800 * 800);
        int k = (int) base;
        if (k <= 1) k = 1;
        /** 备用bitmap **/
        Bitmap bmpTemp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        /** 把bitmap作为画布 **/
        Canvas canvas = new Canvas(bmpTemp);
        // Font, colour and size must be set on this paint before the measureText calls below,
        // because the measured widths decide where the text column starts.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        // typeface.
        String familyName = "宋体";
        Typeface font = Typeface.create(familyName,
                Typeface.BOLD);
        p.setColor(Color.YELLOW);
        p.setTypeface(font);
        p.setTextSize(k * TEXT_Font_SIZE);
        p.setDither(true); // 获取跟清晰的图像采样

        // The photo is copied in first so that the logo and text are painted over it; the input
        // bitmap is only read.
        canvas.drawBitmap(waterMarkBitmap, 0, 0, p);

        if (iWaterIcon != null) {
            logobm = iWaterIcon.getWaterIcon();
            // The logo is scaled by k*0.5, so k=1 halves it and k=2 keeps its size; the scaled
            // copy replaces logobm.
            logobm = changeBitmapSize(logobm, Float.parseFloat(k * 0.5 + ""));
        }
        if (logobm != null && !logobm.isRecycled()) {
            // The logo is offset by a twentieth of the width and a thirty-fifth of the height,
            // e.g. (80, 34) on a 1600x1200 photo.
            canvas.drawBitmap(logobm, w / 20, h / 35, null);
        }
        String account = "";
        if (iMessageOne != null) {
            account = iMessageOne.getMessageOne();
        }
        // maxOffSet ends up as the widest of the account, time and location strings; tag is drawn
        // at the same x but is not measured.
        float maxOffSet = p.measureText(account);
        String time = "";
        if (iMessageTwo != null) {
            time = iMessageTwo.getMessageTwo();
        }
        if (!(maxOffSet >= p.measureText(time))) {
            maxOffSet = p.measureText(time);
        }
        String location = "";
        if (iMessageThree != null) {
            location = iMessageThree.getMessageThree();
        }
        String tag = "";
        if (iMessageFour != null) {
            tag = iMessageFour.getMessageFour();
        }
        if (!(maxOffSet >= p.measureText(location))) {
            maxOffSet = p.measureText(location);
        }
        // 绘制文字不带间隔
        canvas.drawText(account, w - maxOffSet - WATER_MARKER_OFFSET, h - k * TEXT_Font_SIZE * 4, p);
        // All four lines share x = w - maxOffSet - 10, so they are left-aligned and the widest
        // measured line ends 10px from the right edge. Baselines step up by k*10 from the bottom:
        // with h=1200 and k=2, account, time, location and tag sit at 1120, 1140, 1160 and 1180.
        canvas.drawText(time, w - maxOffSet - WATER_MARKER_OFFSET, h - k * TEXT_Font_SIZE * 3, p);
        canvas.drawText(location, w - maxOffSet - WATER_MARKER_OFFSET, h - k * TEXT_Font_SIZE * 2, p);
        canvas.drawText(tag, w - maxOffSet - WATER_MARKER_OFFSET, h - k * TEXT_Font_SIZE, p);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存

        canvas.restore();// 恢复
        return bmpTemp;
    }

    /**
     * 得到水印的图片
     *
     * @param waterMarkBitmap 背景图片
     * @param from            绘制在最上一行的文字
     * @return 带水印的图片
     */
    public Bitmap setupWaterMarkBitmap(Bitmap waterMarkBitmap, String from) {
        // Uses the same scaling, logo handling and measuring as the one-argument version. It also
        // draws from as an extra top line and adds a TEXT_JIAN_JU gap between lines.
        int w = waterMarkBitmap.getWidth();
        int h = waterMarkBitmap.getHeight();
        double base = Math.sqrt(w * w + h * h) / Math.sqrt(800 * 800);
        int k = (int) base;
        if (k <= 1) k = 1;

        /** 备用bitmap **/
        Bitmap bmpTemp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

        /** 把bitmap作为画布 **/
        Canvas canvas = new Canvas(bmpTemp);

        // Paint.ANTI_ALIAS_FLAG 图像抗锯齿.
        // Paint.DEV_KERN_TEXT_FLAG 文字字距调整.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        // typeface.
        String familyName = "宋体";
        Typeface font = Typeface.create(familyName,
                Typeface.BOLD);

        p.setColor(Color.YELLOW);
        p.setTypeface(font);
        p.setTextSize(k * TEXT_Font_SIZE);// 必须要先设置字体和尺寸 否者影响获取文字位置
        p.setDither(true); // 获取跟清晰的图像采样
        canvas.drawBitmap(waterMarkBitmap, 0, 0, p);

        if (iWaterIcon != null) {
            logobm = iWaterIcon.getWaterIcon();
            logobm = changeBitmapSize(logobm, Float.parseFloat(k * 0.5 + ""));
        }
        if (logobm != null && !logobm.isRecycled()) {
            canvas.drawBitmap(logobm, w / 20, h / 35, null);
        }
        String account = "";
        if (iMessageOne != null) {
            account = iMessageOne.getMessageOne();
        }
        float maxOffSet = p.measureText(account);

        String time = "";
        if (iMessageTwo != null) {
            time = iMessageTwo.getMessageTwo();
        }
        if (!(maxOffSet >= p.measureText(time))) {
            maxOffSet = p.measureText(time);
        }

        String location = "";
        if (iMessageThree != null) {
            location = iMessageThree.getMessageThree();
        }
        String tag = "";
        if (iMessageFour != null) {
            tag = iMessageFour.getMessageFour();
        }


        if (!(maxOffSet >= p.measureText(location))) {
            maxOffSet = p.measureText(location);
        }

        // from is drawn at this x too, but its width is not part of maxOffSet.
        float x = w - maxOffSet - WATER_MARKER_OFFSET;

        // 绘制有间隔的文字
        canvas.drawText(from, x, h - k * TEXT_Font_SIZE * 5 - TEXT_JIAN_JU * 4, p);
        /* TEXT_JIAN_JU第几条间隔值，TEXT_Font_SIZEk*该行第几行文字*/
        canvas.drawText(account, w - maxOffSet - WATER_MARKER_OFFSET, h - k
                * TEXT_Font_SIZE * 4 - TEXT_JIAN_JU * 3, p);
        // Each line sits k*10 plus one more gap above the next. With h=1200, k=2 and gap g,
        // baselines are 1180 for tag, 1160-g for location, 1140-2g for time, 1120-3g for account
        // and 1100-4g for from.
        canvas.drawText(time, w - maxOffSet - WATER_MARKER_OFFSET, h - k
                * TEXT_Font_SIZE * 3 - TEXT_JIAN_JU * 2, p);
        canvas.drawText(location, w - maxOffSet - WATER_MARKER_OFFSET, h - k
                * TEXT_Font_SIZE * 2 - TEXT_JIAN_JU, p);
        canvas.drawText(tag, w - maxOffSet - WATER_MARKER_OFFSET, h - k * TEXT_Font_SIZE, p);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();// 恢复
        return bmpTemp;
    }

    /**
     * @param bgimage 原图片
     * @return 放大1.5倍后的图片
     * @Description 放大水印图片
     */
    public static Bitmap zoomWaterMark(Bitmap bgimage) {

        // Scales both axes by 1.5 with filtering, e.g. 200x100 becomes 300x150. It then recycles
        // bgimage, so the caller must not use the input afterwards.
        float width = bgimage.getWidth();

        float height = bgimage.getHeight();

        // 缩放图片的尺寸
        float scaleWidth = 1.5f;
        float scaleHeight = 1.5f;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);

        // 回收图片资源
        recycleBitmap(bgimage);

        return bitmap;
    }

    /**
     * @param bgimage 原图片
     * @return 缩放后的图片
     * @Description 缩放图片到指定尺寸
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {

        // The factors map the current size onto the requested one, e.g. 400x300 to 200x200 gives
        // 0.5 and about 0.667, so the aspect ratio can change. The input is recycled once the
        // scaled copy exists.
        float width = bgimage.getWidth();

        float height = bgimage.getHeight();

        Matrix matrix = new Matrix();

        // 缩放图片的尺寸
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);

        // 回收图片资源
        recycleBitmap(bgimage);

        return bitmap;
    }

    /**
     * 回收图片资源
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * @Description 读取图片资源
     */
    public static Bitmap readBitMap(Context context, int id) {
        // Decodes as RGB_565, two bytes per pixel with no alpha, and asks for a purgeable bitmap
        // that may share its input data.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            // The stream is closed after decoding; a failure to close is only printed and the
            // decoded bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The scale factor is applied equally to both axes. The input bitmap is left
     * untouched.
     */
    private Bitmap changeBitmapSize(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap getLogobm() {
        return logobm;
    }

    public void setLogobm(Bitmap logobm) {
        this.logobm = logobm;
    }

    public IWaterIcon getWaterIcon() {
        return iWaterIcon;
    }

    public void setWaterIcon(IWaterIcon iWaterIcon) {
        this.iWaterIcon = iWaterIcon;
    }

    public IMessageOne getMessageOne() {
        return iMessageOne;
    }

    public void setMessageOne(IMessageOne iMessageOne) {
        this.iMessageOne = iMessageOne;
    }

    public IMessageTwo getMessageTwo() {
        return iMessageTwo;
    }

    public void setMessageTwo(IMessageTwo iMessageTwo) {
        this.iMessageTwo = iMessageTwo;
    }

    public IMessageThree getMessageThree() {
        return iMessageThree;
    }

    public void setMessageThree(IMessageThree iMessageThree) {
        this.iMessageThree = iMessageThree;
    }

    /**
     * Only clears the static reference. Objects already obtained keep their sources, and the next
     * getInstance builds a fresh instance with no logo or sources.
     */
    public void unInstance() {
        instance = null;
    }

    /**
     * These callbacks are asked on every watermark call, so the logo and text reflect their values
     * at drawing time.
     */
    public interface IWaterIcon {
        Bitmap getWaterIcon();
    }

    public interface IMessageOne {
        String getMessageOne();
    }

    public interface IMessageTwo {
        String getMessageTwo();
    }

    public interface IMessageThree {
        String getMessageThree();
    }

    public interface IMessageFour {
        String getMessageFour();
    }

    public interface IUserNetTime {
        long getNetTime();
    }




    public IMessageFour getiMessageFour() {
        return iMessageFour;
    }

    public void setMessageFour(IMessageFour iMessageFour) {
        this.iMessageFour = iMessageFour;
    }
}
