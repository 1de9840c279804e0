/*
 * Wraps one Glide 3 call that loads a URL as a bitmap into an ImageView with no animation. The
 * caller chooses the decode format, the disk cache strategy and whether to skip the memory cache.
 */
package com.example.lishan.counterfeit.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载 (Glide 3)
 */
public class GlideUtil {

    /**
     * 无动画加载图片
     *
     * @param skipMemoryCache true 不用内存缓存
     */
    public static void loadDefaultNoAnim(String url, ImageView imageView, boolean skipMemoryCache,
                                         DecodeFormat format, DiskCacheStrategy strategy) {
        // asBitmap must come before format, because in Glide 3 format is offered on the bitmap
        // request builder that asBitmap returns.
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .format(format)
                .diskCacheStrategy(strategy)
                .skipMemoryCache(skipMemoryCache)
                .dontAnimate()
                .into(imageView);
    }
}
