package com.zensaren.stica.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.UserProfile;
import com.zensaren.stica.api.response.NotificationsCountResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.event.CloseDrawerEvent;
import com.zensaren.stica.event.DrawerClosedEvent;
import com.zensaren.stica.event.MenuElementEvent;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.event.SetMenuBadgeVisibilityEvent;
import com.zensaren.stica.event.UpdateDrawerBadgesEvent;
import com.zensaren.stica.event.UserProfileChangedEvent;
import com.zensaren.stica.model.MenuElement;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.NotificationUtils;
import com.zensaren.stica.utils.RoundedTransform;
import com.zensaren.stica.utils.TypefaceManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;

/**
 * Builds the side menu from two parallel resource arrays and shows the stored user's photo and
 * name, the app version, and inbox and wallet badge counts loaded from the API. A click on an
 * unselected row stores a pending MenuElementEvent and posts CloseDrawerEvent; when
 * DrawerClosedEvent arrives the pending event is posted, and this fragment also receives it to
 * move the row highlight. The badge TextViews are captured from list rows inside
 * MenuAdapter.getView, so count replies can be applied only after those rows have been drawn. Bus
 * registration starts in onCreateView after the views are bound and ends in onDestroyView.
 */
public class NavigationDrawerFragment extends RetrofitableFragment {

    // string resources of the menu item names
    public static final int[] menuNameResources = new int[]{
            2131165230,
            2131165356,
            2131165408,
            2131165537,
            2131165465,
            2131165532,
            2131165412
    };

    // drawable resources of the menu item icons, in the same order as the names
    public static final int[] menuIconResources = new int[]{
            2130837824,
            2130837821,
            2130837822,
            2130837826,
            2130837823,
            2130837825,
            2130837820
    };

    @InjectView(R.id.side_menu_list)
    ListView mList;

    @InjectView(R.id.user_photo_image)
    ImageView mUserPhotoImage;

    @InjectView(R.id.name_text)
    TextView mNameText;

    @InjectView(R.id.version_text)
    TextView mVersionText;

    /**
     * Rebuilt on each populateViews call from the two resource arrays, then copied into a new
     * MenuAdapter by setupMenu.
     */
    private ArrayList<MenuElement> menuElements;
    /**
     * Name resource of the highlighted row; it starts at 0, which matches none of the array's ids,
     * so no row is highlighted until a MenuElementEvent outside the skipped ids arrives.
     */
    int selectedNameResource;
    /**
     * Held from the click until the drawer reports it has closed; null means a close has nothing
     * to post.
     */
    MenuElementEvent pendingMenuEvent;
    MenuAdapter menuAdapter;
    /** The Picasso that loads the photo shown last. */
    private Picasso photoLoader;

