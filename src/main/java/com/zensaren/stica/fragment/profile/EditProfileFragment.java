/*
 * Lets the user edit the profile name and photo and saves them to the server. setupView shows a
 * loader and fetches the profile, and the loaded name and email become the baseline that
 * updateSaveState compares the fields against to enable the save menu item; a picked photo enables
 * it too. Save sends the name and email and, if a photo is pending, uploads it in a second
 * request; each reply updates the stored profile and runs updateSaveState again. CameraHandler
 * does the photo picking: it is created with the view, registered on the event bus while the view
 * exists, and receives the forwarded activity results.
 */
package com.zensaren.stica.fragment.profile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.UserProfile;
import com.zensaren.stica.api.request.model.UserPictureUpdate;
import com.zensaren.stica.api.request.model.UserProfileUpdate;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.BaseFragmentDialog;
import com.zensaren.stica.dialog.InfoFragmentDialog;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.CameraHandler;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.IntentUtils;
import com.zensaren.stica.utils.KeyboardUtils;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.RoundedTransform;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TextWatcherAdapter;
import com.zensaren.stica.utils.TypefaceManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditProfileFragment extends PushNavigationFragment implements InfoFragmentDialog.InfoFragmentDialogListener {

    @InjectView(R.id.iv_profile)
    ImageView mImageView;

    @InjectView(R.id.tv_change_photo)
    TextView mChangePhotoText;

    @InjectView(R.id.tv_email)
    TextView mEmailText;

    @InjectView(R.id.tv_contact_us)
    TextView mContactText;

    @InjectView(R.id.et_name)
    EditText mNameEditText;

    /**
     * Created in onCreateView and used by onActivityResult and onChangePhotoClicked, so both of
     * those expect the view to exist already.
     */
    private CameraHandler cameraHandler;
    MenuItem saveItem;
    /**
     * Baseline values from the last profile that was loaded or saved; updateSaveState compares the
     * text fields against them.
     */
    String name;
    String email;

    /**
     * Path of a picked photo that has not been uploaded yet; a non-empty value keeps save enabled
     * and makes save upload the file, and a successful upload clears it.
     */
    String photoPath;

    // enables saving only when the name, the email or the photo differs from the stored profile
    final void updateSaveState() {
        // saveItem stays null until onCreateOptionsMenu runs, so text changes before then are
        // ignored.
        if (saveItem != null) {
            boolean oldEnabled = saveItem.isEnabled();
            boolean enabled = !mEmailText.getText().toString().equals(email) || !mNameEditText.getText().toString().equals(name) || TextUtils.isNotEmpty(photoPath);
            saveItem.setEnabled(enabled);
            // An alpha of 255 draws the icon fully, and 100 dims it to show that it is disabled.
            saveItem.getIcon().setAlpha(enabled ? 255 : 100);
            // The loader is ended only when save goes from enabled to disabled. After a successful
            // save the fields match the new baseline and this ends the loader, but while an upload
            // is pending photoPath keeps save enabled until the upload handler clears it.
            if (oldEnabled && !enabled) {
                stopLoading();
            }
        }
    }

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    private void setupContactText() {
        final String contactWebsite = getAppContext().getResources().getString(R.string.contact_url);
        // The clickable, colored span covers the last contactWebsite.length() characters, so the
        // format string must put the URL at its end; for a 30-character text with a 12-character
        // URL the span covers 18 to 30.
        final String contactFormat = String.format(getAppContext().getResources().getString(R.string.contact_format), contactWebsite);
        SpannableString s = new SpannableString(contactFormat);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getAppContext().getResources().getColor(R.color.blue));
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtils.openLink(getActivity(), contactWebsite, getAppContext().getResources().getString(R.string.home_slider_index_1));
            }
        }, contactFormat.length() - contactWebsite.length(), contactFormat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(fcs, contactFormat.length() - contactWebsite.length(), contactFormat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContactText.setText(s);
        // A ClickableSpan only gets clicks when the TextView uses LinkMovementMethod.
        mContactText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(R.string.edit_profile_title));
    }

    @Override
    public void setupView(View view) {
        addLoaderView(view);
        ZensaRenStica.getApiService().getProfile(new RetrofitableCallback(EditProfileFragment.this) {

            public void handleProfile(UserProfile profile, Response response) {
                if (profile != null) {

                    // Null name or email becomes an empty string, so the fields and the baseline
                    // compare as equal right after loading.
                    name = profile.name != null ? profile.name : "";
                    email = profile.email != null ? profile.email : "";

                    mNameEditText.setText(name);
                    mEmailText.setText(email);
                    // The email is shown but not editable, though its text is still sent with
                    // every save.
                    mEmailText.setEnabled(false);

                    if (profile.photo != null && profile.photo.length() > 0) {
                        // Both memory policies skip Picasso's memory cache, so the photo is
                        // fetched again each time instead of showing an older cached image.
                        Picasso.with(getActivity())
                                .load(profile.photo).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new RoundedTransform()).into(mImageView);
                    }
                }
                // The loader is ended even when the profile is null, in which case the fields stay
                // empty.
                stopLoading();
            }

            @Override
            public boolean onFailure(RetrofitError error) {
                return false;
            }

            @Override
            public void onSuccess(Object result, Response response) {
                handleProfile((UserProfile) result, response);
            }
        });
    }

    /**
     * The info dialog listener requires both callbacks, and this fragment takes no action when its
     * dialogs are confirmed or cancelled.
     */
    @Override
    public void onDialogConfirmed(Serializable tag) {

    }

    @Override
    public void onDialogCancelled(Serializable tag) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to cameraHandler, which reports a picked image back through
        // onImageObtained.
        cameraHandler.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.tv_change_photo)
    void onChangePhotoClicked() {
        cameraHandler.showPickerDialog(new CameraHandler.DialogDisplayHandler() {
            @Override
            public void showDialog(BaseFragmentDialog dialog) {
                EditProfileFragment.this.showDialog(dialog);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);

        saveItem = menu.findItem(R.id.action_save);
        // Save starts disabled, and only updateSaveState enables it once something differs from
        // the baseline.
        saveItem.setEnabled(false);
        saveItem.getIcon().setAlpha(100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_profile, null);
        ButterKnife.inject(this, view);

        cameraHandler = new CameraHandler(this, new CameraHandler.CameraHandlerListener() {
            @Override
            public void onImageObtained(Uri photoUri) {
                // The path is kept so that save knows there is a photo to upload, and
                // updateSaveState then enables save.
                photoPath = photoUri.getPath();
                // Past the memory cache, as each photo picked comes to the same file.
                Picasso.with(getAppContext())
                        .load("file://" + photoPath).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new RoundedTransform()).into(mImageView);
                updateSaveState();
            }
        });
        // Registration here is paired with the unregister call in onDestroyView, so the handler
        // only receives events while the view exists.
        EventBusManager.defaultBus.register(cameraHandler);

        mChangePhotoText.setTypeface(TypefaceManager.tertiaryTypeface);
        mEmailText.setTypeface(TypefaceManager.tertiaryTypeface);
        mNameEditText.setTypeface(TypefaceManager.tertiaryTypeface);
        // Each edit to either field checks the save state again.
        mEmailText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveState();
                super.onTextChanged(s, start, before, count);
            }
        });
        mNameEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveState();
                super.onTextChanged(s, start, before, count);
            }
        });

        setupContactText();

        return view;
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
        EventBusManager.defaultBus.unregister(cameraHandler);
    }

    // touches on the name row are forwarded to the name field
    @OnTouch(R.id.layout_name)
    boolean onLayoutNameTouched(View view, MotionEvent event) {
        // The row still handles the event itself, but the listener returns the name field's
        // result, and that result decides whether the touch counts as consumed.
        view.onTouchEvent(event);
        return mNameEditText.onTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for any menu item, not only save.
        KeyboardUtils.hideKeyboard(getAppContext(), getView());

        if (item.getItemId() == R.id.action_save) {

            // These locals hide the fields of the same name, so the reply handler uses
            // EditProfileFragment.this to reach the baseline.
            final String name = mNameEditText.getText().toString();
            final String email = mEmailText.getText().toString();
            mNameEditText.clearFocus();
            mEmailText.clearFocus();


            // This loader is ended either by updateSaveState when save turns disabled or by
            // onFailure.
            addLoaderView(getView());
            ZensaRenStica.getApiService().updateProfile(new UserProfileUpdate(name, email), new RetrofitableCallback(this) {

                public void handleProfileSaved(UserProfile profile, Response response) {
                    if (profile != null) {
                        // The server's values become the new baseline; setText fires the text
                        // watchers, so updateSaveState already runs during these lines.
                        EditProfileFragment.this.name = profile.name;
                        mNameEditText.setText(EditProfileFragment.this.name);
                        EditProfileFragment.this.email = profile.email;
                        mEmailText.setText(EditProfileFragment.this.email);

                        // The store is updated before the event is posted, so anything reacting to
                        // ReloadMainActivityEvent finds the new profile there.
                        UserStore.getInstance().setProfile(profile);
                        EventBusManager.defaultBus.post(new ReloadMainActivityEvent(false));
                    }
                    updateSaveState();
                }

                @Override
                public boolean onFailure(RetrofitError error) {
                    Resources resources = getAppContext().getResources();
                    showDialog(InfoFragmentDialog.createDialogWithoutImage(null,
                            resources.getString(R.string.error_loading_profile_data),
                            resources.getString(R.string.ok_button), null,
                            resources.getString(R.string.home_alert_title)));
                    updateSaveState();
                    // Save stays enabled after a failure, so the loader is ended here and not by
                    // updateSaveState.
                    stopLoading();
                    return true;
                }

                @Override
                public void onSuccess(Object result, Response response) {
                    handleProfileSaved((UserProfile) result, response);
                }
            });

            // The upload runs alongside the profile update, and the two replies may arrive in
            // either order.
            if (TextUtils.isNotEmpty(photoPath)) {
                ZensaRenStica.getApiService().uploadProfilePicture(new UserPictureUpdate(new File(photoPath)), new RetrofitableCallback(this) {
                    public void handlePhotoSaved(ArrayList<String> photo, Response response) {
                        // This handler expects the store to hold a profile and the reply to have
                        // at least one entry, and it takes the first entry as the new photo URL.
                        UserProfile profile = UserStore.getInstance().getProfile();
                        profile.photo = photo.get(0);
                        UserStore.getInstance().setProfile(profile);
                        // Clearing the path lets updateSaveState disable save once the fields also
                        // match the baseline, which ends the loader.
                        photoPath = null;

                        updateSaveState();
                    }

                    @Override
                    public boolean onFailure(RetrofitError error) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Object result, Response response) {
                        handlePhotoSaved((ArrayList<String>) result, response);
                    }
                });
            }

            return true;
        }

        // Menu items other than save are passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
}
