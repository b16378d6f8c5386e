/*
 * Wraps the Universal Image Loader singleton to show images in ImageView widgets. Two shared
 * option sets, one plain and one rounded, choose the loading, empty-URI and failure placeholders
 * and turn on memory and disk caching. display and displayIcon also attach a listener that fades
 * an image in only the first time its URI is shown in this process. Every entry point skips a null
 * view, and ImageLoader has to be initialised before any of them runs, since getInstance is used
 * directly.
 */
package com.talrivel.easyestimate.c.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.talrivel.easyestimate.c.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 用途：图片加载
 */
public class ImageLoaderHelper {
    //加载本地的默认的配置options
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.jiazaizhong)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.jaizaishibai)    //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.drawable.jiazaizhong)  //设置图片在下载期间显示的图片
            .cacheInMemory(true)                        //设置下载的图片是否缓存到内存中
            .cacheOnDisk(true)                          //设置下载的图片是否缓存到本地中
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)                   //考虑图片的EXIF参数（旋转、翻转）
            .build();                                   //创建构建完成

    /**
     * Differs from options in two ways: it has no EXACTLY scale type, and it draws through a
     * RoundedBitmapDisplayer with a 100 px corner radius, which is what displayIcon uses.
     */
    private static final DisplayImageOptions options_round = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.jiazaizhong)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.jaizaishibai)    //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.drawable.jiazaizhong)  //设置图片在下载期间显示的图片
            .cacheInMemory(true)                        //设置下载的图片是否缓存到内存中
            .cacheOnDisk(true)                          //设置下载的图片是否缓存到本地中
            .displayer(new RoundedBitmapDisplayer(100))
            .considerExifParams(true)                   //考虑图片的EXIF参数（旋转、翻转）
            .build();

    /**
     * A new listener is made per call, but the list of shown URIs it checks is static, so a given
     * URL fades in only on its first successful load.
     */
    public static void display(String url, ImageView image) {
        if (image != null) {
            ImageLoader.getInstance().displayImage(url, image, options, new AnimateFirstDisplayListener());
        }
    }

    public static void displayIcon(String url, ImageView image) {
        if (image != null) {
            ImageLoader.getInstance().displayImage(url, image, options_round, new AnimateFirstDisplayListener());
        }
    }

    public static void displayFromSDCard(String url, ImageView image) {
        if (image != null) {
            ImageLoader.getInstance().displayImage("File://" + url, image);
        }
    }

    /**
     * Unlike the other entry points, this one also skips a null URL, and it attaches no fade-in
     * listener.
     */
    public static void displayFromContent(String url, ImageView image) {
        if (image != null && url != null) {
            ImageLoader.getInstance().displayImage(url, image, options);
        }
    }

    /**
     * The static displayedImages list is shared by every listener instance and wrapped as
     * synchronized because completion callbacks can come from many loads; entries are only ever
     * added, one per distinct URI.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        //创建静态集合
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        /**
         * Runs when the loader finishes a load; a null bitmap means nothing was decoded, so
         * neither the animation nor the record happens.
         */
        @Override
        public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast holds here because display and displayIcon always hand the loader an
                // ImageView.
                ImageView imageView = (ImageView) view;
                //如果集合不显示这个图片就加入集合中处理
                boolean firstDisplay = !displayedImages.contains(imageUri);
                // Example: the first completed load of URI u animates the view and adds u; any
                // later load of u, even into another view, shows without animation.
                if (firstDisplay) {
                    //显示实现动画，时间定义为500ms
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    //记录已显示的图片
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
