/*
 * Lets the user rotate and crop a picture given by path, then hands the saved crop back to the
 * caller. On create, CompressTask reads the source's EXIF rotation in the background and writes a
 * downscaled copy. It then shows that copy, turned upright, in the CropImageView at a 10:10 ratio.
 * The crop button's task takes the cropped bitmap and writes it as a JPEG under the camera temp
 * path, tries to shrink that file again, and deletes the intermediate files. It returns the result
 * path as the CutTempPath extra with RESULT_OK. The two tasks share state through the
 * cropperTempDigree and compressPath fields, which CompressTask fills before the image is shown.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.util.BitmapCompress;
import com.syritec.kaonaer.util.SharePreferenceUtil;
import com.syritec.kaonaer.util.cropper.CropImageView;
import com.syritec.kaonaer.view.LodingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropperSample extends Activity{

	/**
	 * Bundle keys under which onSaveInstanceState stores the aspect ratio and
	 * onRestoreInstanceState reads it back.
	 */
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    /**
     * Equal X and Y values give a square crop, matching the setAspectRatio(10, 10) calls in
     * CompressTask.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    /**
     * Degrees passed to CropImageView.rotateImage; the negative value turns the image the other
     * way.
     */
    private static final int ROTATE_NINETY_DEGREES_LEFT  = -90;
    private static final int ROTATE_NINETY_DEGREES_RIGHT = 90;
    private static final int ON_TOUCH = 1;
    /**
     * Values of the "PhotoType" extra; only CAMERA_TYPE causes the source file to be deleted, and
     * PHOTO_TYPE is used when the extra is absent.
     */
    public static final int CAMERA_TYPE = 1;
    public static final int PHOTO_TYPE = 2;
    private CropImageView cropImageView;
    private ImageView rotateButtonRight;
    private ImageView rotateButtonLeft;
    private ImageView cropButton;
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
    private Bitmap croppedImage;
    private String cropperTempPath;
    /**
     * The launching intent is reused as the result intent, so the caller's own extras come back
     * alongside CutTempPath.
     */
    private Intent lastIntent;
    private int photoType;//图片类型
    /**
     * One of 0, 90, 180 or 270, written by CompressTask on its background thread and read by
     * loadMatrixBitmap when the image is shown.
     */
    public int cropperTempDigree = 0;//旋转角度
    /**
     * Path of the downscaled copy, or the source path itself when compression returns null; the
     * crop step deletes it only when it differs from the source.
     */
    private String compressPath;//压缩图片地址
    /**
     * Only the two ratio values are kept across recreation; the picture is reloaded from the
     * intent's path by onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(ASPECT_RATIO_X, mAspectRatioX);
        bundle.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        mAspectRatioX = bundle.getInt(ASPECT_RATIO_X);
        mAspectRatioY = bundle.getInt(ASPECT_RATIO_Y);
    }

    /**
     * Reads the source path and type from the intent, starts loading the picture, and wires the
     * rotate and crop buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, otherwise Android throws at
        // this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.cropimage_view);
        
        lastIntent = getIntent();
    	
    	cropperTempPath = lastIntent.getStringExtra("CropperTempPath");//裁切图片临时地址
    	photoType = lastIntent.getIntExtra("PhotoType", PHOTO_TYPE);//确定图片类型，相机照的还是从相册传过来的
        
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        // The view stays without a bitmap until this task's onPostExecute runs, so the buttons are
        // wired while loading is still in progress.
        new CompressTask(new File(cropperTempPath),photoType).execute();
        
        rotateButtonRight = (ImageView) findViewById(R.id.button_rotate_right);
        rotateButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// All three buttons are disabled while the rotation runs and re-enabled after
            	// rotateImage returns, since it runs on the UI thread.
            	rotateButtonRight.setEnabled(false);
            	rotateButtonLeft.setEnabled(false);
            	cropButton.setEnabled(false);
                cropImageView.rotateImage(ROTATE_NINETY_DEGREES_RIGHT);
                rotateButtonRight.setEnabled(true);
            	cropButton.setEnabled(true);
            	rotateButtonLeft.setEnabled(true);
            }
        });
        rotateButtonLeft = (ImageView) findViewById(R.id.button_rotate_left);
        rotateButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	rotateButtonRight.setEnabled(false);
            	rotateButtonLeft.setEnabled(false);
            	cropButton.setEnabled(false);
                cropImageView.rotateImage(ROTATE_NINETY_DEGREES_LEFT);
                rotateButtonRight.setEnabled(true);
            	cropButton.setEnabled(true);
            	rotateButtonLeft.setEnabled(true);
            }
        });
        
        cropButton = (ImageView) findViewById(R.id.Button_crop);
        cropButton.setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
            	
            	// Crop and both rotate buttons stay disabled while saving; only the failure path
            	// re-enables them, because success finishes the activity.
            	cropButton.setEnabled(false);
            	
            	rotateButtonLeft.setEnabled(false);
            	rotateButtonRight.setEnabled(false);
            	
            	// Cropping and file writing run off the UI thread behind a non-cancelable dialog,
            	// and the file cleanup and result happen back on the UI thread.
            	new AsyncTask<String, Integer, File>(){
                	LodingDialog myDilaDialog = null;
                    @Override
                    protected File doInBackground(String... params) {
                    	
                    	// The cropped bitmap is also kept in the croppedImage field; it is taken
                    	// from the view's current rotation and crop window.
                    	croppedImage = cropImageView.getCroppedImage();
                    	
                        // Returns null when the JPEG could not be written, which onPostExecute
                        // treats as a retryable failure.
                        return saveBitmapFile(croppedImage);
                    }
                    
                    protected void onPostExecute(final File cutTempFile) {
                    	try{
                            myDilaDialog.dismiss();
                            
                            // A failed save leaves the user on the crop screen with the controls
                            // usable again.
                            if(cutTempFile == null){
                            	cropButton.setEnabled(true);
                            	rotateButtonLeft.setEnabled(true);
                            	rotateButtonRight.setEnabled(true);
                            	return;
                            }
                            
                            // A camera source is a temporary file owned by this flow, so it is
                            // removed here; CompressTask may already have deleted it, hence the
                            // exists check.
                            if(photoType == CAMERA_TYPE){
                            	File cropperTempFile = new File(cropperTempPath);
                                if (cropperTempFile.exists()) {
                                	cropperTempFile.delete();
                                }
                            }
                            
                            File compressFile = new File(compressPath);//删除压缩图片
                            // When compression fell back to the source path, compressPath names
                            // the source itself, so the path comparison keeps a non-camera source
                            // from being deleted.
                            if (compressFile.exists() && !compressFile.getAbsolutePath().equals(new File(cropperTempPath).getAbsolutePath())) {
                            	compressFile.delete();
                            }
                            
                            // The caller finds the cropped file's absolute path under the
                            // "CutTempPath" extra of the returned intent.
                            lastIntent.putExtra("CutTempPath", cutTempFile.getAbsolutePath());
                            setResult(RESULT_OK, lastIntent);
                             finish();
                    	}catch(Exception e){
                    		
                    	}
                    }
                    
                    // Runs on the UI thread before doInBackground, so the dialog is showing before
                    // any cropping starts.
                    protected void onPreExecute() {
                    	myDilaDialog = LodingDialog.createDialog(CropperSample.this);
                        myDilaDialog.setCancelable(false);
                        myDilaDialog.setMessage("正在保存中....");
                        myDilaDialog.show();
                    }
                }.execute();

            }
        });
    }
    
    //读取图片的旋转角度，用于矫正相机图像
    public int getBitmapDigree(String path) {  //path是图片的路径        
        // 取得图片旋转角度        
        ExifInterface exif=null;  
        // EXIF is read from the source path; if the file cannot be opened, the IOException leaves
        // exif null and the method reports 0 degrees.
        try {
        	exif = new ExifInterface(path);  
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        if(exif==null)return 0;
        // 读取图片中相机方向信息        
        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,            
                ExifInterface.ORIENTATION_NORMAL);        
        // Only the three plain rotation tags change the result; normal, mirrored, transposed or
        // missing orientations all give 0, e.g. ORIENTATION_ROTATE_270 yields 270.
        int digree = 0;           
        switch (ori) {            
            case ExifInterface.ORIENTATION_ROTATE_90:                
                digree = 90;                
                break;            
            case ExifInterface.ORIENTATION_ROTATE_180:                
                digree = 180;                
                break;            
            case ExifInterface.ORIENTATION_ROTATE_270:                    
                digree = 270;                    
                break;        
        }
        return digree;    
    }
    
    //图片加载
    public static Bitmap loadBitmap(String filePath){		
    	       	
	    // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
	    return BitmapFactory.decodeFile(filePath);
	   }
    
    //按旋转角度矫正后加载图片
    public Bitmap loadMatrixBitmap(String filePath,boolean changeDegreeFlag){	
    	// With the flag set, the decoded bitmap is rotated by cropperTempDigree, so
    	// getBitmapDigree must have run first; e.g. a 4000x3000 decode at 90 degrees becomes
    	// 3000x4000.
    	Bitmap retbitmap=null;
    	if(!changeDegreeFlag){
    		retbitmap=loadBitmap(filePath);
    	}else{
    		Bitmap reBm = null;
        	Bitmap bm =loadBitmap(filePath);
        	// At 0 degrees no matrix copy is made and the decoded bitmap is returned as is.
        	if(cropperTempDigree!=0){
	        	Matrix m=new Matrix();
	        	m.postRotate(cropperTempDigree);
	        	reBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight() , m, true);
           	}
            if(reBm!=null){
            	 // The full-size original is recycled once the rotated copy exists, so only one of
            	 // the two large bitmaps stays in memory.
            	 if(bm!=null&&!bm.isRecycled()){
            		 bm.recycle();
            	 }
            	 retbitmap=reBm;
            }else{
            	retbitmap=bm;
            }
    	}	    	
	    return retbitmap;
	   }

	/**
	 * Cancels with the incoming intent as the result and closes the screen.
	 */
	public void closeButton(View view) {
        setResult(RESULT_CANCELED, lastIntent);
        finish();
    }
	
	/**
	 * Writes the bitmap as a quality-100 JPEG, then tries to replace it with a smaller copy;
	 * returns the smaller file, the full one if shrinking failed, or null if writing failed.
	 */
	public File saveBitmapFile(Bitmap bitmap){
    	
		// The name only has second resolution, so a file saved in the same second shares the name;
		// the existing file is deleted first to start empty.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		
		SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
		
    	File cutTempFile = new File(spUtil.getCameraTempPath() + timeStamp +"_s.jpg");
    	if(cutTempFile.exists()){
			cutTempFile.delete();
		}
    	BufferedOutputStream bos = null;
    	try {
    		
			cutTempFile.createNewFile();
		
			bos = new BufferedOutputStream(new FileOutputStream(cutTempFile));
			// A false result from compress is turned into an IOException, so the catch removes the
			// partial file and returns null.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
				throw new IOException("compress failed");
			}
			bos.flush();
			bos.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			cutTempFile.delete();
			return null;
		} finally {
			// The stream is closed again here to cover the exception path; a second close of an
			// already closed stream has no effect.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
    	
    	// Millisecond naming keeps this path apart from the seconds-based name of the full-quality
    	// file.
    	String newTempPath = spUtil.getCameraTempPath() + System.currentTimeMillis()+ "_s.jpg";
    	String cutTempPath = BitmapCompress.getSmallBitmapAndSave(cutTempFile.getAbsolutePath(), newTempPath, 100, 100);
    	// The smaller copy is used only if it was written and is not empty; otherwise the
    	// full-quality file is returned unchanged.
    	if (cutTempPath != null && new File(cutTempPath).exists() && new File(cutTempPath).length()>0) {
    		cutTempFile.delete();
    		cutTempFile = new File(cutTempPath);
		}
    	
		return cutTempFile;
    }
    
    /**
     * Loads the picture for cropping: reads its rotation and writes a downscaled copy in the
     * background, then shows it upright on the UI thread.
     */
    class CompressTask extends AsyncTask<Void, Integer, Void>{
    	private LodingDialog myDilaDialog = null;
    	private File tempFile = null;
    	/**
    	 * Shadows the activity's photoType with the value passed to the constructor.
    	 */
    	private int photoType = PHOTO_TYPE;
        public CompressTask(File file,int type) {
			tempFile = file;	
			photoType = type;
		}
        
        /**
         * Shows a non-cancelable loading dialog on the UI thread before the background work
         * starts.
         */
        protected void onPreExecute() {
        	myDilaDialog = LodingDialog.createDialog(CropperSample.this);
            myDilaDialog.setCancelable(false);
            myDilaDialog.setMessage("正在载入中....");
            myDilaDialog.show();
            super.onPreExecute();
        }
        
        /**
         * Reads the orientation from the source file and stores it in the activity's
         * cropperTempDigree, then writes the smaller copy and records its path in compressPath.
         */
        @Override
        protected Void doInBackground(Void... params) {
        	String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        	SharePreferenceUtil spUtil = new SharePreferenceUtil(CropperSample.this);
        	String newTempPath = spUtil.getCameraTempPath() + timeStamp+ "_s.jpg";
        	cropperTempDigree = getBitmapDigree(tempFile.getAbsolutePath());
        	compressPath = BitmapCompress.getSmallBitmapAndSave(tempFile.getAbsolutePath(), newTempPath, 100, 60);
        	// A null result falls back to the source path, so compressPath is set before
        	// onPostExecute runs.
        	if(compressPath == null){
        		compressPath = tempFile.getAbsolutePath();
        	}
			return null;
        }
        
        protected void onPostExecute(Void result) {
        	super.onPostExecute(result);
        	
        	try{
        		// Any exception from dismiss ends the method before the image is loaded.
        		myDilaDialog.dismiss();
        	} catch (Exception e) {
        		return;
        	}
        	
        	if(compressPath != null){
        		// The image is decoded with rotation correction from compressPath, and the crop
        		// window is fixed to a square ratio.
        		cropImageView.setImageBitmap(loadMatrixBitmap(compressPath,true));  
   				cropImageView.setAspectRatio(10, 10);
   				
   				// The camera source is deleted only after its downscaled copy has been decoded
   				// into the view.
   				if(photoType == CAMERA_TYPE){//如果是拍照的方式获取到的图片，则将原始图片删除
    				try{
    					if(tempFile != null && tempFile.exists()){
    						tempFile.delete();
    					}
    				} catch (Exception e) {
    					
    				}
    			}
   				
        	}else{
        		    cropImageView.setImageBitmap(loadMatrixBitmap(tempFile.getAbsolutePath(),true));  
        			cropImageView.setAspectRatio(10, 10);        			
        	}
   				     
        }
        
    }
}
