/*
 * Declares the app's HTTP calls to the stica backend as a Retrofit 1 interface, so that a
 * RestAdapter can generate the implementation. Every method is a void POST whose last parameter is
 * a RetrofitableCallback, and Retrofit 1 runs such a method asynchronously and passes the parsed
 * result or error to that callback. Request data goes out in one of three ways: a JSON @Body built
 * from a request.model class, @Field form fields, or @Query page numbers added to the URL. Some
 * calls take only the callback and send no request data of their own.
 */
package com.zensaren.stica.api.request;

import com.zensaren.stica.api.model.Album;
import com.zensaren.stica.api.model.DailyBonus;
import com.zensaren.stica.api.model.FacebookUser;
import com.zensaren.stica.api.model.MerchantCategory;
import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.api.model.State;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.model.User;
import com.zensaren.stica.api.model.UserProfile;
import com.zensaren.stica.api.request.model.AlbumLeaderboard;
import com.zensaren.stica.api.request.model.CheckVersion;
import com.zensaren.stica.api.request.model.ClaimItem;
import com.zensaren.stica.api.request.model.DeleteItem;
import com.zensaren.stica.api.request.model.ExchangeDetail;
import com.zensaren.stica.api.request.model.ExchangeSendRequest;
import com.zensaren.stica.api.request.model.ExchangeShowRequest;
import com.zensaren.stica.api.request.model.ExchangeUpdateRequest;
import com.zensaren.stica.api.request.model.ExchangeUserStatus;
import com.zensaren.stica.api.request.model.FriendDetails;
import com.zensaren.stica.api.request.model.FriendSticas;
import com.zensaren.stica.api.request.model.FriendsFuse;
import com.zensaren.stica.api.request.model.HomeStica;
import com.zensaren.stica.api.request.model.HomeSystemNotification;
import com.zensaren.stica.api.request.model.Hunt;
import com.zensaren.stica.api.request.model.JoinCampaignRequest;
import com.zensaren.stica.api.request.model.LeaderboardUserSticas;
import com.zensaren.stica.api.request.model.Location;
import com.zensaren.stica.api.request.model.LocationStatesRequest;
import com.zensaren.stica.api.request.model.LocationsByStateRequest;
import com.zensaren.stica.api.request.model.LoginFbFuse;
import com.zensaren.stica.api.request.model.MerchantDetailsRequest;
import com.zensaren.stica.api.request.model.ObtainStica;
import com.zensaren.stica.api.request.model.PromoDetails;
import com.zensaren.stica.api.request.model.Redeem;
import com.zensaren.stica.api.request.model.ScannedQr;
import com.zensaren.stica.api.request.model.SetDeviceIdRequest;
import com.zensaren.stica.api.request.model.SticaAlbum;
import com.zensaren.stica.api.request.model.SticaAlbumDetails;
import com.zensaren.stica.api.request.model.SticaDetails;
import com.zensaren.stica.api.request.model.SticaNotNewRequest;
import com.zensaren.stica.api.request.model.SystemNotification;
import com.zensaren.stica.api.request.model.UserPictureUpdate;
import com.zensaren.stica.api.request.model.UserProfileUpdate;
import com.zensaren.stica.api.request.model.WalletReport;
import com.zensaren.stica.api.request.model.WalletStatus;
import com.zensaren.stica.api.response.AccessResponse;
import com.zensaren.stica.api.response.AlbumLeaderboardResponse;
import com.zensaren.stica.api.response.AwardedSticaResponse;
import com.zensaren.stica.api.response.ExchangeDetailResponse;
import com.zensaren.stica.api.response.ExchangeRequestForTargetUserResponse;
import com.zensaren.stica.api.response.ExchangeSendResponse;
import com.zensaren.stica.api.response.ExchangeShowResponse;
import com.zensaren.stica.api.response.FriendDetailsResponse;
import com.zensaren.stica.api.response.FriendsResponse;
import com.zensaren.stica.api.response.HomeSticasResponse;
import com.zensaren.stica.api.response.HuntResponse;
import com.zensaren.stica.api.response.LeaderboardUserSticasResponse;
import com.zensaren.stica.api.response.LuckySpinResponse;
import com.zensaren.stica.api.response.MerchantDetailsResponse;
import com.zensaren.stica.api.response.MyQrCodeResponse;
import com.zensaren.stica.api.response.NotificationResponse;
import com.zensaren.stica.api.response.NotificationsCountResponse;
import com.zensaren.stica.api.response.PreLuckySpinResponse;
import com.zensaren.stica.api.response.PromptRedeemResponse;
import com.zensaren.stica.api.response.SetDeviceIdResponse;
import com.zensaren.stica.api.response.SticaAlbumDetailsResponse;
import com.zensaren.stica.api.response.SticaAlbumsResponse;
import com.zensaren.stica.api.response.WalletListResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ZensaRenSticaRequest {

	@POST("/stica/access")
	void getAccess(RetrofitableCallback<AccessResponse> callback);

	/**
	 * Sends HomeStica as a JSON body with the int flags owned_only and awarded, and reads the
	 * reply as HomeSticasResponse.
	 */
	@POST("/stica/home")
	void getHomeSticas(@Body HomeStica homeStica, RetrofitableCallback<HomeSticasResponse> callback);

    @FormUrlEncoded
    @POST("/stica/home")
    void getHomeSticasAwardedOnly(@Field("owned_only") int ownedOnly, @Field("awarded") int awarded, RetrofitableCallback<List<Stica>> callback);

	@POST("/stica/awarded")
	void getLatestAwardedStica(RetrofitableCallback<AwardedSticaResponse> callback);

	@POST("/stica/pre_lucky_spin")
	void getPreLuckySpin(RetrofitableCallback<PreLuckySpinResponse> callback);

	@POST("/stica/lucky_spin")
	void performLuckySpin(RetrofitableCallback<LuckySpinResponse> callback);

	/**
	 * The callback is raw, so no response type is declared. The same is true of
	 * updateHomeSystemNotification, markStica, updateExchangeRequest,
	 * updateUserStatusForExchangeRequest, redeem and joinCampaign.
	 */
	@POST("/stica/system_notif_update")
	void updateSystemNotification(@Body SystemNotification systemNotification, RetrofitableCallback callback);

	/**
	 * HomeSystemNotification defines READ_STATUS (0) and DELETE_STATUS (1) as the values meant for
	 * its status field, which is sent together with snid.
	 */
	@POST("/stica/home_system_notif_update")
	void updateHomeSystemNotification(@Body HomeSystemNotification homeSystemNotification, RetrofitableCallback callback);

	@POST("/stica/friends")
	void getFriends(RetrofitableCallback<FriendsResponse> callback);

	@POST("/stica/notifications_count")
	void getNotificationsCount(RetrofitableCallback<NotificationsCountResponse> callback);

	@POST("/stica/friend_details")
	void getFriendDetails(@Body FriendDetails friendDetails, RetrofitableCallback<FriendDetailsResponse> callback);

	@POST("/stica/qr")
	void getMyQrCode(RetrofitableCallback<MyQrCodeResponse> callback);

	@POST("/stica/details")
	void getSticaDetails(@Body SticaDetails sticaDetails, RetrofitableCallback<Stica> callback);

	@POST("/stica/notifications")
	void getNotifications(RetrofitableCallback<NotificationResponse> callback);

	@POST("/stica/profile")
	void getProfile(RetrofitableCallback<UserProfile> callback);

	@POST("/user/update")
	void updateProfile(@Body UserProfileUpdate userProfileUpdate, RetrofitableCallback<UserProfile> callback);

	/**
	 * The reply to the picture upload is parsed as a list of strings, not as an updated
	 * UserProfile as with updateProfile.
	 */
	@POST("/user/upload_profile_pic")
	void uploadProfilePicture(@Body UserPictureUpdate userPictureUpdate, RetrofitableCallback<ArrayList<String>> callback);

	@POST("/stica/marked")
	void markStica(@Body SticaNotNewRequest request, RetrofitableCallback callback);

	@POST("/stica/friend_sticas")
	void getFriendSticas(@Body FriendSticas friendSticas, RetrofitableCallback<ArrayList<Stica>> callback);

	/**
	 * scan_qr and obtain_click (next) both send a body holding a single code string and both
	 * return the resulting Stica list, so their callers can handle the results the same way.
	 */
	@POST("/stica/scan_qr")
	void getQrCodeResult(@Body ScannedQr scannedQr, RetrofitableCallback<ArrayList<Stica>> callback);

	@POST("/stica/obtain_click")
	void obtainSticaWithClick(@Body ObtainStica obtainStica, RetrofitableCallback<ArrayList<Stica>> callback);

	@POST("/stica/daily_bonus")
	void getDailyBonus(RetrofitableCallback<List<DailyBonus>> callback);

	/**
	 * The route is under /notif rather than /stica. SetDeviceIdRequest fixes type and app itself,
	 * so callers only provide the device token.
	 */
	@POST("/notif/create")
	void setDeviceId(@Body SetDeviceIdRequest setDeviceIdRequest, RetrofitableCallback<SetDeviceIdResponse> callback);

	/**
	 * The exchange calls are keyed by nid and target_nid, which ExchangeShowRequest,
	 * ExchangeDetail and ExchangeSendRequest all carry. Show and send also name the target user by
	 * target_uid.
	 */
	@POST("/stica/exchange_show_request")
	void showExchangeRequest(@Body ExchangeShowRequest showRequest, RetrofitableCallback<ExchangeShowResponse> callback);

	@POST("/stica/exchange_detail")
	void getSelectedSticaForExchange(@Body ExchangeDetail exchangeDetail, RetrofitableCallback<ExchangeDetailResponse> callback);

	/**
	 * ExchangeUpdateRequest turns its Status enum into "1" or "2" before sending, so only those
	 * two status values can go out through this call.
	 */
	@POST("/stica/exchange_update_request")
	void updateExchangeRequest(@Body ExchangeUpdateRequest exchangeUpdateRequest, RetrofitableCallback callback);

	@POST("/stica/exchange_send_request")
	void sendExchangeRequest(@Body ExchangeSendRequest sendRequest, RetrofitableCallback<ExchangeSendResponse> callback);

	@POST("/stica_album/list")
	void getSticaAlbums(@Body SticaAlbum sticaAlbum, RetrofitableCallback<SticaAlbumsResponse> callback);

	@POST("/stica_album/retrieve")
	void getSticaAlbumDetails(@Body SticaAlbumDetails sticaAlbumDetails, RetrofitableCallback<SticaAlbumDetailsResponse> callback);

	@POST("/stica/friends_fuse")
	void getFriendsFuse(@Body FriendsFuse friendsFuse, RetrofitableCallback<List<User>> callback);

	/**
	 * The status here is a caller-supplied string with no enum behind it, unlike
	 * updateExchangeRequest, even though both are keyed by erid.
	 */
	@POST("/stica/exchange_update_user_status")
	void updateUserStatusForExchangeRequest(@Body ExchangeUserStatus exchangeUserStatus, RetrofitableCallback callback);

	/**
	 * Form-encoded, with one erid field. This is the same identifier that the
	 * ExchangeUpdateRequest and ExchangeUserStatus bodies send as JSON.
	 */
	@FormUrlEncoded
	@POST("/stica/exchange_review_request")
	void showExchangeRequestForTargetUser(@Field("erid") String erid, RetrofitableCallback<ExchangeRequestForTargetUserResponse> callback);

	/**
	 * LoginFbFuse sends token, email and app, and the reply is parsed as a FacebookUser.
	 * getFriendsFuse above sends a token alone and gets back a User list.
	 */
	@POST("/stica/login_fb_fuse")
	void loginFbFuse(@Body LoginFbFuse loginFbFuse, RetrofitableCallback<FacebookUser> callback);

	/**
	 * Form-encoded, with a single nid field, and the reply is parsed as a Stica list. Unlike the
	 * JSON exchange calls, it sends no target_nid.
	 */
	@FormUrlEncoded
	@POST("/stica/exchange_home")
	void getAvailableSticasForExchange(@Field("nid") String nid, RetrofitableCallback<List<Stica>> callback);

	/**
	 * CheckVersion always reports device "android". The caller supplies only info, and the reply
	 * is read as a list of strings.
	 */
	@POST("/stica/version")
	void checkVersion(@Body CheckVersion checkVersion, RetrofitableCallback<List<String>> callback);

	/**
	 * Hunt sends a position and radius plus filters. Its boxed lat, lon and radius fields let a
	 * caller leave any of them null.
	 */
	@POST("/stica_promo/hunt")
	void getHunt(@Body Hunt hunt, RetrofitableCallback<HuntResponse> callback);

	@POST("/fragments/business_categories")
	void getMerchantCategories(RetrofitableCallback<ArrayList<MerchantCategory>> callback);

	@POST("/stica_album/list_special")
	void getSticaAllSpecialAlbums(RetrofitableCallback<ArrayList<Album>> callback);

	@POST("/stica_merchant/details")
	void getMerchantDetails(@Body MerchantDetailsRequest merchantDetailsRequest, RetrofitableCallback<MerchantDetailsResponse> callback);

	/**
	 * This call and getMerchantLocationsByState both key on merchant_uid. The latter narrows
	 * further by group_name, which LocationsByStateRequest fills from its stateName argument.
	 */
	@POST("/stica_merchant/locations_by_group")
	void getMerchantLocationStates(@Body LocationStatesRequest locationsRequest, RetrofitableCallback<List<State>> callback);

	/**
	 * Each reply element is deserialized into Location, with location_id and opening_hours mapped
	 * through SerializedName and the other keys matched by field name.
	 */
	@POST("/stica_merchant/locations")
	void getMerchantLocationsByState(@Body LocationsByStateRequest locationRequest, RetrofitableCallback<List<Location>> callback);

	/**
	 * redeem and getPromptRedeem share the Redeem body, so both send only promo_item_id. Only the
	 * prompt call declares a typed response.
	 */
	@POST("/stica_promo/redeem")
	void redeem(@Body Redeem promo, RetrofitableCallback callback);

    @POST("/stica_promo/prompt_redeem")
    void getPromptRedeem(@Body Redeem promo, RetrofitableCallback<PromptRedeemResponse> callback);

    @POST("/stica_promo/retrieve")
    void getPromoDetails(@Body PromoDetails promoDetails, RetrofitableCallback<Promo> callback);

    /**
     * JoinCampaignRequest sends album_tid, the same key used by the leaderboard and friend-sticas
     * bodies.
     */
    @POST("/stica_album/join")
    void joinCampaign(@Body JoinCampaignRequest joinCampaignRequest, RetrofitableCallback callback);

    /**
     * Claiming sends a passcode along with wallet_item_id, while deleteItem (next) sends only the
     * id. Both read their reply as a list of strings.
     */
    @POST("/stica_wallet/claim")
    void claimItem(@Body ClaimItem claimItem, RetrofitableCallback<List<String>> callback);

    @POST("/stica_wallet/delete")
    void deleteItem(@Body DeleteItem deleteItem, RetrofitableCallback<List<String>> callback);

    /**
     * The WalletStatus body goes out as JSON while page goes in the URL, so paging never changes
     * the body. For example, page 2 posts to /stica_wallet/list?page=2.
     */
    @POST("/stica_wallet/list")
    void getWalletItems(@Body WalletStatus status, @Query(value = "page") int pagination, RetrofitableCallback<WalletListResponse> callback);

    @POST("/stica_album/leaderboard")
    void getAlbumLeaderboard(@Query(value = "page") int pagination, @Query(value = "page_size") int paginationSize, @Body AlbumLeaderboard leaderboard, RetrofitableCallback<AlbumLeaderboardResponse> callback);

    /**
     * Pairs one user's uid with album_tid to fetch that user's sticas for the given album.
     */
    @POST("/stica_album/leaderboard_details")
    void getLeaderboardUserSticas(@Body LeaderboardUserSticas leaderboardUserSticas, RetrofitableCallback<LeaderboardUserSticasResponse>  callback);

    /**
     * The WalletReport body is posted, and the reply is parsed as a list of strings, the same as
     * claim and delete.
     */
    @POST("/stica_wallet/report")
    void sendReport(@Body WalletReport report, RetrofitableCallback<List<String>> callback);
}
