/*
 * Connects the fragment's view fields to the views of its inflated layout and attaches its touch
 * and click handlers in inject, then clears those fields in reset. The fragment's lifecycle calls
 * both through ButterKnife: inject after inflation and reset when the view is destroyed.
 */
package com.zensaren.stica.fragment.exchange;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExchangeFragment$$ViewInjector<T extends ExchangeFragment> implements ButterKnife.Injector<T> {
	/**
	 * Each view is looked up in source by its layout ID and stored on the target. Where the target
	 * declares a handler, the listener is attached in the same pass, so fields and handlers are
	 * ready together once inject returns.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails instead of returning null when the ID is absent from source; the
		// quoted text names the field in that failure message.
		view = finder.findRequiredView(source, 2131427541, "field 'mLayout'");
		target.mLayout = finder.castView(view, 2131427541, "field 'mLayout'");
		view = finder.findRequiredView(source, 2131427551, "field 'mButtonsLayout'");
		target.mButtonsLayout = finder.castView(view, 2131427551, "field 'mButtonsLayout'");
		// The field is declared as a plain View, so the lookup result is stored without going
		// through castView.
		view = finder.findRequiredView(source, 2131427556, "field 'mBlackOverlayView' and method 'onBlackOverlayTouched'");
		target.mBlackOverlayView = view;
		// The listener returns whatever the target handler returns, so the handler alone decides
		// whether the overlay consumes the touch.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View p0, MotionEvent p1) {
				return target.onBlackOverlayTouched();
			}
		});
		view = finder.findRequiredView(source, 2131427557, "field 'mNewMessageEdit'");
		target.mNewMessageEdit = finder.castView(view, 2131427557, "field 'mNewMessageEdit'");
		view = finder.findRequiredView(source, 2131427545, "field 'mLeftTitleText'");
		target.mLeftTitleText = finder.castView(view, 2131427545, "field 'mLeftTitleText'");
		view = finder.findRequiredView(source, 2131427549, "field 'mRightTitleText'");
		target.mRightTitleText = finder.castView(view, 2131427549, "field 'mRightTitleText'");
		view = finder.findRequiredView(source, 2131427546, "field 'mLeftUserText'");
		target.mLeftUserText = finder.castView(view, 2131427546, "field 'mLeftUserText'");
		view = finder.findRequiredView(source, 2131427550, "field 'mRightUserText'");
		target.mRightUserText = finder.castView(view, 2131427550, "field 'mRightUserText'");
		view = finder.findRequiredView(source, 2131427554, "field 'mSourceMessageText'");
		target.mSourceMessageText = finder.castView(view, 2131427554, "field 'mSourceMessageText'");
		view = finder.findRequiredView(source, 2131427555, "field 'mTargetMessageText'");
		target.mTargetMessageText = finder.castView(view, 2131427555, "field 'mTargetMessageText'");
		view = finder.findRequiredView(source, 2131427552, "field 'mButtonAccept' and method 'onAcceptButtonClicked'");
		target.mButtonAccept = finder.castView(view, 2131427552, "field 'mButtonAccept'");
		// DebouncingOnClickListener ignores further clicks until the current one has been handled
		// on the main thread, so a fast double tap does not start two submissions.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onAcceptButtonClicked();
			}
		});
		view = finder.findRequiredView(source, 2131427553, "field 'mButtonReject' and method 'onRejectButtonClicked'");
		target.mButtonReject = finder.castView(view, 2131427553, "field 'mButtonReject'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onRejectButtonClicked();
			}
		});
		view = finder.findRequiredView(source, 2131427515, "field 'mConfirmButton' and method 'onConfirmButtonClicked'");
		target.mConfirmButton = finder.castView(view, 2131427515, "field 'mConfirmButton'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onConfirmButtonClicked();
			}
		});
		view = finder.findRequiredView(source, 2131427544, "field 'mLeftPhotoImage'");
		target.mLeftPhotoImage = finder.castView(view, 2131427544, "field 'mLeftPhotoImage'");
		view = finder.findRequiredView(source, 2131427548, "field 'mRightPhotoImage'");
		target.mRightPhotoImage = finder.castView(view, 2131427548, "field 'mRightPhotoImage'");
		view = finder.findRequiredView(source, 2131427448, "field 'mLoader'");
		target.mLoader = finder.castView(view, 2131427448, "field 'mLoader'");
	}

	/**
	 * Nulls each of the sixteen fields that inject assigns, so the fragment stops referencing
	 * views whose hierarchy has been destroyed. The listeners stay on those views, but the views
	 * themselves are dropped.
	 */
	@Override public void reset(T target) {
		target.mLayout = null;
		target.mButtonsLayout = null;
		target.mBlackOverlayView = null;
		target.mNewMessageEdit = null;
		target.mLeftTitleText = null;
		target.mRightTitleText = null;
		target.mLeftUserText = null;
		target.mRightUserText = null;
		target.mSourceMessageText = null;
		target.mTargetMessageText = null;
		target.mButtonAccept = null;
		target.mButtonReject = null;
		target.mConfirmButton = null;
		target.mLeftPhotoImage = null;
		target.mRightPhotoImage = null;
		target.mLoader = null;
	}
}
