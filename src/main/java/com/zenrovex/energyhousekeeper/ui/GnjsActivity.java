/*
 * Shows one tall image as a scrolling list of strips under a title bar with a back control. An
 * intent extra "n" equal to 1 picks one title and drawable; any other value, including a missing
 * extra, picks the other. onCreate decodes the drawable and passes it and the screen width to
 * BitmapUtils.zoomBitmap. It cuts the result into ten strips with split and hands them to an
 * ImageAdapter on the ListView. The strips stay in bitmaps until onDestroy recycles them, and any
 * of the three back views finishes the activity.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.adapter.ImageAdapter;
import com.zenrovex.energyhousekeeper.utils.BitmapUtils;
import com.zenrovex.energyhousekeeper.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍
 */
public class GnjsActivity extends Activity implements View.OnClickListener {
    private LinearLayout layout;
    private ImageButton top_menu_left_ib;
    private TextView top_menu_left_tv;
    private TextView top_menu_center_tv;
    private TextView versionTextView;
    /**
     * Strips shown by the adapter, owned by this activity; clearBitmap recycles and empties them
     * in onDestroy.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * The 720 is only a starting value; onCreate overwrites it with the screen width before it is
     * used.
     */
    int width=720;
    ImageAdapter imageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // Defaults to 0 when the extra is absent, so that case takes both else branches below.
        int n=getIntent().getIntExtra("n",0);

        layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
        layout.setOnClickListener(this);
        top_menu_left_ib = (ImageButton) findViewById(R.id.top_menu_left_ib);
        top_menu_left_ib.setOnClickListener(this);
        top_menu_left_tv = (TextView) findViewById(R.id.top_menu_left_tv);
        top_menu_left_tv.setOnClickListener(this);
        top_menu_center_tv = (TextView) findViewById(R.id.top_menu_center_tv);
        top_menu_left_ib.setImageResource(R.drawable.icon_back);
        top_menu_left_tv.setText(R.string.back);

        if (n == 1){
        top_menu_center_tv.setText(R.string.regards_function);
        }else {
            top_menu_center_tv.setText(R.string.regards_my);
        }
        Bitmap bitmap;
        if (1 == n){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.gnjs_a);
        }else {
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.about_us);
        }
        width = ScreenUtils.getScreenWidth(this);
        bitmap = BitmapUtils.zoomBitmap(bitmap,width);
        // Ten strips; the list adapter gets the pieces, not the whole scaled bitmap.
        bitmaps.addAll(split(bitmap,10));
        ListView samllListView = (ListView)findViewById(R.id.samllListView);
        imageAdapter = new ImageAdapter(this,bitmaps);
        samllListView.setAdapter(imageAdapter);
    }

    /**
     * 将图片按高度切成 yPiece 块
     */
    public static List<Bitmap> split(Bitmap bitmap,int yPiece) {
        List<Bitmap> pieces = new ArrayList<Bitmap>();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer division puts any remainder into the last strip, e.g. height 1005 and yPiece 10
        // give nine strips of 100 and a last strip from y 900 of 1005 - 900 = 105. yPiece must be
        // positive, and height must be at least yPiece, since a pieceHeight of 0 would ask
        // createBitmap for a zero-height bitmap.
        int pieceHeight = height / yPiece;
        for(int i=0; i<yPiece; ++i) {
                int yValue = i * pieceHeight;
                Bitmap smallBitmap = Bitmap.createBitmap(bitmap, 0,  yValue,width, i == yPiece - 1 ? height - yValue : pieceHeight);
                pieces.add(smallBitmap);
        }


        return pieces;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearBitmap();
    }

    /**
     * Recycles each strip's pixel memory and then clears the list, so no recycled bitmap remains
     * reachable through bitmaps.
     */
    private void clearBitmap() {
        for (int i = 0 ;i < bitmaps.size();i++){
            bitmaps.get(i).recycle();
        }
        bitmaps.clear();

    }

    @Override
    public void onClick(View v) {
        // The back icon, its label and their container all do the same thing: close this screen.
        switch (v.getId()) {
            case R.id.top_menu_left_ib:
                this.finish();
                break;
            case R.id.top_menu_left_ll:
                this.finish();
                break;
            case R.id.top_menu_left_tv:
                this.finish();
                break;
        }
    }

}
