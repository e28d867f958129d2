/*
 * Shows one album's images in a grid and returns the chosen file paths under "images". The album
 * arrives as an intent extra from startActivityForResult. In single mode a tap selects the image
 * and finishes at once; in multi mode taps toggle selection up to the limit, and the confirm text
 * in the title ends the pick. Selection lives both in each PhotoItem's select flag and in
 * mSelectedPhotoPaths, and the multi click handler keeps the two in step.
 */
package com.torbelio.android.qyerguide.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.adapter.common.PhotoItemAdapter;
import com.torbelio.android.qyerguide.bean.common.PhotoItem;
import com.torbelio.android.qyerguide.bean.common.PhotoSystemAlbum;

import java.util.ArrayList;

/**
 * 手机图片
 */
public class PhotoItemPickActivity extends QyerActivity {
    /**
     * Keys shared with startActivityForResult below; initData reads them back.
     */
    private static final String EXTRA_SERIALIZABLE_PHOTO_SYS_ALBUM 	= "PhotoSystemAlbum";	// 选择的目录
    private static final String EXTRA_BOOLEAN_IS_SINGEL_SELECTED_TYPE = "is_single";			// 是否为单选
    private static final String EXTRA_INT_SELECT_COUNT 		        = "select_count";			// 能选择的最多张数

    private GridView mGvPhoto;
    private PhotoItemAdapter mPhotoAdapter;
    private TextView mTvTitleRight;
    private PhotoSystemAlbum mSystemAlbum;
    private boolean          isSingleSelected;                        // 是否为单选
    private int 		     mSelectCount 		   = 1;
    /**
     * Paths in the order they were tapped, returned as they are by endPickPhotos.
     */
    private ArrayList<String>  mSelectedPhotoPaths;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_photo_item_pick);
    }

    @Override
    protected void initData() {
        // The album extra is required: initTitleView and initContentView use it without a null
        // check.
        mSystemAlbum = (PhotoSystemAlbum) getIntent().getExtras().get(EXTRA_SERIALIZABLE_PHOTO_SYS_ALBUM);
        isSingleSelected = getIntent().getBooleanExtra(EXTRA_BOOLEAN_IS_SINGEL_SELECTED_TYPE, true);
        mSelectCount = getIntent().getIntExtra(EXTRA_INT_SELECT_COUNT,1);
    }


    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(mSystemAlbum.getName());
        // The confirm text is hidden at first and becomes visible only once a multi-mode selection
        // exists.
        mTvTitleRight = addTitleRightTextView(R.string.confirm_ding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endPickPhotos();
            }
        });
        // 首先不显示
        ViewUtil.hideView(mTvTitleRight);
    }


    @Override
    protected void initContentView() {
        // Created here, before the grid listener is set, because both click handlers add to it.
        mSelectedPhotoPaths = new ArrayList<String>();
        mPhotoAdapter = new PhotoItemAdapter();
        mPhotoAdapter.setData(mSystemAlbum.getBitList());
        mGvPhoto = (GridView)findViewById(R.id.gvPhoto);
        mGvPhoto.setAdapter(mPhotoAdapter);
        mGvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A single-mode tap records the path and finishes right away, so the confirm text
                // never appears.
                if(isSingleSelected){
                    onSinglePhotoItemClick(position);
                    endPickPhotos();
                }else {
                    onPhotoMultiItemClick(position);
                }
            }
        });
    }


    private void onSinglePhotoItemClick(int position) {
        PhotoItem photoItem = mPhotoAdapter.getItem(position);
        mSelectedPhotoPaths.add(photoItem.getDir());
    }

    private void onPhotoMultiItemClick(int position){
        PhotoItem photoItem = mPhotoAdapter.getItem(position);

        // Deselecting removes the path by value and clears the flag, keeping the list and the
        // flags in step.
        if(photoItem.isSelect()){
            photoItem.setSelect(false);
            mSelectedPhotoPaths.remove(photoItem.getDir());
        }else{
            // The limit is checked only when adding. With a limit of 3 and three images chosen, a
            // fourth tap shows the toast and changes nothing, while deselecting still works.
            if(mSelectedPhotoPaths.size()==mSelectCount){
                showToast(String.format(getString(R.string.fmt_max_pick_count), mSelectCount));
                return;
            }
            photoItem.setSelect(true);
            mSelectedPhotoPaths.add(photoItem.getDir());
        }
        // Hidden again with INVISIBLE after the last deselection.
        mTvTitleRight.setVisibility(mSelectedPhotoPaths.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Redraws the grid so each cell shows its item's select flag.
        mPhotoAdapter.notifyDataSetChanged();
    }

    private void endPickPhotos(){
        Intent intent = new Intent();
        // The list goes back as the same "images" key the album picker uses for camera results.
        intent.putStringArrayListExtra("images",mSelectedPhotoPaths);
        setResult(RESULT_OK, intent);
        finish();
    }



    /**
     * Used by PhotoAlbumPickActivity; the result goes back to the given activity under
     * requestCode.
     */
    public static void startActivityForResult(Activity activity,PhotoSystemAlbum album, boolean isSingle,int count, int requestCode){
        Intent intent = new Intent(activity, PhotoItemPickActivity.class);
        intent.putExtra(EXTRA_SERIALIZABLE_PHOTO_SYS_ALBUM, album);
        intent.putExtra(EXTRA_BOOLEAN_IS_SINGEL_SELECTED_TYPE, isSingle);
        intent.putExtra(EXTRA_INT_SELECT_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }

}
