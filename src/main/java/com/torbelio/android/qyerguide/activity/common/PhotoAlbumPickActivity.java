/*
 * Lets the user pick photos, either by taking a camera picture or by browsing the device's image
 * albums. initData queries MediaStore once and groups the rows by bucket into albums for the list,
 * and a tapped album is handed to PhotoItemPickActivity. An OK result from the item picker, the
 * camera or the album request code is passed back through setResult, and then the activity
 * finishes. The static launchers fill the intent extras (single or multi mode, camera-file
 * keeping, maximum count) and start the activity only when DeviceUtil.sdcardIsEnable() returns
 * true. The camera file path is kept in the saved instance state.
 */
package com.torbelio.android.qyerguide.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.adapter.common.PhotoAlbumAdapter;
import com.torbelio.android.qyerguide.bean.common.PhotoItem;
import com.torbelio.android.qyerguide.bean.common.PhotoSystemAlbum;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 手机相册
 */
public class PhotoAlbumPickActivity extends QyerActivity{
    /**
     * Request codes are matched in onActivityResult to tell which child activity answered.
     */
    private final int                 REQUEST_CODE_PHOTO_ITEM_PICK = 36865;
    private final int REQUEST_CODE_CAMERA           = 39168;
    private final int REQUEST_CODE_ALBUM            = 39169;

    /**
     * The keys are written by getSingleIntent/getMultiIntent and read back in initData, so both
     * sides must use the same constants.
     */
    private static final String EXTRA_BOOLEAN_TYPE          = "type_single";
    private static final String EXTRA_BOOLEAN_CAMERA_CACHE  = "camera_cache"; // true时保留拍照的文件
    private static final String EXTRA_INT_SELECT_COUNT      = "select_count"; // 可以选择的最多张数
    private static final String STATE_CAMERA_PHOTO_PATH     = "camera_photo_path";

