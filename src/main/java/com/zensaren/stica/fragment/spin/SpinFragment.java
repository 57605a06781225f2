/*
 * Runs a paid prize wheel. Setup fetches the user's coin balance and the spin price, then shows
 * either a not-enough-coins error or a confirmation dialog. Confirming asks the server for the
 * spin result; only when it arrives does the wheel accept drags, and the result fixes which colour
 * segment the wheel will stop on. A valid swipe animates the wheel through whole turns plus that
 * segment's offset, then shows the reward shortly after the animation ends. Dialogs report back
 * through the three listener interfaces, and the cancel and dismiss callbacks post an event that
 * finishes the activity.
 */
package com.zensaren.stica.fragment.spin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnTouch;

import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.response.LuckySpinResponse;
import com.zensaren.stica.api.response.PreLuckySpinResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.CoinsRewardFragmentDialog;
import com.zensaren.stica.dialog.CoinsRewardFragmentDialog.CoinsRewardFragmentDialogListener;
import com.zensaren.stica.dialog.SpinDescriptionFragmentDialog;
import com.zensaren.stica.dialog.SpinDescriptionFragmentDialog.SpinDescriptionFragmentDialogListener;
import com.zensaren.stica.dialog.TransparentErrorFragmentDialog;
import com.zensaren.stica.dialog.TransparentErrorFragmentDialog.TransparentErrorFragmentDialogListener;
import com.zensaren.stica.event.FinishActivityEvent;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.stica.NewSticaFragment;
import com.zensaren.stica.fragment.stica.SticaDetailsFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.SoundManager;
import com.zensaren.stica.utils.Utils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpinFragment extends PushNavigationFragment implements CoinsRewardFragmentDialogListener,
    SpinDescriptionFragmentDialogListener,

    TransparentErrorFragmentDialogListener {

  /**
   * Each colour pairs its segment index on the wheel image with the number of sixth-turns (60
   * degrees each) the wheel must rotate to stop on it.
   */
  enum SegmentColor {
    PINK(0, 1),
    BLUE(1, 0),
    PURPLE(2, 5),
    CYAN(3, 4),
    YELLOW(4, 3),
    ORANGE(5, 2);

    private int index;
    private int steps;

    SegmentColor(int index, int steps) {
      this.index = index;
      this.steps = steps;
    }

    public int getIndex() {
      return index;
    }

    public int getSteps() {
      return steps;
    }

    /**
     * Wraps the position modulo 6 before matching an index, so position 7 gives 1, which is BLUE.
     * A negative remainder matches no index and falls through to BLUE.
     */
    public static SegmentColor forPosition(int position) {
      int index = position % 6;
      for (SegmentColor color : SegmentColor.values()) {
        if (color.getIndex() == index) {
          return color;
        }
      }
      return BLUE;
    }
  }

  @InjectView(R.id.sp_container_layout)
  FrameLayout mContainerLayout;
  @InjectView(R.id.sp_coins)
  TextView mMcoinsText;
  @InjectView(R.id.sp_wheel_iv)
  ImageView mWheelImage;

  /**
   * Offset of the wheel's top from the touched frame's top, cached on the first touch; -1 means
   * not yet measured.
   */
  private int wheelTop = -1;

  private LuckySpinResponse response;
  /**
   * False until a spin result has been applied, so the wheel cannot be dragged before the server
   * has decided the outcome.
   */
  private boolean        spinEnabled;
  private SegmentColor   resultColor           = SegmentColor.PINK;
  private MotionEvent    touchDownEvent;
  private double         startAngle;
  private double         rotation;

  /**
   * Converts steps to radians: steps × 2π/6. For example, ORANGE with 2 steps gives 2π/3, which is
   * 120 degrees.
   */
  private double segmentAngle(SegmentColor color) {
    return color.getSteps() * 2 * Math.PI / 6;
  }

  private void showSpinDialog(int spinCost) {
    SpinDescriptionFragmentDialog dialog = SpinDescriptionFragmentDialog.newInstance("" + spinCost);
    showDialog(dialog);
  }

  /**
   * Returning true while enabled consumes the gesture so the following MOVE and UP events arrive.
   * Returning false on ACTION_DOWN makes the framework stop sending that gesture.
   */
  @OnTouch(2131427605)
  boolean OnFrameTouch(MotionEvent event) {
    if (spinEnabled) {
      switch (event.getAction()) {
      case MotionEvent.ACTION_MOVE:
        rotateWheel(event);
        break;
      case MotionEvent.ACTION_DOWN:
        beginDrag(event);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        endDrag(event);
        break;
      }
      return true;
    }
    return false;
  }

  private void beginDrag(MotionEvent event) {
    // Kept as a copy because the framework recycles MotionEvent objects after dispatch, and
    // endDrag reads this event's position and time later.
    touchDownEvent = MotionEvent.obtain(event);
    startAngle = angleOf(event);
    rotation = 0;
    mWheelImage.setRotation(0);
  }

  /**
   * Stores the server's outcome and enables dragging. The colour chosen here decides where the
   * later swipe animation lands.
   */
  private void applyResult(LuckySpinResponse response) {
    spinEnabled = true;
    this.response = response;
    SoundManager.getInstance(getActivity()).play(SoundManager.AppSound.COINS);
    resultColor = SegmentColor.forPosition(0);
    mMcoinsText.setText("" + this.response.userCoins);
    switch (this.response.rewardType) {
    case COINS:
      // Coin rewards always land on position 4, which is YELLOW: 3 steps, half a turn.
      resultColor = SegmentColor.forPosition(4);
      break;
    case STICA:
    case STICA_RARE:
    case STICA_MERCHANT:
    case PROMO:
      resultColor = SegmentColor.forPosition(this.response.position);
      break;
    }
  }

  private void onSpinError(RetrofitError error) {
    // Only an HTTP 401 is read as lack of coins; a null error, a missing response, or any other
    // status shows the generic connection error.
    if ((error == null) || (error.getResponse() == null) || (error.getResponse().getStatus() != 401)) {
      showGenericError();
    } else {
      showCoinsError();
    }
  }

  /**
   * Uses screen coordinates, where y grows downward, so a direction between 0 and 180 degrees
   * means the finger moved down. Starting on the right half, a downward drag counts; starting on
   * the left half, the result is inverted so an upward drag counts, which follows the wheel's
   * clockwise direction.
   */
  private boolean isSwipeValid(float[] start, float[] end) {
    boolean isValid = false;
    if (mWheelImage != null) {
      double angle = Utils.radiansToDegrees(Math.atan2(end[1] - start[1], end[0] - start[0]));
      isValid = angle >= 0 && angle <= 180;

      float centerX = mWheelImage.getWidth() / 2.f;
      float centerY = mWheelImage.getHeight() / 2.f;
      boolean isTopLeft = start[0] < centerX && start[1] < centerY;
      boolean isBottomLeft = start[0] < centerX && start[1] >= centerY;
      if (isTopLeft || isBottomLeft) {
        isValid = !isValid;
      }
    }
    return isValid;
  }

  private double distance(float[] start, float[] end) {
    return Math.sqrt(Math.pow(start[0] - end[0], 2) + Math.pow(start[1] - end[1], 2));
  }

  private void rotateWheel(MotionEvent event) {
    double angle = angleOf(event);
    // The angle from angleOf grows counter-clockwise while setRotation grows clockwise.
    // Subtracting the new angle makes a clockwise drag increase the rotation.
    rotation += startAngle - angle;
    startAngle = angle;
    mWheelImage.setRotation(Utils.radiansToDegrees(rotation));
  }

  private void endDrag(MotionEvent event) {
    // Disabled first so no second drag can start during the animation; showSpinError re-enables it
    // when the swipe is rejected.
    spinEnabled = false;
    float[] start = toWheelPoint(touchDownEvent);
    float[] end = toWheelPoint(event);
    float timeDiff = (event.getEventTime() - touchDownEvent.getEventTime()) / 1000.f;

    // Rejects gestures that take more than one second or move the wrong way; the wheel then snaps
    // back and the user may try again.
    if (timeDiff > 1.f || !isSwipeValid(start, end)) {
      showSpinError();
      return;
    }

    double distance = distance(start, end);
    // Full turns come from swipe speed in px/s divided by 100. For 300 px in 0.5 s, 600 px/s gives
    // 6 turns. Below 200 px/s the floor is 0 or 1 and is clamped to a single turn.
    double spinCount = Math.floor((distance / timeDiff) / 100);
    if (spinCount < 2) {
      spinCount = 1;
    }

    long duration = 2000;
    if (distance > 100) {
      duration = 3000;
    }
    // Whole turns do not change where the wheel stops, so the resting segment depends only on
    // resultColor. For example, 6 turns with YELLOW gives 12π + π.
    rotation = spinCount * 2 * Math.PI + segmentAngle(resultColor);

    mWheelImage.animate()
        .rotation(Utils.radiansToDegrees(rotation))
        .setDuration(duration)
        .setInterpolator(PathInterpolatorCompat.create(0.20f, 0.85f, 0.18f, 0.94f));
    // Fires after 110% of the animation time (3300 ms for a long swipe), so the reward appears
    // once the wheel has settled.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        showReward();
      }
    }, (long) (duration * 1.1));
    if (duration == 3000) {
      SoundManager.getInstance(getActivity()).play(SoundManager.AppSound.SPIN_3_SEC);
    } else {
      SoundManager.getInstance(getActivity()).play(SoundManager.AppSound.SPIN_2_SEC);
    }
  }

  private double angleOf(MotionEvent event) {
    float[] wheelPoint = toWheelPoint(event);
    // Recentres the point on the wheel's middle and flips y, so atan2 returns a standard
    // counter-clockwise angle in radians.
    float centerX = wheelPoint[0] - (mWheelImage.getWidth() / 2.f);
    float centerY = (mWheelImage.getHeight() / 2.f) - wheelPoint[1];
    return Math.atan2(centerY, centerX);
  }

  private float[] toWheelPoint(MotionEvent event) {
    // Measured lazily because the tops are only valid after layout; only y is shifted, and x is
    // used as reported.
    if (wheelTop == -1) {
      wheelTop = mContainerLayout.getTop() + mWheelImage.getTop();
    }
    return new float[] { event.getX(), event.getY() - wheelTop };
  }

  public static SpinFragment newInstance() {
    return new SpinFragment();
  }

  @Override
  public void setupView(View view) {
    addLoaderView(view);
    loadPreSpin();
  }

  /**
   * Decides whether the user can afford a spin before offering it: too few coins shows the coins
   * error, otherwise the confirmation dialog shows the price.
   */
  private void loadPreSpin() {
    ZensaRenStica.getApiService().getPreLuckySpin(new RetrofitableCallback<PreLuckySpinResponse>(this) {
      @Override
      public boolean onFailure(RetrofitError error) {
        stopLoading();
        onSpinError(error);
        return true;
      }

      @Override
      public void onSuccess(PreLuckySpinResponse response, Response httpResponse) {
        mMcoinsText.setText("" + response.userCoins);
        if (response.userCoins < response.spinRequiredCoins) {
          showCoinsError();
        } else {
          showSpinDialog(response.spinRequiredCoins);
        }
        stopLoading();
      }
    });
  }

  @Override
  public PushNavigationFragmentDescription createDescription(Context context) {
    return new PushNavigationFragmentDescription(
        context.getString(R.string.spin_title));
  }

  final void showReward() {
    // Runs from a delayed callback, so it returns if no result has arrived or the fragment is no
    // longer attached.
    if ((response == null) || !isAttached()) {
      return;
    }
    Stica stica = null;
    switch (response.rewardType) {
    case STICA:
    case STICA_RARE:
    case STICA_MERCHANT:
      stica = response.sticaDetails;
      break;
    case PROMO:
      // A promo reward carries its stica inside the promo. The stica is detached from the promo,
      // and the promo is placed first in the stica's own list, creating that list if it is absent.
      stica = response.promoDetails.stica;
      response.promoDetails.stica = null;
      if (stica.promos == null) {
        stica.promos = new ArrayList<>();
      }
      stica.promos.add(0, response.promoDetails);
      break;
    // Coins show a dialog instead of opening a detail screen; its dismissal ends the activity
    // through onRewardDismissed.
    case COINS:
      CoinsRewardFragmentDialog dialog = CoinsRewardFragmentDialog.newInstance(
          getResources().getString(R.string.sp_got_coins), "", response.rewardedCoins);
      showDialog(dialog);
      return;
    }
    stica.rewardType = response.rewardType;
    removeFragment(NewSticaFragment.newInstance(stica, SticaDetailsFragment.Mode.REWARD));
  }

  @Override
  public void onSpinConfirmed() {
    addLoaderView(null);
    ZensaRenStica.getApiService().performLuckySpin(new RetrofitableCallback<LuckySpinResponse>(this) {
      @Override
      public void onSuccess(LuckySpinResponse response, Response httpResponse) {
        // Posted sticky so a subscriber that registers later still receives the reload request
        // after the balance changed.
        EventBusManager.defaultBus.postSticky(new ReloadMainActivityEvent());
        applyResult(response);
        stopLoading();
      }

      @Override
      public boolean onFailure(RetrofitError error) {
        stopLoading();
        onSpinError(error);
        return true;
      }
    });
  }

  @Override
  public void onSpinCancelled() {
    EventBusManager.defaultBus.post(new FinishActivityEvent());
  }

  @Override
  public void onRewardDismissed() {
    EventBusManager.defaultBus.post(new FinishActivityEvent());
  }

  private void showSpinError() {
    // Re-enables dragging so the user can retry the swipe. The error dialogs below leave it
    // unchanged.
    spinEnabled = true;
    Resources res = getResources();
    TransparentErrorFragmentDialog dialog = TransparentErrorFragmentDialog.newInstance(res
        .getString(R.string.sp_reach_center), res
        .getString(R.string.sp_try_again), res
        .getString(R.string.sp_try_now), true);
    showDialog(dialog);
    // Each error path animates the wheel back to 0 degrees over the platform's medium animation
    // time.
    mWheelImage.animate()
        .rotation(0)
        .setDuration(res.getInteger(android.R.integer.config_mediumAnimTime));
  }

  private void showGenericError() {
    Resources res = getResources();
    TransparentErrorFragmentDialog dialog = TransparentErrorFragmentDialog.newInstance(res
        .getString(R.string.sp_can_not_connect), res
        .getString(R.string.sp_try_later), res
        .getString(R.string.sp_ok), false);
    showDialog(dialog);
    mWheelImage.animate()
        .rotation(0)
        .setDuration(res.getInteger(android.R.integer.config_mediumAnimTime));
  }

  final void showCoinsError() {
    Resources res = getResources();
    TransparentErrorFragmentDialog dialog = TransparentErrorFragmentDialog.newInstance(res
        .getString(R.string.sp_no_mcoins), res
        .getString(R.string.sp_receive_mcoins), res
        .getString(R.string.sp_ok), false);
    showDialog(dialog);
    mWheelImage.animate()
        .rotation(0)
        .setDuration(res.getInteger(android.R.integer.config_mediumAnimTime));
  }

  @Override
  public void onErrorDismissed() {
    EventBusManager.defaultBus.post(new FinishActivityEvent());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.spin, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_spin, null);
    ButterKnife.inject(this, view);
    setupViews();
    return view;
  }

  private void setupViews() {}

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the injected view references once the view is destroyed.
    ButterKnife.reset(this);
  }

}
