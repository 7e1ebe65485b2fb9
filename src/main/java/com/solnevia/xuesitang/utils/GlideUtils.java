/*
 * Wraps Glide for loading images into ImageViews, with placeholders, circular crops or blur, and
 * for fetching decoded Bitmaps from a URL, a file path or a comma-prefixed Base64 string. The
 * fetch methods block on a Glide FutureTarget, so they must run off the main thread, and they
 * return null when the wait is interrupted or the load fails. blur and getNewBitmap transform
 * bitmaps directly, using RenderScript and a Matrix. setAvatar composes several avatars into one
 * image: it fetches the remote ones on a worker thread, combines them through AvatarUtils, and
 * posts the result to the UI thread.
 */
package com.solnevia.xuesitang.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GlideUtils {
    public static GlideUtils glideUtils;

    /**
     * Creates the shared instance on the first call and returns the same object after that.
     */
    public static GlideUtils getInstance(){
        if(glideUtils == null){
            synchronized (GlideUtils.class){
                glideUtils = new GlideUtils();
            }
        }
        return glideUtils;
    }


    //*************************根据链接拿到bitmap***********************
    public Bitmap fetchBitmapByUrl(Context context,String url){
        // submit() starts the load at the source's own size and gives back a future rather than a
        // bitmap.
        FutureTarget<Bitmap> bitmapFuture = Glide.with(context)
                .asBitmap()
                .load(url)
                .submit();  //拿到Bitmap 但是Glide要求要放在子线程中去拿
        try {
            // Blocks the calling thread until Glide has fetched and decoded the image.
            Bitmap bitmap = bitmapFuture.get();
            return bitmap;

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Reached only when the wait was interrupted or the load failed, so callers must check for
        // null.
        return null;
    }

    //*************************根据文件路径拿到bitmap***********************
    public Bitmap fetchBitmapByFilePath(Context context,String filePath){
        // Same flow as fetchBitmapByUrl, with a local file path as the Glide model.
        FutureTarget<Bitmap> bitmapFuture = Glide.with(context)
                .asBitmap()
                .load(filePath)
                .submit();  //拿到Bitmap 但是Glide要求要放在子线程中去拿
        try {
            Bitmap bitmap = bitmapFuture.get();
            return bitmap;

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    //*************************根据base64拿到bitmap***********************
    public Bitmap fetchBitmapByBase64(Context context,String base64){
        // Expects a header, a comma, then the Base64 payload; input without a comma leaves only
        // split[0], so split[1] throws ArrayIndexOutOfBoundsException.
        String[] split = base64.split(",");
        byte[] byteArrayResult = Base64.decode(split[1], Base64.DEFAULT);
        // Glide decodes the raw image bytes the same way it decodes a URL or file load.
        FutureTarget<Bitmap> bitmapFuture = Glide.with(context)
                .asBitmap()
                .load(byteArrayResult)
                .submit();
        try {
            return bitmapFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }



    // Set blur ,radius blur degree(0< raidus <=25)
    public static final float SCALE_DEGREE = 0.4f;     //图片的缩放系数
    public static final float BLUR_RADIUS = 25f;       //模糊度（0< radius <=25）


    //************************************高斯模糊算法*************************************
    public static Bitmap blur(Context context, Bitmap sentBitmap) {
        // Shrinks the image before blurring, so a 1000x500 bitmap becomes 400x200; less pixel
        // work, and the capped radius of 25 covers more of the smaller picture.
        int width = Math.round(sentBitmap.getWidth() * SCALE_DEGREE);
        int height = Math.round(sentBitmap.getHeight() * SCALE_DEGREE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
        // A separate bitmap serves as the output, so the blur reads from one allocation and writes
        // to another.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript renderScript = RenderScript.create(context);
        // U8_4 is four unsigned bytes per pixel, matching the layout of a 32-bit ARGB bitmap.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation inAlloc = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation outAlloc = Allocation.createFromBitmap(renderScript, outputBitmap);
        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(inAlloc);
        blurScript.forEach(outAlloc);
        // The blurred pixels exist only in the allocation until this copy writes them into
        // outputBitmap.
        outAlloc.copyTo(outputBitmap);
        // A new RenderScript context is created on each call, so every native object is destroyed
        // before returning.
        inAlloc.destroy();
        outAlloc.destroy();
        blurScript.destroy();
        renderScript.destroy();
        return outputBitmap;
    }


    //循环降低质量压缩图片
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        //循环判断如果压缩后图片是否大于100kb，大于继续压缩
        int options = 100;

        // Integer division truncates the size, so 103,423 bytes counts as 100 KB and stops the
        // loop, while 103,424 bytes counts as 101 and continues.
        while (baos.toByteArray().length/1024 > 100) {
            baos.reset();

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        // Decoding again gives back the same pixel dimensions with JPEG loss; only the encoded
        // size was reduced.
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);
        return newBitmap;
    }




    /**
     * 缩放图片
     *
     * @param btm
     *        原图bitmap
     * @param newWidth
     *        最新宽度
     * @param newHeight
     *        最新高度
     * @return bitmap
     */
    public Bitmap getNewBitmap(Bitmap btm, float newWidth, float newHeight) {
        // 获得图片的宽高
        int width = btm.getWidth();
        // Scale factors are target over source size, so 200x100 resized to 100x100 gives 0.5
        // horizontally and 1.0 vertically, which changes the aspect ratio.
        int height = btm.getHeight();
        // 计算缩放比例
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(btm, 0, 0, width, height, matrix,
                true);
        // The final true argument turns on bilinear filtering, giving smoother results when
        // scaling.
        return newBitmap;
    }



    //**************************加载图片***************************
    // loading URL (出错显示一张图片，加载过程显示一张图片，支持图片的缩放)
    public void loadImageUrl(Context context, String imageUrl, int loadingImage, ImageView imageView) {
        // The same resource shows while loading and on failure; DiskCacheStrategy.ALL keeps both
        // the source and the transformed result on disk.
        RequestOptions requestOptions = new RequestOptions()
                .error(loadingImage)        //占位图片，加载错误的时候显示这个内容
                .placeholder(loadingImage)   //加载过程中显示这个
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter();

        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载本地icon
     *
     * @param icon
     * @param loadingImage
     * @param img_icon
     */
    public void loadIcon(Context context, int icon, int loadingImage, ImageView img_icon) {
        // No disk cache strategy is set here, so Glide's default applies to these resource loads.
        RequestOptions requestOptions = new RequestOptions()
                .error(loadingImage)      //占位图片，加载错误的时候显示这个内容
                .placeholder(loadingImage);   //加载过程中显示这个图片

        Glide.with(context)
                .load(icon)
                .apply(requestOptions)
                .into(img_icon);
    }

    /**
     * 显示圆形头像图片
     *
     * @param context
     * @param url
     * @param defaultIcon
     * @param imageView
     */
    public void loadCircleIcon(Context context, String url, int defaultIcon, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .error(defaultIcon)     //占位图片，加载错误的时候显示这个内容
                .placeholder(defaultIcon)    //加载过程中显示这个图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter();

        // A null or empty URL loads defaultIcon itself through the same circular crop, so the view
        // shows a round image either way.
        if (url != null && !url.isEmpty()) {
            Glide.with(context)
                    .load(url)
                    .placeholder(defaultIcon)
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())   //处理圆形
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(defaultIcon)
                    .placeholder(defaultIcon)
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())   //处理圆形
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        }
    }

    /**
     * 显示图片且带毛玻璃效果（高斯模糊）
     *
     * @param context
     * @param url
     * @param defaultIcon
     * @param imageView
     */
    public void loadMHIcon(Context context, String url, int defaultIcon, ImageView imageView) {

        if (url != null && !url.isEmpty()) {
            // BlurTransformation(80) blurs the loaded image with a radius of 80 before it is
            // shown.
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .placeholder(defaultIcon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(80)))
                    .into(imageView);

        } else {
            // The fallback always blurs the fixed default_head_trtc drawable; its later
            // placeholder call replaces the defaultIcon placeholder set earlier in the chain.
            Glide.with(context)
                    .load(R.drawable.default_head_trtc)
                    .dontAnimate()
                    .placeholder(defaultIcon)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(80)))
                    .placeholder(R.drawable.default_head_trtc)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }


    }

    /**
     * 拼接图片显示
     * @param activity
     * @param img
     * @param urls
     */
    public void setAvatar(Activity activity, ImageView img, List<String> urls){
        // Runs on a new thread because each remote avatar is fetched with a blocking get().
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Object> avatarSources = new ArrayList<>();
                for (String url : urls) {
                    // Strings starting with "http", including "https", are fetched as 200x200
                    // center-cropped bitmaps; all others go to AvatarUtils unchanged as strings. A
                    // failed fetch adds nothing, so the list can be shorter than urls.
                    if (url.startsWith("http")) {
                        try {
                            // Uses the application context, so the load does not depend on the
                            // activity's lifecycle while the thread waits.
                            Bitmap bitmap = Glide.with(MiaApplication.getInstance()).asBitmap().load(url).centerCrop().into(200, 200).get();
                            avatarSources.add(bitmap);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    } else {
                        avatarSources.add(url);
                    }
                }

                Bitmap bm = AvatarUtils.getAvatar(avatarSources, 120, 120);
                // The ImageView can only be changed on the UI thread, so the composed 120x120
                // bitmap is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        img.setImageBitmap(bm);
                    }
                });
            }
        }).start();
    }
}
