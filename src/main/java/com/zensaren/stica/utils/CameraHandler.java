/*
 * Drives getting a square image from the camera or the gallery. The user picks a source from a
 * list dialog, the chosen app returns through onActivityResult, and that image is passed to a
 * square crop whose result goes to the listener. Requests start from the fragment when one was
 * given, so results come back there, and otherwise from the activity; the owner must forward its
 * onActivityResult to this class. The onEventMainThread methods receive the dialog's events only
 * when the owner registers this handler on the event bus.
 */
package com.zensaren.stica.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zensaren.stica.R;
import com.zensaren.stica.dialog.BaseFragmentDialog;
import com.zensaren.stica.dialog.ListFragmentDialog;
import com.zensaren.stica.dialog.model.PopupElement;
import com.zensaren.stica.event.ListDialogDismissEvent;
import com.zensaren.stica.event.ListDialogElementEvent;
import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;

public class CameraHandler {
	public interface CameraHandlerListener {
		public void onImageObtained(Uri image);
	}
	public interface DialogDisplayHandler {
		public void showDialog(BaseFragmentDialog dialog);
	}
	/**
	 * Request codes tell onActivityResult which of the three steps has returned.
	 */
	private static final int REQUEST_CHOOSE_PHOTO = 0;
	private static final int REQUEST_TAKE_PHOTO_CAMERA = 1;
	private static final int REQUEST_CROP = 2;
	/**
	 * Stays null when the handler is built for an activity; each start call checks it to decide
	 * who receives the result.
	 */
	private Fragment fragment;
	private Activity activity;
	private CameraHandlerListener listener;
	public CameraHandler(Activity activity, CameraHandlerListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	public CameraHandler(Fragment fragment, CameraHandlerListener listener) {
		this.fragment = fragment;
		// The activity is read once here and later used for the toast and the chooser title.
		this.activity = fragment.getActivity();
		this.listener = listener;
	}
	private void cropImage(Uri uri) {
		try {
	    	// The fragment form routes the crop result back to the fragment, matching how the
	    	// camera and gallery requests were started.
	    	if(fragment!=null){
	    		Crop.of(uri, Utils.getTempImageUri()).asSquare()
	    		.start(fragment.getActivity(), fragment, REQUEST_CROP);
	    	} else {
	    		Crop.of(uri, Utils.getTempImageUri()).asSquare()
	    		.start(activity, REQUEST_CROP);	    	
	    	}
	    } catch (ActivityNotFoundException anfe) {
	        //display an error message
	        String errorMessage = "Whoops - your device doesn't support the crop action!";
	        Toast toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT);
	        toast.show();
	    }
	}
	/**
	 * The camera writes the full image to the temp URI through EXTRA_OUTPUT, so onActivityResult
	 * reads that URI instead of the result intent.
	 */
	public void dispatchTakePicture() {
	    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getTempImageUri());
	    if(fragment!=null){
	    	fragment.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO_CAMERA);
	    } else {
	    	activity.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO_CAMERA);	    	
	    }
	}
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Cancelled or failed results are ignored without any message.
	    if (resultCode == Activity.RESULT_OK) {
	    	
	    	Uri uri;
	        switch (requestCode) {
		        case REQUEST_TAKE_PHOTO_CAMERA:
		            uri = Utils.getTempImageUri();	//we saved the image in tempImageUri
		            cropImage(uri);
		        	break; 
		        case REQUEST_CHOOSE_PHOTO:
		        	// The gallery returns the chosen content URI in the intent data, and that URI
		        	// is what gets cropped.
		        	uri = data.getData();
		            cropImage(uri);
		    		break;
		        case REQUEST_CROP:
		        	// The crop output was written to the temp URI, so the listener receives that
		        	// URI, and only when a result intent came back.
		        	if(data!=null && listener!=null) {
		        		listener.onImageObtained(Utils.getTempImageUri());
		        	}
		        	break;
		        default:
		            cropImage(null);
		            break;
	        }
        }
	}
	
	/**
	 * Offers two rows, camera first and gallery second; the user's choice arrives later as a
	 * ListDialogElementEvent.
	 */
	public void showPickerDialog(DialogDisplayHandler handler){
		ArrayList<PopupElement> sourceItems = new ArrayList<PopupElement>();
		sourceItems.add(new PopupElement(R.drawable.ic_photo_camera, R.string.take_photo));
		sourceItems.add(new PopupElement(R.drawable.ic_photo_gallery, R.string.choose_photo));
		handler.showDialog(ListFragmentDialog.newInstance(sourceItems));
	}
	
	public void onEventMainThread(ListDialogDismissEvent event){
		
	}
	
	public void onEventMainThread(ListDialogElementEvent event){
        // The chosen row is told by its label.
        switch (event.element.labelResource) {
            case R.string.take_photo:
                dispatchTakePicture();
                break;
            case R.string.choose_photo:
                pickImageFromGallery();
                break;
        }
	}
	
	public void pickImageFromGallery() {
	    Intent intent = new Intent();
	    intent.setType("image/*");
	    intent.setAction(Intent.ACTION_GET_CONTENT);
	    if(fragment!=null){
	    	fragment.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_image)), REQUEST_CHOOSE_PHOTO);
	    } else {
	        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_image)), REQUEST_CHOOSE_PHOTO);
	    }
	}
	
}