    private boolean            mIsSingleSelected;        // 是否为单选
    private boolean            mIsNeedCameraCache;        // true时保留拍照缓存，false时不保留
    private int                mSelectCount             = 1;                          // 能选择的个数
    /**
     * Set in onPickCameraClick just before the camera starts, and read in saveImageFromCamera when
     * the result arrives.
     */
    private File               mCurrentCameraPhotoFile;        // 当前相机用到的照片文件
    private ListView           mLvAlbums;
    private ImageView          mIvTipNoData;
    private PhotoAlbumAdapter  mAlbumAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is in front, so the path is restored
        // here; without it saveImageFromCamera would have no file to report.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_PHOTO_PATH) != null) {
            mCurrentCameraPhotoFile = new File(savedInstanceState.getString(STATE_CAMERA_PHOTO_PATH));
        }
        setContentView(R.layout.act_common_photo_album_pick);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrentCameraPhotoFile != null) {
            outState.putString(STATE_CAMERA_PHOTO_PATH, mCurrentCameraPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void initData() {
        // With no extras the defaults are single selection, keeping camera files, and a limit of
        // 1.
        mIsSingleSelected = getIntent().getBooleanExtra(EXTRA_BOOLEAN_TYPE, true);
        mIsNeedCameraCache = getIntent().getBooleanExtra(EXTRA_BOOLEAN_CAMERA_CACHE, true);
        mSelectCount = getIntent().getIntExtra(EXTRA_INT_SELECT_COUNT, 1);
        mAlbumAdapter = new PhotoAlbumAdapter();
        // getSystemPhotoAlbum returns an empty list on failure, so the adapter is always given a
        // list and initContentView can fall back to the no-data tip.
        List<PhotoSystemAlbum> list = getSystemPhotoAlbum();
        mAlbumAdapter.setData(list);
    }


    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.photo_album_list);
        addTitleRightImageView(R.drawable.ic_camera_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickCameraClick();
            }
        });
    }


    @Override
    protected void initContentView() {
        mIvTipNoData = (ImageView) findViewById(R.id.ivNoData);
        mIvTipNoData.setVisibility(View.GONE);
        mLvAlbums = (ListView) findViewById(R.id.lvAlbum);
        mLvAlbums.setAdapter(mAlbumAdapter);
        mLvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                onAlbumItemClick(position);
            }
        });
        // With no albums the list is hidden and only the empty-state image is shown.
        if (mAlbumAdapter.isEmpty()){
            mLvAlbums.setVisibility(View.GONE);
            showImageView(mIvTipNoData, R.drawable.ic_tip_null);
        }
    }



    /**
     * 点击照相
     */
    private void onPickCameraClick(){
        String photoName;
        // A timestamped name such as eight date digits, an underscore, six time digits and ".jpg"
        // gives each shot its own file, so earlier photos are kept; the fixed name makes every
        // shot overwrite the same file.
        if(mIsNeedCameraCache){
            photoName = DateFormat.format("yyyyMMdd_hhmmss",   Calendar.getInstance(Locale.CHINA)) + ".jpg";
        }else{
            photoName = "camera_cache.jpg";
        }
            // This same File is given to the camera launcher and later returned as the result
            // path, so it must not be replaced between launch and result.
            mCurrentCameraPhotoFile = new File(DeviceUtil.getCameraDir(), photoName);
        ActivityUrlUtil.startCameraActivityForResult(PhotoAlbumPickActivity.this, mCurrentCameraPhotoFile, REQUEST_CODE_CAMERA);
    }


    /**
     * 点击照片列表
     */
    public void onAlbumItemClick(int position){
        PhotoSystemAlbum album = mAlbumAdapter.getItem(position);
        // Guards against a position the adapter cannot resolve.
        if(album==null){
            return;
        }
        // The selection mode and limit are forwarded unchanged, and the chosen paths come back
        // under REQUEST_CODE_PHOTO_ITEM_PICK.
        PhotoItemPickActivity.startActivityForResult(this, album, mIsSingleSelected, mSelectCount,REQUEST_CODE_PHOTO_ITEM_PICK);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or item picker returns before finish(), so the user stays on the
        // album list and can try again.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_ITEM_PICK:
                // The item picker's intent, with its "images" list, is handed straight through to
                // this activity's caller.
                setResult(RESULT_OK, data);
                break;
            case REQUEST_CODE_CAMERA:
                if (LogMgr.isDebug()) {
                    LogMgr.i("get photo from camera!");
                }
                saveImageFromCamera();
                break;
            case REQUEST_CODE_ALBUM:
                if (LogMgr.isDebug()) {
                    LogMgr.i("get photo from album!");
                }
                setResult(RESULT_OK, data);
                break;
        }
        // Every OK result ends this activity, including request codes not listed above.
        finish();
    }


    /**
     * 保存当前picture
     */
    private void saveImageFromCamera() {
        // The single camera path is wrapped in a list under "images", the same key
        // PhotoItemPickActivity uses, so callers read one format for both sources; if anything
        // throws, no result is set and the caller sees the default cancelled result.
        try {
            Intent intent = new Intent();
            ArrayList<String> stringArrayList = new ArrayList<String>();
            stringArrayList.add(mCurrentCameraPhotoFile.getAbsolutePath());
            intent.putStringArrayListExtra("images", stringArrayList);
            setResult(RESULT_OK,intent);
        } catch (Exception e) {
        }
    }



    /**
     * 获得系统相册信息
     */
    private List<PhotoSystemAlbum> getSystemPhotoAlbum() {
        Cursor cur = null;
        List<PhotoSystemAlbum> photoSystemAlbumList = new ArrayList<PhotoSystemAlbum>();
        try {
            // Newest first by DATE_TAKEN, so the first row seen for a bucket, which becomes
            // firstBitmapId, is that album's newest image.
            String orderBy = MediaStore.Images.Media.DATE_TAKEN + " desc";
            cur = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    getImageFields(), "", orderBy);
            HashMap<String, PhotoSystemAlbum> map = new HashMap<String, PhotoSystemAlbum>();
            while (cur.moveToNext()) {
                // Indexes 3 to 7 follow the column order in getImageFields (_ID, BUCKET_ID,
                // BUCKET_DISPLAY_NAME, DATA, DATE_TAKEN); reordering that array breaks these
                // reads.
                String _id = cur.getString(3);
                String bucket_id = cur.getString(4);
                String bucket_display_name = cur.getString(5);
                String path = cur.getString(6);
                String taken = cur.getString(7);
                // The first row of a bucket creates the album with count "1". Later rows parse and
                // re-store the string count, so a third image turns "2" into "3".
                if (!map.containsKey(bucket_id)) {
                    PhotoSystemAlbum album = new PhotoSystemAlbum();
                    album.setName(bucket_display_name);
                    album.setFirstBitmapId(Integer.parseInt(_id));
                    album.setCount("1");
                    album.getBitList().add(new PhotoItem(Integer.valueOf(_id), path,taken,0,0));
                    map.put(bucket_id, album);
                } else {
                    PhotoSystemAlbum album = map.get(bucket_id);
                    album.setCount(String.valueOf(Integer.parseInt(album.getCount()) + 1));
                    album.getBitList().add(new PhotoItem(Integer.valueOf(_id), path,taken,0,0));
                }
            }
            // HashMap iteration order is unspecified, so the albums in the list are not sorted by
            // name or date.
            Iterator<String> iter = map.keySet().iterator();
            while (iter.hasNext())
                photoSystemAlbumList.add(map.get(iter.next()));
        } catch (Exception e) {
            // A null cursor or a non-numeric id throws inside the loop, before the map is copied,
            // so the method then returns an empty list.
            if(LogMgr.isDebug()){
                LogMgr.e("getSystemPhotoAlbum error");
            }
        }finally {
            // The cursor is closed on both the success and the failure path, and any error while
            // closing is ignored.
            if (cur!=null){
                try {
                    cur.close();
                } catch (Exception e1) {
                }
            }
        }

        return photoSystemAlbumList;
    }


    private String[] getImageFields() {
        // The position of each column here fixes the index read in getSystemPhotoAlbum.
        String[] fields = { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.LATITUDE,  //获取纬度
                MediaStore.Images.Media.LONGITUDE, //获取经度
                MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,//防重复bucket
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,//防重复bucket
                MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATE_TAKEN};
        return fields;
    }


    /**
     * 从相册获取单张照片
     */
    public static void startSinglePhotoPick(Activity activity,int requestCode){
            // Same as the two-argument overload below, with camera files kept.
            startSinglePhotoPick(activity, true,requestCode);
        }

    /**
     * 从相册获取单张照片
     *
     * @param isCameraCache 是否保留拍照的文件
     */
    public static void startSinglePhotoPick(Activity activity,boolean isCameraCache,int requestCode){
        // Without usable storage only a toast is shown, nothing is launched and the caller gets no
        // result.
        if(DeviceUtil.sdcardIsEnable()){
            activity.startActivityForResult(getSingleIntent(activity, isCameraCache), requestCode);
        }else{
            ToastUtil.showToast(R.string.toast_sd_card_no_found);
        }
    }

    /**
     * 从相册获取单张照片
     */
    public static void startSinglePhotoPick(Fragment fragment,int requestCode){
        startSinglePhotoPick(fragment, true,requestCode);
    }

    /**
     * 从相册获取单张照片
     * @param isCameraCache 是否保留拍照的文件
     */
    public static void startSinglePhotoPick(Fragment fragment,boolean isCameraCache,int requestCode){
        if(DeviceUtil.sdcardIsEnable()){
            // Started through the fragment so the result is delivered to the fragment's
            // onActivityResult; the intent is built with the fragment's host activity.
            fragment.startActivityForResult(getSingleIntent(fragment.getActivity(),isCameraCache), requestCode);
        }else{
            ToastUtil.showToast(R.string.toast_sd_card_no_found);
        }
    }

    /**
     * 从相册获取多张照片，默认保留拍照的原始缓存
     * @param finalNums 能选择的最多图片张数
     */
    public static void startMultiPhotoPick(Activity activity,int finalNums,int requestCode){
        startMultiPhotoPick(activity, true,finalNums,requestCode);
    }

    /**
     * 从相册获取多张照片
     *
     * @param isCameraBitmapCache 是否保留拍照的文件
     * @param finalNums 能选择的最多图片张数
     */
    public static void startMultiPhotoPick(Activity activity,boolean isCameraBitmapCache,int finalNums,int requestCode){
        // Same storage check as the single-pick launchers; multi mode sends the caller's limit as
        // the select count.
        if(DeviceUtil.sdcardIsEnable()){
            activity.startActivityForResult(getMultiIntent(activity, isCameraBitmapCache,finalNums),requestCode);
        }else{
            ToastUtil.showToast(R.string.toast_sd_card_no_found);
        }
    }

    /**
     * 从相册获取多张照片，默认保留拍照的原始缓存
     *
     * @param finalNums 能选择的最多图片张数
     */
    public static void startMultiPhotoPick(Fragment fragment,int finalNums,int requestCode){
        startMultiPhotoPick(fragment, true,finalNums,requestCode);
    }

    /**
     * 从相册获取多张照片
     *
     * @param isCameraBitmapCache 是否保留拍照的原始缓存
     * @param finalNums 能选择的最多图片张数
     */
    public static void startMultiPhotoPick(Fragment fragment,boolean isCameraBitmapCache,int finalNums,int requestCode){
        if(DeviceUtil.sdcardIsEnable()){
            fragment.startActivityForResult(getMultiIntent(fragment.getActivity(), isCameraBitmapCache,finalNums), requestCode);
        }else{
            ToastUtil.showToast(R.string.toast_sd_card_no_found);
        }
    }

    /**
     * Multi mode sets the single flag to false and passes finalNums on to PhotoItemPickActivity as
     * its selection cap.
     */
    private static Intent getMultiIntent(Activity activity, boolean isCameraBitmapCache,int finalNums){
        Intent intent = new Intent(activity, PhotoAlbumPickActivity.class);
        intent.putExtra(PhotoAlbumPickActivity.EXTRA_BOOLEAN_TYPE, false);
        intent.putExtra(PhotoAlbumPickActivity.EXTRA_BOOLEAN_CAMERA_CACHE, isCameraBitmapCache);
        intent.putExtra(PhotoAlbumPickActivity.EXTRA_INT_SELECT_COUNT, finalNums);
        return intent;
    }

    /**
     * Single mode fixes the count at 1, matching the one tap that ends PhotoItemPickActivity.
     */
    private static Intent getSingleIntent(Activity activity, boolean isCameraBitmapCache){
        Intent intent = new Intent(activity, PhotoAlbumPickActivity.class);
        intent.putExtra(PhotoAlbumPickActivity.EXTRA_BOOLEAN_TYPE, true);
        intent.putExtra(PhotoAlbumPickActivity.EXTRA_BOOLEAN_CAMERA_CACHE, isCameraBitmapCache);
        intent.putExtra(PhotoAlbumPickActivity.EXTRA_INT_SELECT_COUNT, 1);
        return intent;
    }

}