    /**
     * Point at whichever row holder last rendered that menu entry; both stay null until getView
     * has drawn the two rows whose name resources are 2131165408 and 2131165537.
     */
    TextView notificationsBadge;
    TextView walletBadge;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container passes no layout params to the root.
        View root = inflater.inflate(2130903114, null);
        // Binding must come first: populateViews and loadNotificationsCount both dereference the
        // injected mList, mNameText and mVersionText.
        ButterKnife.inject(this, root);
        populateViews();
        loadNotificationsCount();
        // Registration follows view setup, so handlers that touch menuAdapter or mList find them
        // already set.
        EventBusManager.defaultBus.register(this, 1);
        EventBusManager.backgroundBus.register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are nulled here and the bus subscriptions dropped, pairing with the registration
        // in onCreateView so a recreated view registers again only once.
        ButterKnife.reset(this);
        EventBusManager.defaultBus.unregister(this);
        EventBusManager.backgroundBus.unregister(this);
    }

    private void populateViews() {
        mNameText.setTypeface(TypefaceManager.tertiaryTypeface);
        menuElements = new ArrayList<>();

        // The loop length comes from the name array and indexes the icon array at the same
        // position, so both arrays must stay the same length; each has seven entries now.
        for (int i = 0; i < menuNameResources.length; i++) {
            MenuElement menuElement = new MenuElement(menuNameResources[i], menuIconResources[i]);
            menuElements.add(menuElement);
        }
        setupMenu();

        loadUserProfile();

        PackageManager packageManager = getActivity().getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            // PackageManager supplies versionName for this app's own package, for example "version
            // 2.1" when versionName is "2.1".
            mVersionText.setText("version " + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version line is hidden instead of showing a partial
            // text.
            mVersionText.setVisibility(View.GONE);
        }
    }

    private void setupMenu() {
        // A new adapter is made on every view creation because the previous one belonged to the
        // destroyed ListView.
        menuAdapter = new MenuAdapter(getActivity());
        menuAdapter.addAll(menuElements);
        mList.setAdapter(menuAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object adapterItem = menuAdapter.getItem(position);

                // getItem returns a MenuElement for an ArrayAdapter of that type, so this check
                // passes for every row this adapter supplies.
                if (adapterItem instanceof MenuElement) {
                    MenuElement menuElement = (MenuElement) adapterItem;

                    // check that currently selected value isn't chosen
                    if (menuElement.nameResource != selectedNameResource) {
                        // Clicking the already-selected row sets no event but still closes the
                        // drawer, so nothing switches when it finishes closing.
                        pendingMenuEvent = new MenuElementEvent(menuElement);
                    }

                    // close menu to initiate switching fragments there
                    EventBusManager.defaultBus.post(new CloseDrawerEvent());
                }
            }
        });
    }

    //--------------------------------------------------------------------------------
    // Fill views with data
    //--------------------------------------------------------------------------------

    private void loadUserProfile() {
        // Only present values are applied: a null photo or empty name leaves that view as the
        // layout or an earlier call left it, e.g. a profile whose name became empty still shows
        // the old name.
        UserProfile userProfile = UserStore.getInstance().getProfile();
        if (userProfile != null) {

            // The photo is treated as present only when it is a non-empty string.
            if (userProfile.photo != null && userProfile.photo.length() > 0) {
                mUserPhotoImage.setVisibility(View.VISIBLE);
                // A photo still loading from before would land over this one.
                if (photoLoader != null) {
                    // Cancelling by target view stops an earlier load for mUserPhotoImage before
                    // the new request is queued for it.
                    photoLoader.cancelRequest(mUserPhotoImage);
                }
                // The shared Picasso, past its memory cache, so that a new photo at the same address shows.
                photoLoader = Picasso.with(getActivity());
                // NO_CACHE skips reading the memory cache and NO_STORE skips writing to it;
                // RoundedTransform runs on the decoded bitmap before it is set into the view.
                photoLoader.load(userProfile.photo).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new RoundedTransform()).into(mUserPhotoImage);
            }

            if (!TextUtils.isEmpty(userProfile.name)) {
                mNameText.setText(userProfile.name);
                mNameText.setVisibility(View.VISIBLE);
            }

        }
    }

    //--------------------------------------------------------------------------------
    // API
    //--------------------------------------------------------------------------------

    private void loadNotificationsCount() {
        // Called on view creation, on UpdateDrawerBadgesEvent and on ReloadMainActivityEvent; each
        // call issues a fresh request, and its callback is bound to this fragment.
        ZensaRenStica.getApiService().getNotificationsCount
                (new RetrofitableCallback<NotificationsCountResponse>(this) {

                    @Override
                    public void onSuccess(final NotificationsCountResponse rawData, final Response response) {
                        // The result is applied only if both badge views already exist; otherwise
                        // it is dropped. The badges come from the list's rows, so a reply that
                        // comes before the list is laid out waits for it, and is dropped if the
                        // fragment has left its activity by then (a logout).
                        mList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    handleNotificationsCount(rawData, response);
                                }
                            }
                        });
                    }

                    // With inboxNewNotifications 3 and walletItems 0 the inbox badge shows "3",
                    // the wallet badge is hidden, 3 is passed to NotificationUtils.sendBadgeCount,
                    // and a SetMenuBadgeVisibilityEvent with true is posted.
                    public void handleNotificationsCount(NotificationsCountResponse result, Response response) {
                        if (notificationsBadge != null && walletBadge != null) {
                            // Concatenating with an empty string turns the int count into the
                            // badge text.
                            notificationsBadge.setText("" + result.inboxNewNotifications);
                            notificationsBadge.setVisibility(result.inboxNewNotifications > 0 ? View.VISIBLE : View.GONE);
                            NotificationUtils.sendBadgeCount(getActivity(), result.inboxNewNotifications);
                            walletBadge.setText("" + result.walletItems);
                            walletBadge.setVisibility(result.walletItems > 0 ? View.VISIBLE : View.GONE);

                            // update the menu badge visibility
                            EventBusManager.defaultBus.postSticky(new SetMenuBadgeVisibilityEvent(result.inboxNewNotifications > 0));
                        }
                    }

                    @Override
                    public boolean onFailure(RetrofitError retrofitError) {
                        // On failure both badges are hidden if they exist; the same null check as
                        // on success applies, since the rows may not have been drawn yet.
                        if (notificationsBadge != null && walletBadge != null) {
                            notificationsBadge.setVisibility(View.GONE);
                            walletBadge.setVisibility(View.GONE);
                        }
                        return true;
                    }

                });
    }


    //--------------------------------------------------------------------------------
    // Events
    //--------------------------------------------------------------------------------

    public void onEventMainThread(DrawerClosedEvent event) {
        // if left menu drawer closed as a result of item selection, need to post menu action event to initiate switch screen
        if (pendingMenuEvent != null) {
            // Clearing after posting means a later close with no new selection posts nothing.
            EventBusManager.defaultBus.post(pendingMenuEvent);
            pendingMenuEvent = null;
        }
    }

    /**
     * Ids listed in the cases leave the highlight where it was; any other id becomes selected. For
     * example, an event for 2131165356 highlights that row, while one for 2131165532 keeps the
     * previous row highlighted.
     */
    public void onEventMainThread(MenuElementEvent event) {
        switch (event.element.nameResource) {
            case 2131165412:
            case 2131165423:
            case 2131165480:
            case 2131165487:
            case 2131165532:
                break;

            default:
                selectedNameResource = event.element.nameResource;
                // Notifying the adapter makes the list call getView again, which recomputes each
                // row's selected state from selectedNameResource.
                menuAdapter.notifyDataSetChanged();
                mList.invalidate();
                break;
        }
    }

    public void onEventMainThread(UpdateDrawerBadgesEvent event) {
        // A badge-update request reloads the counts from the API instead of taking them from the
        // event, which carries none.
        loadNotificationsCount();
    }

    public void onEventMainThread(UserProfileChangedEvent event) {
        // The profile is reread from UserStore, so the event only has to signal that something
        // changed.
        loadUserProfile();
    }

    public void onEventMainThread(ReloadMainActivityEvent event) {
        // Reloading the main activity also refreshes the badge counts.
        loadNotificationsCount();
    }

    //--------------------------------------------------------------------------------
    // List Adapter
    //--------------------------------------------------------------------------------

    public class MenuAdapter extends ArrayAdapter<MenuElement> {
        /**
         * Taken from the adapter's context once and reused for every row that has to be created.
         */
        private LayoutInflater inflater;

        public MenuAdapter(Context context) {
            // The layout and text id passed here are the same ones getView inflates and binds,
            // since getView is overridden.
            super(context, 2130903143, R.id.text);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means no row can be reused, so one is inflated, bound and tagged
            // with its holder; a recycled row brings its holder back through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(2130903143, parent, false);
                holder = new ViewHolder(convertView);
                holder.mText.setTypeface(TypefaceManager.tertiaryTypeface);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MenuElement menuElement = getItem(position);
            // The background's selected state is reset on every bind, so a recycled row never
            // keeps the highlight of the entry it showed before.
            holder.mBackground.setSelected(selectedNameResource == menuElement.nameResource);
            holder.mText.setText(menuElement.nameResource);
            holder.mImage.setImageResource(menuElement.iconResource);

            // The two badge references are refreshed each time their rows are bound, so they
            // follow the holder currently showing those entries.
            switch (menuElement.nameResource) {
                case 2131165408:
                    notificationsBadge = holder.mBadge;
                    break;

                case 2131165537:
                    walletBadge = holder.mBadge;
                    break;
            }

            return convertView;
        }

        /**
         * Holds one row's views so that binding a recycled row avoids repeating the id lookups.
         */
        class ViewHolder {
            @InjectView(R.id.background)
            View mBackground;

            @InjectView(R.id.layout)
            FrameLayout mLayout;

            @InjectView(R.id.image)
            ImageView mImage;

            @InjectView(R.id.text)
            TextView mText;

            @InjectView(R.id.badge)
            TextView mBadge;

            /**
             * The holder is filled from the row view passed in, which must contain all five ids.
             */
            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

}
