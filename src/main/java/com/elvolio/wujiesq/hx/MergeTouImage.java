/*
 * Custom View that composes a group avatar from up to six member images on a background drawable
 * and can write the result to a PNG file. The url-taking constructors split a comma-separated
 * source list in initView; onDraw picks a grid for two to six or more entries and draws each tile
 * through drawBitmap, which asks HXUtils for a bitmap and otherwise falls back to the default
 * avatar. saveBitmap renders the view into a fresh bitmap via getBitmap and stores it under the
 * given user id.
 */
package com.elvolio.wujiesq.hx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.util.FileUtils;
import com.elvolio.wujiesq.util.Zlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MergeTouImage extends View {

    private Context context;
    private Paint mPaint;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private RectF mRect;

    private int m_width;
    private int m_height;

    public static final int MERGE_SUCCEED = 111111;

    private Handler mHandler;
    private String[] localurls;
    private int count;
    private String urls;

    /**
     * These two constructors do not run initView, so context, urls, mRect and the tile list stay
     * unset.
     */
    public MergeTouImage(Context context, Paint mpaint, int width, int height) {
        super(context);
    }

    public MergeTouImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MergeTouImage(Context context, String url){
        super(context);
        this.context = context;

        mPaint = new Paint();

        // Default 360 x 360 canvas when no size is passed.
        m_width = 360;
        m_height = 360;

        urls=url;

        initView(mPaint,Color.WHITE,m_width,m_height);
    }

    public MergeTouImage(Context context, Handler handler, int width, int height,String url){
        super(context);
        System.out.println("            jjjj2   :"+url);
        this.context = context;
        this.mHandler=handler;

        mPaint = new Paint();

        m_width = width;
        m_height = height;

        urls=url;

        initView(mPaint,Color.WHITE,m_width,m_height);
    }


    public void initView(Paint paint, int color, int width, int height) {

        mPaint = paint;

        mRect = new RectF(0, 0, width, height);
        // localurls drives the layout choice in onDraw, and count mirrors its length.
        localurls=urls.split(",");
        count=localurls.length;

        Zlog.ii("            jjjj5   :"+localurls.length);
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Zlog.ii("lxm  onDrawdsdsd");

        Bitmap bm =  BitmapFactory.decodeResource(getResources(),
                R.drawable.group_avatar_background);

        // The background is scaled into mRect, the full width x height rectangle.
        canvas.drawBitmap(bm, null, mRect, mPaint);

        // With zero or one source only the background is shown.
        if(localurls==null||localurls.length<2)
            return;

        if( localurls.length ==2){
            // For 360x360: tiles are 175 on a side at x 3 and 185, y 90, so two sit side by side,
            // centred vertically.
            int h=m_height/2-5;
            int w=m_width/2-5;
            drawBitmap(canvas,3,m_height/4,h,w,localurls[0]);
            drawBitmap(canvas,(m_width/2)+5,m_height/4,h,w,localurls[1]);
        }else if( localurls.length ==3){
            // For 360: tiles are 144, one at (108, 24) centred on top and two below at (24, 192)
            // and (192, 192).
            int h=m_height/2-36;
            int w=m_width/2-36;
            drawBitmap(canvas,(m_width/4)+18,24,h,w,localurls[0]);
            drawBitmap(canvas,24,(m_height/2)+12,h,w,localurls[1]);
            drawBitmap(canvas,(m_width/2)+12,(m_height/2)+12,h,w,localurls[2]);
        }else if( localurls.length ==4){
            int h=m_height/2-36;
            int w=m_width/2-36;
            // A 2x2 grid of 144 tiles at 24 and 192 on each axis; index 3 goes top-right, and 1
            // and 2 fill the bottom row.
            drawBitmap(canvas,24,24,h,w,localurls[0]);
            drawBitmap(canvas,(m_width/2)+12,24,h,w,localurls[3]);
            drawBitmap(canvas,24,(m_height/2)+12,h,w,localurls[1]);
            drawBitmap(canvas,(m_width/2)+12,(m_height/2)+12,h,w,localurls[2]);
        }else if( localurls.length ==5){
            // For 360: tiles are 88, a top row of two at x 76 and 196, y 76, and a bottom row of
            // three at x 24, 132 and 252, y 196.
            int h=m_height/3-32;
            int w=m_width/3-32;
            drawBitmap(canvas,(m_width/9)+36,(m_height/9)+36,h,w,localurls[0]);
            drawBitmap(canvas,(m_width/2)+16,(m_height/9)+36,h,w,localurls[1]);
            drawBitmap(canvas,24,(m_height/2)+16,h,w,localurls[2]);
            drawBitmap(canvas,(m_width/3)+12,(m_height/2)+16,h,w,localurls[3]);
            drawBitmap(canvas,(m_width*2/3)+12,(m_height/2)+16,h,w,localurls[4]);
        }else if( localurls.length >=6) {
            int h=m_height/3-32;
            int w=m_width/3-32;
            // Only the first six entries are drawn: top row x 24, 132, 252 at y 76 with index 5
            // last, bottom row indexes 2 to 4 at y 196.
            drawBitmap(canvas,24,(m_height/9)+36,h,w,localurls[0]);
            drawBitmap(canvas,(m_width/3)+12,(m_height/9)+36,h,w,localurls[1]);
            drawBitmap(canvas,(m_width*2/3)+12,(m_height/9)+36,h,w,localurls[5]);
            drawBitmap(canvas,24,(m_height/2)+16,h,w,localurls[2]);
            drawBitmap(canvas,(m_width/3)+12,(m_height/2)+16,h,w,localurls[3]);
            drawBitmap(canvas,(m_width*2/3)+12,(m_height/2)+16,h,w,localurls[4]);
        }
    }

     /**
      * Synchronized on the view; the tile is drawn with its top-left corner at (x, y) and then
      * recycled, whether it came from HXUtils or the default drawable.
      */
     synchronized private void drawBitmap(Canvas canvas,int x,int y,final int h,final int w,String url){

        Bitmap bl=null;

         ImageSize imageSize = new ImageSize(w, h);
         bl = HXUtils.getInstance().getMergeAvatarImageSize(context,url, imageSize);
         if (bl != null && !bl.isRecycled()) {
             canvas.drawBitmap(bl, x, y, mPaint);
         } else {
             // fall back to the default avatar
             bl = ImageUtil.scaleImageByTarget(this.getResources(),
                     R.drawable.default_avatar,h,w);
             canvas.drawBitmap(bl, x, y, mPaint);
         }
         if (bl != null && !bl.isRecycled())
             bl.recycle();
    }

    Bitmap getBitmap(){
        Bitmap bitmap = Bitmap.createBitmap(m_width, m_width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw() runs onDraw on this offscreen canvas, so the saved image matches what the view
        // paints.
        draw(canvas);

        return bitmap;
    }

    public boolean  saveBitmap(String userid){

        Zlog.ii("saveBitmap:jjjj   "+userid);

        Bitmap bf=getBitmap();

        // Creates the elvolio directory through FileUtils when missing; mkdirs below also creates
        // the wjsq subfolder.
        if(!FileUtils.getInstance().isFileExist("elvolio")){
            FileUtils.getInstance().createSDDir("elvolio");
        }

        if (bf != null) {
            try {

                File f = new File(FileUtils.getInstance().getSDPATH() + "elvolio/wjsq" + "/"
                        + userid);

                f.getParentFile().mkdirs();
                f.createNewFile();
                FileOutputStream fOut = new FileOutputStream(f);
                try {
                    // PNG is lossless, so the quality value 100 has no effect.
                    bf.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                    fOut.flush();
                } finally {
                    fOut.close();
                }
                // true only after the file was written and closed; an IOException, including one
                // from close, yields false.
                return true;
            }catch (IOException e) {

            }
        }

        return false;
    }

}
