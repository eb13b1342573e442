/*
 * Shows a page thumbnail, either from a ready bitmap or as a 240 by 320 thumbnail decoded from an
 * image file. It also holds a page number and an activity reference for its owner.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;

public class ChagePageView extends RelativeLayout {

    private RelativeLayout rl_page;
    private ImageView image_page;


    private CheckHomeWorkActivity mActivity;

    public ChagePageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_changepage,this);
        initView();
    }

    private void initView() {
        rl_page = (RelativeLayout) findViewById(R.id.rl_changepage);
        image_page = (ImageView) findViewById(R.id.image_changepage);

    }

    public void setBitmap(Bitmap bitmap){
        image_page.setImageBitmap(bitmap);
    }

    private int page = 0;

    public void setBitmap(String path){
        Bitmap bitmap = getImageThumbnail(path, 240, 320);
        image_page.setImageBitmap(bitmap);
    }

    /**
     * Decodes in two passes. The first pass reads only the bounds; the second subsamples by the
     * smaller of the width and height ratios before ThumbnailUtils crops and scales the image to
     * exactly width by height. For example, a 1080 by 1920 image gives ratios 4 and 6, so be is 4
     * and the decode is about 270 by 480.
     */
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 获取这个图片的宽和高，注意此处的bitmap为null
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false; // 设为 false
        // 计算缩放比
        int h = options.outHeight;
        int w = options.outWidth;
        int beWidth = w / width;
        int beHeight = h / height;
        int be =beWidth;
        if (beWidth >= beHeight) {
            be = beHeight;
        }
        // An image smaller than the target, or an unreadable file whose bounds come back as -1,
        // gives a ratio of 0, which is raised to 1.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为
        // false
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        // OPTIONS_RECYCLE_INPUT recycles the subsampled intermediate, so only this returned bitmap
        // may be used.
        return bitmap;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setmActivity(CheckHomeWorkActivity mActivity) {
        this.mActivity = mActivity;

    }
}
