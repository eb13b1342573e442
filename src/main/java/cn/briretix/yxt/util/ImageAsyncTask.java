/*
 * Resolves an image URL off the main thread, then loads it with Glide into a given ImageView.
 * Either a QADetailEntity or a list DetailBean supplies the location id and cover, and the detail
 * is used whenever it is non-null. doInBackground writes the URL to path, and AsyncTask runs
 * onPostExecute on the main thread after it, so path is read there only once it is set.
 */
package cn.briretix.yxt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import cn.briretix.yxt.model.QADetailEntity;
import cn.briretix.yxt.model.QAListEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 在后台拼出图片地址，再用Glide加载并设置到控件中
 */
public class ImageAsyncTask extends AsyncTask<Void, Void, Void> {
    private QADetailEntity detail;
    private QAListEntity.DetailBean bean;
    private Context context;
    private ImageView image;

    public ImageAsyncTask(QADetailEntity detail, QAListEntity.DetailBean bean, ImageView image, Context context) {
        this.detail = detail;
        this.bean = bean;
        this.image = image;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Glide loads into a SimpleTarget, and the bitmap is set on the view by hand in
        // onResourceReady.
        Glide.with(context).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int width = resource.getWidth();//数据库中的图片宽度
                int height = resource.getHeight();//数据库中的图片高度
                // Locale.US fixes the decimal point so parseFloat can read the text back: 300 by
                // 200 gives "1.5", and a ratio of 1.33 becomes "1.3". The ratio is only logged.
                DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));//保留一位有效小数
                String p = decimalFormat.format((float) width / height);//格式化小数，不足的补
                float a = Float.parseFloat(p);//数据库中的图片形状
                Log.e("大小", path + "\n" + width + "--" + height + "--" + a + "\n" + image.getWidth() + "--" + image.getHeight());
                image.setImageBitmap(resource);
            }
        });
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    private String path;

    @Override
    protected Void doInBackground(Void... params) {
        // getPrePath may block on a network request, so the URL is built off the main thread. The
        // URL is "http:" followed by the prefix (ending in "/") and the cover. Without a prefix the
        // path stays null, and Glide loads nothing.
        String prePath = PrePath.getInstance().getPrePath(detail != null ? detail.getLocationPath() : bean.getLocationPath());
        if (prePath != null) {
            path = "http:" + prePath + (detail != null ? detail.getCover() : bean.getCover());
        }
        return null;
    }
}
