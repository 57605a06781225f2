/*
 * Bottom-anchored choice sheet built from a Serializable list of PopupElements, where each row
 * records itself as the selection and dismisses the dialog when tapped. Results go out over
 * EventBusManager.defaultBus rather than through a listener. A dismiss posts a
 * ListDialogElementEvent for the selection and then a ListDialogDismissEvent, while a cancel posts
 * only the dismiss event. The dismissEventPending flag, raised in onAttach and lowered after
 * posting or in onDetach, limits the dismiss event to one per attachment and suppresses events
 * after detach.
 */
package com.zensaren.stica.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.dialog.model.PopupElement;
import com.zensaren.stica.event.ListDialogDismissEvent;
import com.zensaren.stica.event.ListDialogElementEvent;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.TypefaceManager;

import java.util.ArrayList;

public class ListFragmentDialog extends BaseFragmentDialog {

    private static final String KEY_POPUP_ELEMENTS = "com.zensaren.stica.dialog.ListFragmentDialog.KEY_POPUP_ELEMENTS";

    private static final String DIALOG_TAG = "com.zensaren.stica.dialog.ListFragmentDialog.DIALOG_TAG";

    @InjectView(R.id.layout_list)
    LinearLayout mListLayout;

    /**
     * Set by a row click just before dismiss and read in onDismiss; it stays null after a cancel
     * or an outside tap, so no element event is posted then.
     */
    PopupElement selectedElement;

    /**
     * True while attached and before any dismiss event has been posted; both onCancel and
     * onDismiss try to post, and this flag keeps it to one.
     */
    private boolean dismissEventPending;

    public static ListFragmentDialog newInstance(ArrayList<PopupElement> elements) {
        ListFragmentDialog instance = new ListFragmentDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_POPUP_ELEMENTS, elements);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dismissEventPending = true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        postDismissEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless window using the app's dialog theme; size and placement are set later in
        // configureWindow.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Sticadialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_list, container, false);

        ButterKnife.inject(this, view);

        populateList();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissEventPending = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Checked before postDismissEvent clears the flag, so the element event is posted first,
        // and only while the dialog is still attached.
        if (selectedElement != null && dismissEventPending) {
            EventBusManager.defaultBus.post(new ListDialogElementEvent(selectedElement));
        }
        postDismissEvent();
    }

    @Override
    public void onStart() {
        super.onStart();
        configureWindow();
    }

    private void configureWindow() {
        Dialog dialog = getDialog();
        // Touching outside cancels the dialog: onCancel posts the dismiss event, and the onDismiss
        // that follows posts nothing more.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private void populateList() {
        ArrayList<PopupElement> elements = (ArrayList<PopupElement>) getArguments().getSerializable(KEY_POPUP_ELEMENTS);
        for (int i = 0, size = elements.size(); i < size; i++) {
            final PopupElement element = elements.get(i);
            // Inflated with no parent because the row is added to mListLayout below.
            LinearLayout elementLayout = (LinearLayout) View.inflate(getActivity(), R.layout.list_dialog_element, null);

            elementLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the row's element; dismiss then leads to onDismiss, which posts it.
                    selectedElement = element;
                    dismiss();
                }
            });

            // The first row gets extra top padding and the last gets extra bottom padding; with a
            // single element only the first branch runs, so that row gets top padding but none at
            // the bottom.
            if (i == 0) {
                elementLayout.setPadding(0, getActivity().getResources().getDimensionPixelSize(R.dimen.screen_padding_large), 0, 0);
            } else if (i == elements.size() - 1) {
                elementLayout.setPadding(0, 0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.screen_padding_large));
            }

            ((ImageView) elementLayout.findViewById(R.id.image_popup)).setImageResource(element.iconResource);
            TextView iconTextView = ((TextView) elementLayout.findViewById(R.id.icon_popup));
            iconTextView.setText(element.labelResource);
            iconTextView.setTypeface(TypefaceManager.tertiaryTypeface);

            mListLayout.addView(elementLayout);
        }
    }

    private void postDismissEvent() {
        // Clearing the flag before posting turns later calls into no-ops, so a cancel followed by
        // its dismiss yields a single event.
        if (dismissEventPending) {
            dismissEventPending = false;
            EventBusManager.defaultBus.post(new ListDialogDismissEvent());
        }
    }

}
