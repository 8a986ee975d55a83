/*
 * Wraps a MusicManager so that each public call becomes a named remote method plus a parameter
 * map, sent through musicManager.queryMusic, with the returned ApiResponse mapped into model
 * objects by EntityParser and ListParser. The Sync methods block the calling thread and return
 * null whenever isResponseValid rejects the response, which happens when the response is null, its
 * state is nonzero, or its data is null or JSON null. Paged variants return a Pair holding a
 * QueryInfo and the parsed list, both taken from the same data object. Each deprecated callback
 * overload starts a new Thread, calls the matching Sync method, and reports state 0 with the
 * result or state 1 with null, so callbacks always arrive off the caller's thread. Construction
 * configures the manager and starts a background host lookup, login stores tokens through the
 * manager, and the library write methods throw AuthExpiredException when the response state equals
 * MusicManager.STATE_AUTH_EXPIRED.
 */
package com.selvanix.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.audio.TagUtil;
import com.selvanix.audio.parsers.TagParser;
import com.selvanix.core.auth.CredentialStore;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.auth.ApiClient;
import com.selvanix.core.util.AppConstants;
import com.selvanix.core.util.DeviceInfo;
import com.selvanix.core.util.HostConfig;
import com.selvanix.core.util.ListParser;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.music.api.request.listener.ApiCallback;
import com.selvanix.music.api.parser.EntityParser;
import com.selvanix.music.model.RadioCategory;
import com.selvanix.sdk.callback.ArtistCountInfoCallback;
import com.selvanix.sdk.callback.OnlineAlbumsCallback;
import com.selvanix.sdk.callback.OnlineArtistCallback;
import com.selvanix.sdk.callback.OnlineArtistsCallback;
import com.selvanix.sdk.callback.OnlineCollectsCallback;
import com.selvanix.sdk.callback.OnlineHotWordsCallback;
import com.selvanix.sdk.callback.OnlineSongCallback;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.callback.RadioCategoriesCallback;
import com.selvanix.sdk.callback.SearchAlbumsCallback;
import com.selvanix.sdk.callback.SearchArtistsCallback;
import com.selvanix.sdk.callback.SearchCollectsCallback;
import com.selvanix.sdk.callback.SearchSongsCallback;
import com.selvanix.sdk.callback.StringCallback;
import com.selvanix.sdk.entities.ArtistBook;
import com.selvanix.sdk.entities.ArtistRegion;
import com.selvanix.sdk.entities.Banner;
import com.selvanix.sdk.entities.CollectRecommendTagCategory;
import com.selvanix.sdk.entities.GuessAlbumAndCollectResult;
import com.selvanix.sdk.entities.HotWord;
import com.selvanix.sdk.entities.LanguageType;
import com.selvanix.sdk.entities.LoginResult;
import com.selvanix.sdk.entities.MobileInit;
import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.OnlineRadio;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.OnlineTag;
import com.selvanix.sdk.entities.QueryInfo;
import com.selvanix.sdk.entities.RadioCategoryNew;
import com.selvanix.sdk.entities.RankList;
import com.selvanix.sdk.entities.RankListItem;
import com.selvanix.sdk.entities.RankType;
import com.selvanix.sdk.entities.SceneSongs;
import com.selvanix.sdk.entities.SearchSummaryResult;
import com.selvanix.sdk.entities.SearchTip;
import com.selvanix.sdk.entities.TagType;
import com.selvanix.sdk.entities.TokenInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance owns exactly one MusicManager, and every request it makes goes through it.
 * Settings such as device id, host and the IP-check flag are therefore shared by all methods of
 * the instance, and by the background threads those methods start.
 */
public class XiamiSDK {

    /**
     * Log tag used by the error logs in getLrc, readFileTags and readAPIC.
     */
    private static final String TAG = "XiamiSDK";
    /**
     * Assigned once in either constructor and never reassigned in this class. The host-lookup
     * thread started by initHttpDNS may call setHost on it while other requests are already
     * running.
     */
    private MusicManager musicManager;
    /**
     * Kept so that ThirdPartyLogin can store tokens and logout can clear them with the same
     * context the instance was built with.
     */
    private Context context;

    /**
     * Value that the three-argument constructor passes to setShowInvalideSongs; the four-argument
     * constructor ignores it and uses the caller's flag instead.
     */
    private final boolean mDefaultShowInvalidSongs = true;

    /**
     * 初始化XiamiSDK
     *
     * @param context   上下文
     * @param apiKey    从开放平台申请然后获取
     * @param apiSecret 从开放平台申请然后获取
     */
    public XiamiSDK(Context context, String apiKey, String apiSecret) {
        // The manager has to exist before anything else, because every setter below and the
        // initHttpDNS thread read this field. The version name and number that follow are fixed
        // literals, so every instance reports the same values.
        musicManager = new MusicManager(context, apiKey, apiSecret);
        // The device id is derived from the context by DeviceInfo and set once, so all later
        // requests from this instance carry the same id.
        musicManager.setDeviceId(DeviceInfo.getDeviceID(context));
        musicManager.setAppVersionName("v0.0.12");
        musicManager.setAppVersion(12);
        musicManager.setShowInvalideSongs(mDefaultShowInvalidSongs);
        this.context = context;

        // Called last so that the background thread only sees a fully configured manager. The
        // constructor returns before the lookup completes, so requests made right after
        // construction may still use the host the manager started with.
        initHttpDNS(context);
    }

    /**
     * 初始化XiamiSDK
     *
     * @param context              context
     * @param apiKey               从开放平台申请然后获取
     * @param apiSecret            从开放平台申请然后获取
     * @param showInvalideProperty 将不满足播放条件但是可以被展示的歌曲返回，此属性使用与获取的歌曲列表，播放表帐等显示场景。
     */
    public XiamiSDK(Context context, String apiKey, String apiSecret, boolean showInvalideProperty) {
        // Same setup order as the three-argument constructor; only the show-invalid flag differs,
        // coming from showInvalideProperty instead of mDefaultShowInvalidSongs.
        musicManager = new MusicManager(context, apiKey, apiSecret);
        musicManager.setDeviceId(DeviceInfo.getDeviceID(context));
        musicManager.setAppVersionName("v0.0.12");
        musicManager.setAppVersion(12);
        musicManager.setShowInvalideSongs(showInvalideProperty);
        this.context = context;

        initHttpDNS(context);
    }

    /**
     * 是否开启sdk log
     *
     * @param enable
     */
    public void enableLog(boolean enable) {
        // Only forwards the flag; whether logging happens is decided inside MusicManager.
        musicManager.enableLog(enable);
    }

    /**
     * 初始化http dns
     *
     * @param context
     */
    private void initHttpDNS(final Context context) {
        // A plain, unjoined thread keeps the network call off the constructor's thread. Nothing
        // reports completion or failure back, so callers cannot wait for the host switch.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String host = null;
                // Sends "mobile.init" with null params. If the response is valid and has data, it
                // is parsed into MobileInit and getUrls supplies the candidate host.
                ApiResponse response = musicManager.queryMusic("mobile.init", null);
                if (isResponseValid(response) && response.getData() != null) {
                    EntityParser<MobileInit> parser = new EntityParser<>(MobileInit.class);
                    MobileInit mobileInit = parser.parse(response.getData());
                    if (null != mobileInit) {
                        host = mobileInit.getUrls();
                    }
                }

                // The host is replaced only when a non-empty string came back; a failed request,
                // an unparsable body or an empty value all leave the manager's current host in
                // place.
                if (!TextUtils.isEmpty(host))
                    musicManager.setHost(host);
            }
        }.start();
    }


    /**
     * 创建一个音乐播放器实例
     *
     * @return 音乐播放器实例
     */
    public MusicPlayer createMusicPlayer() {
        // Every player created here shares this instance and therefore the same MusicManager and
        // its stored credentials.
        return new MusicPlayer(this);
    }

    /**
     * 请求SDK
     *
     * @param method SDK方法名(如：song.detail);
     * @param params 请求参数
     * @return 返回http请求返回的原始数据结构Json字符串
     */
    public String xiamiSDKRequest(String method, HashMap<String, Object> params) throws NoSuchAlgorithmException, IOException, AuthExpiredException, ResponseErrorException {
        // Unlike the typed methods, nothing here is turned into null. The signing, IO, auth-expiry
        // and response-error exceptions declared by queryMusicJsonString reach the caller, and the
        // raw JSON string is returned without validation.
        return musicManager.queryMusicJsonString(method, params);
    }

    /**
     * 设置与接口平台交互的地址
     *
     * @param apiHost 接口平台的主机名
     */
    public void setApiHost(String apiHost) {
        HostConfig.API_HOST = apiHost;
        ApiClient.ENDPOINT = "https://" + HostConfig.API_HOST + "/sdk";
        ApiClient.TOKEN_URL = "https://" + HostConfig.API_HOST + "/api/oauth2/token";
    }

    /**
     * 第三方登陆
     *
     * @param tk 通过第三方登陆渠道返回的token
     * @return 授权信息
     */
    public LoginResult ThirdPartyLogin(String tk) {
        // The result object is always returned, never null. Its state is -1 when there was no
        // response at all; otherwise it copies the response state, and the message is filled in
        // only when the response fails isResponseValid.
        LoginResult result = new LoginResult();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", tk);
        ApiResponse response = musicManager.queryMusic("account.oauth", params);
        if (null != response) {
            result.setState(response.getState());
            if (isResponseValid(response)) {
                if (response.getData() != null) {
                    // Token info is attached and stored only when the parsed access token is
                    // non-empty. A valid response without a usable token therefore yields a result
                    // with state 0 but no TokenInfo. The user id is stored as a string through
                    // String.valueOf, so id 42 becomes "42".
                    TokenInfo tokenInfo = new EntityParser<TokenInfo>(TokenInfo.class).parse(response.getData());
                    if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
                        storeToken(context, tokenInfo.getAccessToken(), tokenInfo.getRefreshToken(), tokenInfo.getAccessExpires(), String.valueOf(tokenInfo.getUserId()));
                        result.setTokenInfo(tokenInfo);
                    }
                }
            } else {
                result.setMessage(response.getMessage());
            }
        } else {
            // -1 is this method's own marker for "no response object"; the server states copied
            // above never reach this branch.
            result.setState(-1);
        }
        return result;
    }

    /**
     * 判断是否已经登陆
     *
     * @return boolean
     */
    public boolean isLogin() {
        // Reads the static CredentialStore rather than the manager. Any user id other than the
        // USER_ID_NONE sentinel counts as logged in, with no check of token expiry.
        return !(CredentialStore.USER_ID_NONE.equals(CredentialStore.getUserId()));
    }

    /**
     * 进行登出
     */
    public void logout() {
        // Delegates clearing of stored credentials to the manager, using the context captured at
        // construction.
        musicManager.delete(context);
    }

    /**
     * 获取艺人浮字榜(同步方法。记得添加权限Internet)
     *
     * @param artistRegion 地区
     * @param limit        个数限制
     * @param page         页码
     */
    public ArtistBook fetchArtistBookSync(ArtistRegion artistRegion, int limit, int page) {
        // The enum constant's name() is what the server receives as "type", so a null artistRegion
        // throws before any request is made.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", artistRegion.name());
        params.put("limit", limit);
        params.put("page", page);
        ApiResponse response = musicManager.queryMusic("artist.wordbook", params);
        if (isResponseValid(response)) {
            // Returns whatever EntityParser produces from the whole data element; no id or content
            // check is applied here, unlike the detail methods.
            return new EntityParser<>(ArtistBook.class).parse(response.getData());
        }
        return null;
    }

    /**
     * 获取轮播图(同步方法。记得添加权限Internet)
     *
     * @return
     */
    public List<Banner> fetchBannerSync() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sent with an empty map, so the request carries only what the manager adds itself.
        ApiResponse response = musicManager.queryMusic("mobile.sdk-image", params);
        if (isResponseValid(response)) {
            // Assumes the data is a JSON object. A missing "imgs" key gives null rather than an
            // empty list.
            JsonElement resultObj = response.getData().getAsJsonObject().get("imgs");
            if (resultObj != null) {
                return ListParser.parseList(resultObj, new EntityParser<Banner>(Banner.class));
            }
        }
        return null;
    }

    /**
     * 根据关键字获取搜索提示(同步方法，不能从UI线程中调用)
     *
     * @param key
     * @return
     */
    public List<SearchTip> fetchSearchTipsSync(String key) {
        Map<String, Object> params = new HashMap<String, Object>();

        // The key is passed as is; null or empty keys are not filtered here and go to the server.
        params.put("key", key);

        ApiResponse response = musicManager.queryMusic("search.auto-tips", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            EntityParser<SearchTip> entityParser = new EntityParser<>(SearchTip.class);
            // The tips come from the "object_list" array inside the data object.
            return ListParser.parseList(resultObj.get("object_list"), entityParser);
        }

        return null;
    }

    /**
     * 搜索概览 (同步方法，不能从UI线程中调用)
     *
     * @param key
     * @return
     */
    public SearchSummaryResult searchSummarySync(String key, int limit) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("key", key);
        // limit caps the number of entries per result kind in the returned summary; the whole data
        // object is parsed into a single SearchSummaryResult.
        params.put("limit", limit);
        ApiResponse response = musicManager.queryMusic("search.all", params);
        if (isResponseValid(response)) {
            return new EntityParser<>(SearchSummaryResult.class).parse(response.getData());
        }
        return null;
    }

    /**
     * 根据歌曲ID获取歌曲详情(异步请求方法)
     *
     * @param songId   歌曲ID
     * @param callback 返回结果的回调
     * @deprecated 使用 {@link #findSongByIdSync(long, String)}
     */
    @Deprecated
    public void findSongById(final long songId, final OnlineSongCallback callback) {
        // Defaults to Quality.L and delegates to the quality overload below.
        findSongById(songId, OnlineSong.Quality.L, callback);
    }

    /**
     * 根据歌曲ID获取歌曲详情(异步请求方法)
     *
     * @param id       歌曲ID
     * @param quality  音质
     * @param callback 返回结果的回调
     * @deprecated 使用 {@link #findSongByIdSync(long, String)}
     */
    @Deprecated
    public void findSongById(final long id, final OnlineSong.Quality quality, final OnlineSongCallback callback) {
        // The callback runs on this new thread. Since findSongByIdSync already returns null for an
        // invalid song, state 1 here covers both failed requests and songs with an id of 0 or
        // below.
        new Thread() {
            @Override
            public void run() {
                OnlineSong onlineSong = findSongByIdSync(id, quality);
                if (isSongValid(onlineSong)) {
                    callback.onResponse(0, onlineSong);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * 根据歌曲ID获取歌曲详情(同步方法)
     *
     * @param songId  歌曲ID
     * @param quality 音质
     * @return 歌曲详情
     */
    public OnlineSong findSongByIdSync(long songId, OnlineSong.Quality quality) {
        // Sends the enum constant's name as the quality string, so OnlineSong.Quality.L goes out
        // as "L".
        return findSongByIdSync(songId, quality.name());
    }

    /**
     * 根据歌曲ID获取歌曲详情(同步方法)
     *
     * @param songId  歌曲ID
     * @param quality 音质
     * @return 根据歌曲ID获取歌曲详情
     */
    public OnlineSong findSongByIdSync(long songId, String quality) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("song_id", songId);
        params.put("quality", quality);
        // song_id and quality are the only parameters; quality is passed as given, so any string
        // the server accepts can be used through this overload.
        ApiResponse response = musicManager.queryMusic("song.detail", params);
        if (isResponseValid(response)) {
            // The IP-check flag on the shared manager is set to false after a valid response and
            // to true after an invalid one, so its value always reflects the most recent
            // song.detail call made by any thread.
            musicManager.setIPCheck(false);
            OnlineSong song = null;
            JsonElement jsonEle = response.getData();
            // Parsing is skipped for null or JSON-null data, leaving song null so that isSongValid
            // below rejects it.
            if (jsonEle != null && !jsonEle.isJsonNull()) {
                song = new EntityParser<>(OnlineSong.class).parse(response.getData());
            }

            // A parsed song whose id is 0 or negative is reported as null, the same as a failed
            // request.
            if (isSongValid(song)) {
                return song;
            } else
                return null;
        } else {
            musicManager.setIPCheck(true);
        }

        return null;
    }

    /**
     * 根据歌曲名进行精确匹配获取歌曲详情(同步方法。只有歌名确然后返回的结果才是正常的)
     *
     * @param songName   歌名
     * @param artistName 艺人名
     * @param albumName  专辑名(可空)
     * @return 根据歌曲名进行精确匹配获取歌曲详情
     */
    public List<OnlineSong> findSongByNameSync(String songName, String artistName, String albumName) {
        List<OnlineSong> songList = null;
        // Both the song name and the artist name must be non-empty, or the method returns null
        // without making a request. The album name may be null and is still added to the object.
        if (!TextUtils.isEmpty(songName) && !TextUtils.isEmpty(artistName)) {
            Map<String, Object> params = new HashMap<String, Object>();
            JsonObject songObject = new JsonObject();
            songObject.addProperty("song_name", songName);
            songObject.addProperty("album_name", albumName);
            songObject.addProperty("artist_name", artistName);
            JsonArray songArray = new JsonArray();
            songArray.add(songObject);
            // The server receives a one-element JSON array encoded as a string. For example, song
            // "A" by artist "B" on album "C" becomes
            // [{"song_name":"A","album_name":"C","artist_name":"B"}].
            params.put("song_list", songArray.toString());
            ApiResponse response = musicManager.queryMusic("search.match-songs", params);
            if (isResponseValid(response)) {
                songList = ListParser.parseList(response.getData().getAsJsonObject().get("songs"), new EntityParser<>(OnlineSong.class));
                //判断是否真的找到了歌
                if (songList.size() > 0 && songList.get(0).getSongId() > 0) {
                    return songList;
                }
            }
        }
        return null;
    }

    /**
     * 获取一周推荐专辑(异步请求方法)
     *
     * @param pageSize  每页个数
     * @param pageIndex 页码
     * @param callback  返回结果的回调
     * @deprecated 使用{@link #getWeekHotAlbumsSync(int, int)}
     */
    @Deprecated
    public void getWeekHotAlbums(final int pageSize, final int pageIndex, final OnlineAlbumsCallback callback) {
        // The callback receives only the album list, on this background thread; the QueryInfo
        // paging data is dropped.
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineAlbum>> pair = getWeekHotAlbumsSync(pageSize, pageIndex);
                if (null != pair) {
                    callback.onResponse(0, pair.second);
                } else
                    callback.onResponse(1, null);
            }
        }.start();
    }


    /**
     * 获取一周推荐专辑
     *
     * @param pageSize  每页个数
     * @param pageIndex 页码
     * @return 一周推荐专辑
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getWeekHotAlbumsSync(int pageSize, int pageIndex) {
        // Uses LanguageType.all, so no language filter is applied.
        return getWeekHotAlbumsSync(LanguageType.all, pageSize, pageIndex);
    }

    /**
     * 获取一周推荐专辑(同步方法)
     *
     * @param type     语种
     * @param pageSize 每页个数
     * @param pageNo   页码
     * @return 本周流行专辑
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getWeekHotAlbumsSync(LanguageType type, int pageSize, int pageNo) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("limit", pageSize);
        param.put("page", pageNo);
        // The language is sent as the enum constant name, next to limit and page.
        param.put("type", type.name());

        ApiResponse response = musicManager.queryMusic("rank.week-hot-albums", param);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            // Paging info and the album array are read from the same top-level data object; the
            // albums sit under the "albums" key.
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineAlbum> parser = new EntityParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albumList = ListParser.parseList(resultObj.get("albums"), parser);

            return new Pair<QueryInfo, List<OnlineAlbum>>(info, albumList);
        }

        return null;
    }

    /**
     * 获取新碟上架
     *
     * @param pageSize  每页个数
     * @param pageIndex 页码
     * @return 新碟上架
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getNewAlbumsSync(int pageSize, int pageIndex) {
        // Same defaulting as getWeekHotAlbumsSync: all languages.
        return getNewAlbumsSync(LanguageType.all, pageSize, pageIndex);
    }


    /**
     * 获取新碟上架
     *
     * @param type     语种
     * @param pageSize 每页个数
     * @param pageNo   页码
     * @return 新碟上架
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getNewAlbumsSync(LanguageType type, int pageSize, int pageNo) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("limit", pageSize);
        param.put("page", pageNo);
        param.put("type", type.name());
        // Differs from the week-hot call only in the method name; parameters and response layout
        // are the same.
        ApiResponse response = musicManager.queryMusic("rank.new-albums", param);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineAlbum> parser = new EntityParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albumList = ListParser.parseList(resultObj.get("albums"), parser);
            return new Pair<QueryInfo, List<OnlineAlbum>>(info, albumList);
        }

        return null;
    }

    /**
     * 获取专辑详情(异步方法)
     *
     * @param albumID
     * @param callback
     * @deprecated 使用{@link #getAlbumsDetailSync(long)}
     */
    @Deprecated
    public void getAlbumsDetail(final long albumID, final OnlineSongsCallback callback) {
        // Reports the album's song list rather than the album itself, so a valid album with no
        // songs still yields state 0.
        new Thread() {
            @Override
            public void run() {
                OnlineAlbum onlineAlbum = getAlbumsDetailSync(albumID);
                if (onlineAlbum != null) {
                    callback.onResponse(0, onlineAlbum.getSongs());
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();

    }

    /**
     * 获取专辑详情(同步方法)
     *
     * @param albumID 专辑ID
     * @return 专辑详情
     */
    public OnlineAlbum getAlbumsDetailSync(long albumID) {
        // Asks for the full description by default.
        return getAlbumsDetailSync(albumID, true);
    }

    /**
     * 获取专辑详情(同步方法)
     *
     * @param albumID     专辑ID
     * @param getFullDesc 是否获取完整描述
     * @return 专辑详情
     */
    public OnlineAlbum getAlbumsDetailSync(long albumID, boolean getFullDesc) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("album_id", albumID);
        // "full_des" is added only when true; false leaves the key out entirely.
        // fetchArtistDetailSync, by contrast, always sends it.
        if (getFullDesc) {
            param.put("full_des", true);
        }
        ApiResponse response = musicManager.queryMusic("album.detail", param);

        if (isResponseValid(response)) {
            OnlineAlbum album = new EntityParser<>(OnlineAlbum.class).parse(response.getData());
            // Albums with an id of 0 or below are treated as not found.
            if (isAlbumValid(album)) {
                return album;
            } else
                return null;
        }
        return null;
    }

    /**
     * 猜你喜欢-获取推荐歌曲
     *
     * @param callback 返回结果的回调
     * @deprecated 使用 {@link #getRecommendSongsSync()}
     */
    @Deprecated
    public void getRecommendSongs(final OnlineSongsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Always requests the first page of 10 songs; the QueryInfo in the pair is not
                // passed to the callback.
                Pair<QueryInfo, List<OnlineSong>> pair = getRecommendSongsSync(10, 1);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }).start();
    }

    /**
     * Convenience form that returns only the songs from the first page of 10, or null on failure.
     */
    public List<OnlineSong> getRecommendSongsSync() {
        Pair<QueryInfo, List<OnlineSong>> pair = getRecommendSongsSync(10, 1);
        if (pair != null)
            return pair.second;
        return null;
    }

    /**
     * 猜你喜欢-获取推荐歌曲(分页)
     *
     * @param limit
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineSong>> getRecommendSongsSync(int limit, int page) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("limit", limit);
        param.put("page", page);
        // The recommended list arrives first; the song entries it contains are then replaced by a
        // second lookup below.
        ApiResponse response = musicManager.queryMusic("recommend.back-songs", param);

        Pair<QueryInfo, List<OnlineSong>> pair = null;
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
            List<OnlineSong> data = ListParser.parseList(resultObj.get("songs"), parser);
            //再查询一次歌曲详情
            data = getSongDetailSync(data);

            pair = new Pair<QueryInfo, List<OnlineSong>>(info, data);
        }
        return pair;
    }

    /**
     * 根据歌曲ID获取歌词文件路径(异步请求方法)
     * 做这个操作的时候需要转跳网络，所以要在非主线程执行
     *
     * @param songId   歌曲ID
     * @param callback 返回结果的回调
     */
    @Deprecated
    public void getLrcBySongId(final long songId, final StringCallback callback) {
        // findSongById starts its own thread, so this outer thread only hands off; the callback
        // finally runs on the inner one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                findSongById(songId, new OnlineSongCallback() {
                    @Override
                    public void onResponse(int state, OnlineSong result) {
                        // The lyric field holds a path to fetch, not the lyric text itself; it is
                        // trimmed before use.
                        if (state == 0 && result != null && result.getLyric() != null) {
                            String lrcPath = result.getLyric().trim();
                            if (!TextUtils.isEmpty(lrcPath)) {
                                try {
                                    // Downloads the lyric content from that path with a GET. On
                                    // success the content is sent with the state received from the
                                    // song lookup, which is 0 here, and the method returns early
                                    // so the fallback call below is skipped.
                                    String lrcContent = AppConstants.doGet(new URL(lrcPath));
                                    callback.onResponse(state, lrcContent);
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // An IOException changes the reported state to 1. After an
                                    // ArrayIndexOutOfBoundsException the state stays as received,
                                    // so the callback can then get state 0 with null content.
                                    state = 1;
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        callback.onResponse(state, null);
                    }
                });
            }
        }).start();
    }

    /**
     * 根据歌曲信息获取歌词文件路径(异步请求方法)
     * 做这个操作的时候需要转跳网络，所以要在非主线程执行
     *
     * @param song     歌曲信息
     * @param callback 返回结果的回调
     */
    @Deprecated
    public void getLrc(final OnlineSong song, final StringCallback callback) {
        // The input is checked before any thread is started, so in this case the callback runs
        // synchronously on the caller's thread with state 1.
        if (song == null || song.getLyric() == null || TextUtils.isEmpty(song.getLyric().trim())) {
            Log.e(TAG, "getLrc: empty song or empty lyric file path.");
            callback.onResponse(1, null);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lyric path is trimmed again here; the emptiness check above already
                // guarantees a non-empty result.
                String lrcPath = song.getLyric().trim();
                if (!TextUtils.isEmpty(lrcPath)) {
                    try {
                        String lrcContent = AppConstants.doGet(new URL(lrcPath));
                        // State 0 with the downloaded text; any exception falls through to the
                        // state 1 call below.
                        callback.onResponse(0, lrcContent);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }

                callback.onResponse(1, null);
            }
        }).start();
    }

    /**
     * 根据歌名获取歌词文件路径(异步方法)
     * 做这个操作的时候需要转跳网络，所以要在非主线程执行
     *
     * @param songName   歌名
     * @param artistName 艺人名
     * @param callback   返回结果回调
     */
    @Deprecated
    public void getLrcByName(final String songName, final String artistName, final StringCallback callback) {
        new Thread() {
            @TargetApi(5)
            @Override
            public void run() {
                // Matches by name and artist only; the album is passed as null.
                List<OnlineSong> songs = findSongByNameSync(songName, artistName, null);
                if (songs != null && songs.size() > 0) {
                    OnlineSong returnSong = songs.get(0);
                    if (returnSong != null && returnSong.getLyric() != null) {
                        // getLrc starts yet another thread, so the callback arrives there; this
                        // thread returns without calling the callback itself.
                        getLrc(returnSong, callback);
                        return;
                    }
                }

                callback.onResponse(1, null);
            }
        }.start();
    }

    /**
     * 获取推荐精选集(异步方法)
     *
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @deprecated 使用{@link #getCollectsRecommendSync(int, int)}
     */
    @Deprecated
    public void getCollectsRecommend(final int pageSize, final int pageIndex, final OnlineCollectsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // The callback receives only the collect list; a null pair maps to state 1.
                Pair<QueryInfo, List<OnlineCollect>> pair = getCollectsRecommendSync(pageSize, pageIndex);
                if (null != pair) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();

    }

    /**
     * 获取推荐精选集(同步方法)
     *
     * @param pageSize
     * @param pageIndex
     * @return
     */
    public Pair<QueryInfo, List<OnlineCollect>> getCollectsRecommendSync(int pageSize, int pageIndex) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("limit", pageSize);
        param.put("page", pageIndex);
        // Besides limit and page, nothing selects which recommendations come back; the server
        // decides.
        ApiResponse response = musicManager.queryMusic("collect.recommend", param);

        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineCollect> parser = new EntityParser<>(OnlineCollect.class);
            List<OnlineCollect> data = ListParser.parseList(resultObj.get("collects"), parser);

            return new Pair<QueryInfo, List<OnlineCollect>>(info, data);
        }

        return null;
    }

    /**
     * 获取精选集详情(异步方法)
     *
     * @param listId
     * @param callback
     * @deprecated 使用{@link #getCollectDetailSync(long)}
     */
    @Deprecated
    public void getCollectDetail(final long listId, final OnlineSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                OnlineCollect collect = getCollectDetailSync(listId);
                if (collect != null) {
                    // As with getAlbumsDetail, the callback gets the song list of the collect, not
                    // the collect object.
                    callback.onResponse(0, collect.getSongs());
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();


    }

    /**
     * 获取精选集详情(同步方法)
     *
     * @param listId
     * @return
     */
    public OnlineCollect getCollectDetailSync(long listId) {
        // The full description is requested by default.
        return getCollectDetailSync(listId, true);
    }

    /**
     * 获取精选集详情(同步方法)
     *
     * @param listId
     * @param getFullDes 是否获取完整描述
     * @return
     */
    public OnlineCollect getCollectDetailSync(long listId, boolean getFullDes) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("list_id", listId);
        // As in getAlbumsDetailSync, the flag is sent only when true.
        if (getFullDes) {
            param.put("full_des", true);
        }
        ApiResponse response = musicManager.queryMusic("collect.detail", param);

        if (isResponseValid(response)) {
            OnlineCollect onlineCollect = new EntityParser<>(OnlineCollect.class).parse(response.getData());
            // Collects whose list id is 0 or below are reported as null.
            if (isCollectValid(onlineCollect)) {
                return onlineCollect;
            } else
                return null;
        }
        return null;
    }

    /**
     * 搜索歌曲
     *
     * @param searchKey
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @deprecated 使用{@link #searchSongSync(String, int, int)}
     */
    @Deprecated
    public void searchSong(final String searchKey, final int pageSize, final int pageIndex, final OnlineSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // This overload hands the callback only the song list; the SearchSongsCallback
                // overload below receives the whole pair, including QueryInfo.
                Pair<QueryInfo, List<OnlineSong>> pair = searchSongSync(searchKey, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * 搜索歌曲（异步） 带总数
     *
     * @param searchKey 搜索的关键字
     * @param pageSize  一页的数量
     * @param pageIndex 第多少页
     * @param callback  回调函数，返回总数和list
     * @deprecated 使用{@link #searchSongSync(String, int, int)}
     */
    @Deprecated
    public void searchSong(final String searchKey, final int pageSize, final int pageIndex, final SearchSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineSong>> pair = searchSongSync(searchKey, pageSize, pageIndex);
                if (pair != null) {
                    // The full pair is passed on, so the callback can read the total count from
                    // QueryInfo.
                    callback.onResponse(0, pair);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * 搜索歌曲（同步的方法，不能从UI线程中调用）
     *
     * @param key
     * @param limit
     * @param pageNo
     * @return
     */
    public Pair<QueryInfo, List<OnlineSong>> searchSongSync(String key, int limit, int pageNo) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("key", key);
        param.put("limit", limit);
        param.put("page", pageNo);
        // The returned pair shares one data object: QueryInfo is read from its top level and the
        // songs from "songs".
        ApiResponse response = musicManager.queryMusic("search.songs", param);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
            List<OnlineSong> data = ListParser.parseList(resultObj.get("songs"), parser);
            return new Pair<QueryInfo, List<OnlineSong>>(info, data);
        }
        return null;
    }

    /**
     * 搜索艺人
     *
     * @param searchKey
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @deprecated 使用{@link #searchArtistsSync(String, int, int)}
     */
    @Deprecated
    public void searchArtists(final String searchKey, final int pageSize, final int pageIndex, final OnlineArtistsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // Same split as the song search overloads: the list only here, the full pair in
                // the SearchArtistsCallback variant.
                Pair<QueryInfo, List<OnlineArtist>> pair = searchArtistsSync(searchKey, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }


    /**
     * 搜索艺人（异步） 带总数
     *
     * @param searchKey 搜索的关键字
     * @param pageSize  一页的数量
     * @param pageIndex 第多少页
     * @param callback  回调函数，返回总数和list
     * @deprecated 使用{@link #searchArtistsSync(String, int, int pageIndex)}
     */
    @Deprecated
    public void searchArtists(final String searchKey, final int pageSize, final int pageIndex, final SearchArtistsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineArtist>> pair = searchArtistsSync(searchKey, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * 搜索艺人(同步方法)
     *
     * @param key
     * @param pageSize
     * @param pageNo
     * @return
     */
    public Pair<QueryInfo, List<OnlineArtist>> searchArtistsSync(String key, int pageSize, int pageNo) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("key", key);
        param.put("page", pageNo);
        param.put("limit", pageSize);
        // The artists are read from the "artists" array of the data object.
        ApiResponse response = musicManager.queryMusic("search.artists", param);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineArtist> parser = new EntityParser<>(OnlineArtist.class);
            List<OnlineArtist> data = ListParser.parseList(resultObj.get("artists"), parser);
            return new Pair<QueryInfo, List<OnlineArtist>>(info, data);
        }
        return null;
    }


    /**
     * 搜索专辑
     *
     * @param searchKey
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @deprecated 使用{@link #searchAlbumsSync(String, int, int pageIndex)}
     */
    @Deprecated
    public void searchAlbums(final String searchKey, final int pageSize, final int pageIndex, final OnlineAlbumsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // Same split as the song search overloads: the list only here, the full pair in
                // the SearchAlbumsCallback variant.
                Pair<QueryInfo, List<OnlineAlbum>> pair = searchAlbumsSync(searchKey, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }


    /**
     * 搜索专辑（异步） 带总数
     *
     * @param searchKey 搜索的关键字
     * @param pageSize  一页的数量
     * @param pageIndex 第多少页
     * @param callback  回调函数，返回总数和list
     * @deprecated 使用{@link #searchAlbumsSync(String, int, int pageIndex)}
     */
    @Deprecated
    public void searchAlbums(final String searchKey, final int pageSize, final int pageIndex, final SearchAlbumsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineAlbum>> pair = searchAlbumsSync(searchKey, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * 搜索专辑(同步方法)
     *
     * @param key
     * @param pageSize
     * @param pageNo
     * @return
     */
    public Pair<QueryInfo, List<OnlineAlbum>> searchAlbumsSync(String key, int pageSize, int pageNo) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("key", key);
        param.put("page", pageNo);
        param.put("limit", pageSize);
        // The albums are read from the "albums" array; paging info comes from the same object.
        ApiResponse response = musicManager.queryMusic("search.albums", param);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineAlbum> parser = new EntityParser<>(OnlineAlbum.class);
            List<OnlineAlbum> data = ListParser.parseList(resultObj.get("albums"), parser);
            return new Pair<QueryInfo, List<OnlineAlbum>>(info, data);
        }
        return null;
    }


    /**
     * 搜索精选集
     *
     * @param searchKey
     * @param pageSize
     * @param pageIndex
     * @param callback
     * @deprecated 使用{@link #searchCollectsSync(String, int, int)}替代
     */
    @Deprecated
    public void searchCollects(final String searchKey, final int pageSize, final int pageIndex, final OnlineCollectsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // Same split as the other searches: the list only here, the full pair in the
                // SearchCollectsCallback variant.
                Pair<QueryInfo, List<OnlineCollect>> pair = searchCollectsSync(searchKey, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }


    /**
     * 搜索精选集（异步） 带总数
     *
     * @param searchKey 搜索的关键字
     * @param pageSize  一页的数量
     * @param pageIndex 第多少页
     * @param callback  回调函数，返回总数和list
     * @deprecated 使用{@link #searchCollectsSync(String, int, int)}替代
     */
    @Deprecated
    public void searchCollects(final String searchKey, final int pageSize, final int pageIndex, final SearchCollectsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineCollect>> pair = searchCollectsSync(searchKey, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * 搜素精选集(同步方法)
     *
     * @param key
     * @param pageSize
     * @param pageNo
     * @return
     */
    public Pair<QueryInfo, List<OnlineCollect>> searchCollectsSync(String key, int pageSize, int pageNo) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("key", key);
        param.put("page", pageNo);
        param.put("limit", pageSize);
        // getNewCollectSync also uses this method name, with an empty key and an added type.
        ApiResponse response = musicManager.queryMusic("search.collects", param);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineCollect> parser = new EntityParser<>(OnlineCollect.class);
            List<OnlineCollect> data = ListParser.parseList(resultObj.get("collects"), parser);
            return new Pair<QueryInfo, List<OnlineCollect>>(info, data);
        }
        return null;

    }

    /**
     * 搜索热词
     *
     * @param callback
     * @deprecated 使用{@link #fetchHotWordsSync()}
     */
    @Deprecated
    public void searchHotWords(final OnlineHotWordsCallback callback) {
        // Only forwards to fetchHotWords, which starts the thread.
        fetchHotWords(callback);
    }

    /**
     * 获取热门搜索关键字
     *
     * @param callback
     */
    @Deprecated
    public void fetchHotWords(final OnlineHotWordsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<HotWord> hotWords = fetchHotWordsSync();
                if (hotWords != null) {
                    callback.onResponse(0, hotWords);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    public List<HotWord> fetchHotWordsSync() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The number of hot words is fixed at 50; callers cannot change it.
        params.put("limit", 50);

        ApiResponse response = musicManager.queryMusic("search.hot-words", params);

        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            EntityParser<HotWord> entityParser = new EntityParser<>(HotWord.class);
            // The words are read from the "search_words" array of the data object.
            return ListParser.parseList(resultObj.get("search_words"), entityParser);
        }
        return null;
    }

    /**
     * 下載或者已下載網络音樂歌曲使用這個方法辨別歌曲信息
     *
     * @param musicPath 音頻文件的本地地址
     * @param tags      音頻文件的tag包含(TITLE,SINGER,ALBUM,ARTIST,DISC,TRACK,SONGID,QUALITY,ALBUMID,ARTISTID)<br>
     *                  TITLE: 歌名<br>
     *                  SINGER：演唱者 <br>
     *                  ALBUM：專輯名 <br>
     *                  ARTIST:藝人 <br>
     *                  DISC:CD序列 <br>
     *                  TRACK:TRACK序列 <br>
     *                  SONGID:歌曲ID <br>
     *                  QUALITY:QUALITY <br>
     *                  ALBUMID:ALBUMID <br>
     *                  ARTISTID:ARTISTID <br>
     * @param coverData 图片数据
     * @param imageMime 图片类型（如 jpeg或png）
     * @return 写入结果
     */
    public boolean writeFileTags(String musicPath, Map<String, String> tags, byte[] coverData, String imageMime) {
        // Writes directly through TagUtil; unlike readFileTags, there is no existence check on the
        // path here.
        return TagUtil.writeFileTags(musicPath, tags, coverData, imageMime);
    }

    /**
     * 写入歌曲tag
     *
     * @param musicPath 音頻文件的本地地址
     * @param onlineSong 歌曲模型
     * @param bitmap 图片数据
     * @return 写入结果
     */
    public boolean writeFileTags(String musicPath, OnlineSong onlineSong,Bitmap bitmap) {
        // Tag keys are the names of the FiledName enum constants. Numeric fields go through
        // String.valueOf, so track 3 is stored as "3" and disc 1 as "1". A null onlineSong throws
        // before anything is written.
        Map<String, String> tags = new HashMap<>();
        tags.put(TagParser.FiledName.TITLE.name(), onlineSong.getSongName());
        tags.put(TagParser.FiledName.SINGER.name(), onlineSong.getSingers());
        tags.put(TagParser.FiledName.ALBUM.name(), onlineSong.getAlbumName());
        tags.put(TagParser.FiledName.ARTIST.name(), onlineSong.getArtistName());
        tags.put(TagParser.FiledName.DISC.name(), String.valueOf(onlineSong.getCdSerial()));
        tags.put(TagParser.FiledName.TRACK.name(), String.valueOf(onlineSong.getTrack()));
        tags.put(TagParser.FiledName.SONGID.name(), String.valueOf(onlineSong.getSongId()));
        tags.put(TagParser.FiledName.QUALITY.name(), onlineSong.getQuality());
        tags.put(TagParser.FiledName.ALBUMID.name(), String.valueOf(onlineSong.getAlbumId()));
        tags.put(TagParser.FiledName.ARTISTID.name(), String.valueOf(onlineSong.getArtistId()));

        byte[] data = null;
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The cover is always re-encoded as PNG, whatever format the bitmap came from; PNG is
            // lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            data = stream.toByteArray();
        }

        // The MIME type is always "image/png", even when bitmap was null and no cover data is
        // passed.
        return writeFileTags(musicPath, tags, data, "image/png");
    }

    /**
     * 获取歌曲tag
     *
     * @param musicPath 音頻文件的本地地址
     * @return map或者每个tag对应一个Key,value
     */
    public Map<String, String> readFileTags(String musicPath) {
        File musicFile = new File(musicPath);
        // A missing file is logged and reported as null before TagUtil is called.
        if (!musicFile.exists()) {
            Log.e(TAG, "readFileTags, file not exists");
            return null;
        }

        return TagUtil.readFileTags(musicPath);
    }

    /**
     * 获取专辑图片
     *
     * @param musicPath 音頻文件的本地地址
     * @param opts      BitmapFactory可选设置的属性，可以为null
     * @return
     */
    public Bitmap readAPIC(String musicPath, BitmapFactory.Options opts) {
        File musicFile = new File(musicPath);
        // Same existence check as readFileTags; opts is passed through to TagUtil unchanged.
        if (!musicFile.exists()) {
            Log.e(TAG, "readAPIC, file not exists");
            return null;
        }

        return TagUtil.readAPIC(musicPath, opts);
    }

    /**
     * 获取热门艺人
     *
     * @param pageSize
     * @param pageIndex
     * @param callback
     */
    @Deprecated
    public void getHotArtists(final int pageSize, final int pageIndex, final OnlineArtistsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pageIndex is not passed on; only pageSize reaches the request, as the limit.
                List<OnlineArtist> onlineArtists = getHotArtistsSync(pageSize);
                if (onlineArtists != null) {
                    callback.onResponse(0, onlineArtists);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }).start();
    }


    /**
     * 获取促销艺人(同步请求)
     *
     * @param limit 获取艺人的数量。
     * @return
     */
    public List<OnlineArtist> getHotArtistsSync(int limit) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("limit", limit);

        // Despite the method name, the request goes to "recommend.promotion-artists", and only
        // limit is sent.
        ApiResponse response = musicManager.queryMusic("recommend.promotion-artists", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            if (null != resultObj) {
                EntityParser<OnlineArtist> parser = new EntityParser<>(OnlineArtist.class);
                return ListParser.parseList(resultObj.get("artists"), parser);
            }
        }

        return null;
    }


    /**
     * 获取艺人专辑列表
     *
     * @param artistId
     * @param pageSize
     * @param pageIndex
     * @param callback
     */
    @Deprecated
    public void fetchAlbumsByArtistId(final long artistId, final int pageSize, final int pageIndex, final OnlineAlbumsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // The callback receives only the album list, on this background thread.
                Pair<QueryInfo, List<OnlineAlbum>> pair = fetchAlbumsByArtistIdSync(artistId, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();

    }

    /**
     * 获取艺人专辑列表(同步方法)
     *
     * @param artistId
     * @param pageSize
     * @param pageIndex
     * @return
     */
    public Pair<QueryInfo, List<OnlineAlbum>> fetchAlbumsByArtistIdSync(long artistId, int pageSize, int pageIndex) {
        Map<String, Object> param = new HashMap<String, Object>();
        // artist_id, page and limit are sent; the albums are read from "albums" next to the paging
        // data.
        param.put("artist_id", artistId);
        param.put("page", pageIndex);
        param.put("limit", pageSize);
        ApiResponse response = musicManager.queryMusic("artist.albums", param);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineAlbum> parser = new EntityParser<>(OnlineAlbum.class);
            List<OnlineAlbum> data = ListParser.parseList(resultObj.get("albums"), parser);
            return new Pair<>(info, data);
        }

        return null;
    }


    /**
     * 获取艺人歌曲列表,默认每页20歌曲。
     *
     * @param artistId
     * @param callback
     */
    @Deprecated
    public void fetchSongsByArtistId(final long artistId, final OnlineSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<OnlineSong> songs = fetchSongsByArtistIdSync(artistId);
                if (songs != null) {
                    callback.onResponse(0, songs);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * 根据artist id 获取歌曲列表(同步方法。可能获取不到音频URL)
     *
     * @param artistId
     * @return
     */
    public List<OnlineSong> fetchSongsByArtistIdSync(long artistId) {
        // Default page of 20 songs, page 1; only the list is returned.
        Pair<QueryInfo, List<OnlineSong>> pair = fetchSongsByArtistIdSync(artistId, 20, 1);
        if (null != pair) {
            return pair.second;
        }
        return null;
    }

    /**
     * 根据艺人id 获取歌曲列表（可分页）(同步方法。可能获取不到音频URL)
     *
     * @param artistId
     * @param pageSize
     * @param page
     * @return
     */
    public Pair<QueryInfo, List<OnlineSong>> fetchSongsByArtistIdSync(long artistId, int pageSize, int page) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("artist_id", artistId);
        param.put("limit", pageSize);
        param.put("page", page);
        // Songs come from "artist.hot-songs". The entries are not passed through
        // getSongDetailSync, unlike getRecommendSongsSync.
        ApiResponse response = musicManager.queryMusic("artist.hot-songs", param);

        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
            List<OnlineSong> data = ListParser.parseList(resultObj.get("songs"), parser);
            return new Pair<>(info, data);
        }

        return null;
    }

    /**
     * 获取排行榜列表
     */
    public List<RankList> getRankListsSync() {
        Map<String, Object> params = new HashMap<String, Object>();

        ApiResponse response = musicManager.queryMusic("rank.list", params);
        if (isResponseValid(response)) {
            EntityParser<RankList> parser = new EntityParser<RankList>(RankList.class);
            // The data element itself is parsed as the list, so the response is expected to carry
            // the rank lists directly rather than under a key.
            return ListParser.parseList(response.getData(), parser);
        }

        return null;
    }

    /**
     * 根据榜单类型获取某个榜单的歌曲列表
     *
     * @param type
     * @param callback
     */
    @Deprecated
    public void getRankSongs(final RankType type, final OnlineSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<OnlineSong> songs = getRankSongsSync(type);
                if (songs != null) {
                    callback.onResponse(0, songs);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * 获取排行歌曲（同步方法）
     *
     * @param rankType
     * @return
     */
    public List<OnlineSong> getRankSongsSync(final RankType rankType) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The enum name is sent as "type". The RankListItem overload below sends getType() instead
        // and is otherwise identical.
        params.put("type", rankType.name());

        ApiResponse response = musicManager.queryMusic("rank.detail", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
            return ListParser.parseList(resultObj.get("songs"), parser);
        }

        return null;
    }

    /**
     * 获取排行歌曲（同步方法)
     *
     * @param rankListItem
     * @return
     */
    public List<OnlineSong> getRankSongsSync(RankListItem rankListItem) {
        Map<String, Object> params = new HashMap<String, Object>();
        // This lets ranks received from getRankListsSync be queried without a matching RankType
        // constant.
        params.put("type", rankListItem.getType());

        ApiResponse response = musicManager.queryMusic("rank.detail", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
            return ListParser.parseList(resultObj.get("songs"), parser);
        }

        return null;
    }


    /**
     * 新版本的电台,第一步获取分类(同步请求,请在子线程执行)
     *
     * @return
     */
    public List<RadioCategoryNew> fetchRadioCategorySync() {
        Map<String, Object> params = new HashMap<String, Object>();

        // First step of the three-step radio flow: the categories returned here supply the
        // category id for fetchRadioListSync, whose radios supply the radio id for
        // fetchRadioDetailSync.
        ApiResponse response = musicManager.queryMusic("radio.categories", params);
        if (isResponseValid(response)) {
            JsonObject categories = response.getData().getAsJsonObject();
            EntityParser<RadioCategoryNew> parser = new EntityParser<>(RadioCategoryNew.class);
            return ListParser.parseList(categories.get("categories"), parser);
        }
        return null;
    }

    /**
     * 新版本的电台,第二步获取分类下的电台列表(同步请求,请在子线程执行)
     *
     * @param radioCategoryNew
     * @return
     */
    public Pair<QueryInfo, List<OnlineRadio>> fetchRadioListSync(RadioCategoryNew radioCategoryNew, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the category id is read from the passed object, so a null radioCategoryNew throws
        // before the request.
        params.put("category_id", radioCategoryNew.getCategoryId());
        params.put("limit", pageSize);
        params.put("page", pageIndex);

        ApiResponse response = musicManager.queryMusic("radio.list", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(resultObj);

            EntityParser<OnlineRadio> parser = new EntityParser<>(OnlineRadio.class);
            List<OnlineRadio> radios = ListParser.parseList(resultObj.get("radios"), parser);
            return new Pair<>(info, radios);
        }
        return null;
    }

    /**
     * 新版本的电台,第三步获取电台详情(同步请求,请在子线程执行)
     *
     * @param onlineRadio
     * @param limit
     * @return
     */
    public List<OnlineSong> fetchRadioDetailSync(OnlineRadio onlineRadio, int limit) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("limit", limit);
        // Only the radio id is read from onlineRadio; limit caps how many songs come back.
        params.put("id", onlineRadio.getRadioId());

        ApiResponse response = musicManager.queryMusic("radio.detail", params);

        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            EntityParser<OnlineSong> songEntityParser = new EntityParser<>(OnlineSong.class);
            return ListParser.parseList(resultObj.get("songs"), songEntityParser);
        }
        return null;
    }

    /**
     * 获取电台列表
     *
     * @param callback
     */
    @Deprecated
    public void fetchRadioLists(final RadioCategoriesCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // Uses the older "radio.categories-old" listing, separate from the three-step flow
                // above.
                List<RadioCategory> categories = fetchRadioListsSync();
                if (categories != null) {
                    callback.onResponse(0, categories);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    public List<RadioCategory> fetchRadioListsSync() {
        Map<String, Object> params = new HashMap<String, Object>();

        ApiResponse response = musicManager.queryMusic("radio.categories-old", params);
        if (isResponseValid(response)) {
            // As with rank.list, the data element itself is the array being parsed.
            JsonElement element = response.getData();
            EntityParser<RadioCategory> categoryEntityParser = new EntityParser<>(RadioCategory.class);
            return ListParser.parseList(element, categoryEntityParser);
        }
        return null;
    }

    @Deprecated
    public void fetchRadioDetail(final int type, final long id, final OnlineSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                // The callback receives the songs of the radio, on this background thread.
                List<OnlineSong> songs = fetchRadioDetailSync(type, id);
                if (songs != null) {
                    callback.onResponse(0, songs);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * 获取电台详情(同步请求)
     *
     * @param id
     * @return
     */
    public List<OnlineSong> fetchRadioDetailSync(int type, long id) {
        // Defaults to 50 songs.
        return fetchRadioDetailSync(type, id, 50);
    }


    /**
     * 获取电台详情(同步请求)
     *
     * @param type
     * @param id
     * @param limit
     * @return
     */
    public List<OnlineSong> fetchRadioDetailSync(int type, long id, int limit) {
        Map<String, Object> params = new HashMap<String, Object>();
        // type and object_id together select the radio; this is separate from the "radio.detail"
        // request, which takes a radio id.
        params.put("type", type);
        params.put("object_id", id);
        params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("radio.detail-by-type-id", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();

            EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
            return ListParser.parseList(resultObj.get("songs"), parser);
        }
        return null;
    }


    /**
     * 获取艺人详情
     *
     * @param artistId 艺人ID
     * @param callback 返回结果回调
     * @deprecated 使用 {@link #fetchArtistDetailSync(long, boolean)}
     */
    @Deprecated
    public void fetchArtistDetail(final long artistId, final OnlineArtistCallback callback) {
        new Thread() {
            @Override
            public void run() {
                OnlineArtist onlineArtist = fetchArtistDetailSync(artistId);
                if (onlineArtist != null) {
                    callback.onResponse(0, onlineArtist);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * 获取艺人详情(同步方法)
     *
     * @param artistId 艺人ID
     * @return 艺人详情
     */
    public OnlineArtist fetchArtistDetailSync(long artistId) {
        return fetchArtistDetailSync(artistId, true);
    }

    /**
     * 获取艺人详情(同步方法)
     *
     * @param artistId    艺人ID
     * @param getFullDesc 是否获取完整描述
     * @return 艺人详情
     */
    public OnlineArtist fetchArtistDetailSync(long artistId, boolean getFullDesc) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("artist_id", artistId);
        // "full_des" is always sent here, true or false, unlike the album and collect detail
        // methods.
        param.put("full_des", getFullDesc);

        ApiResponse response = musicManager.queryMusic("artist.detail", param);

        if (isResponseValid(response)) {
            JsonElement result = response.getData();
            OnlineArtist artist = new EntityParser<>(OnlineArtist.class).parse(result);
            // Artists whose id is 0 or below are treated as not found.
            if (isArtistValid(artist))
                return artist;
        }

        return null;
    }

    /**
     * 获取艺人的详情中的总数信息
     *
     * @param artistId 艺人ID
     * @param callback 返回结果回调
     */
    @Deprecated
    public void fetchArtistCountInfo(long artistId, final ArtistCountInfoCallback callback) {
        // isResponseValid(int, ApiResponse) checks the callback's status code rather than the
        // response state. The server keys "albums_count" and "songs_count" are renamed to
        // "album_count" and "song_count", the same keys fetchArtistCountInfoSync uses.
        final ApiCallback countInfoCallback = new ApiCallback() {
            @Override
            public void onResponse(int statusCode, ApiResponse response) {
                if (isResponseValid(statusCode, response)) {
                    JsonElement result = response.getData();
                    if (result != null) {
                        JsonObject resultObj = result.getAsJsonObject();

                        HashMap<String, Integer> resultMap = new HashMap<String, Integer>();
                        resultMap.put("album_count", resultObj.get("albums_count").getAsInt());
                        resultMap.put("song_count", resultObj.get("songs_count").getAsInt());
                        callback.onResponse(0, resultMap);
                        return;
                    }
                }

                // On failure the raw status code is passed on, so a status of 0 with null data
                // reaches the callback as state 0 with a null map.
                callback.onResponse(statusCode, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("id", artistId);

                // Uses the callback form of queryMusic inside a fresh thread; the callback is
                // invoked from whatever thread that form uses.
                musicManager.queryMusic("Artists.countInfo", param, countInfoCallback);
            }
        }.start();
    }

    /**
     * 获取艺人下的专辑数，歌曲数 （同步请求，记住在子线程调用，否则会阻塞UI线程）
     *
     * @param artistId
     * @return
     */
    public HashMap<String, Integer> fetchArtistCountInfoSync(long artistId) {
        // Takes the counts from a full artist detail request instead of a separate count request,
        // so it costs one "artist.detail" round trip with the full description.
        OnlineArtist artist = fetchArtistDetailSync(artistId);
        if (null != artist) {
            HashMap<String, Integer> map = new HashMap<>();
            map.put("album_count", artist.getAlbumsCount());
            map.put("song_count", artist.getSongsCount());
            return map;
        }

        return null;
    }

    /**
     * 相关歌曲
     *
     * @param songId songId
     * @param limit  要获取的数量
     */
    public List<OnlineSong> getRelatedSongs(int songId, int limit) {
        // A negative id or limit returns null without any request; zero passes the check.
        if (songId < 0 || limit < 0) {
            return null;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("song_id", songId);
        params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("recommend.similar-songs", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            if (resultObj != null) {
                EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
                // The similar songs are read from "songs"; their entries are not re-queried for
                // detail.
                return ListParser.parseList(resultObj.get("songs"), parser);
            }

        }

        return null;
    }


    /**
     * 相关艺人
     */
    public List<OnlineArtist> getRelatedArtist(int artistId, int limit) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("artist_id", artistId);
        params.put("limit", limit);
        ApiResponse response = musicManager.queryMusic("recommend.similar-artists", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            if (null != resultObj) {
                EntityParser<OnlineArtist> parser = new EntityParser<>(OnlineArtist.class);
                // The similar artists are read from "artists".
                return ListParser.parseList(resultObj.get("artists"), parser);
            }
        }

        return null;
    }

    /**
     * 相关精选集
     */
    public List<OnlineCollect> getRelatedCollects(int id, int limit) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("collect.song-to-collects", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            // A missing "collects" key yields null rather than an empty list.
            JsonElement collectsSet = resultObj.get("collects");
            if (null != collectsSet)
                return ListParser.parseList(collectsSet, new EntityParser<>(OnlineCollect.class));
        }

        return null;
    }

    /**
     * 私人FM播放接口,每日猜歌(listen 要以逗号分割成字符串)
     *
     * @param limit
     * @return
     */
    public List<OnlineSong> getGuessSongsSync(int limit, List<String> listen) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("limit", limit);

        // The listen ids are joined with commas and the trailing comma is removed, so ["11","22"]
        // becomes "11,22". A null or empty list leaves the key out entirely.
        if (listen != null && listen.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : listen) {
                sb.append(s).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            params.put("listen", sb.toString());
        }

        ApiResponse response = musicManager.queryMusic("recommend.daily-songs", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
            return ListParser.parseList(resultObj.get("songs"), parser);
        }
        return null;
    }

    /**
     * 私人FM播放接口,每日猜歌(like,unlike,listen 要以逗号分割成字符串)
     *
     * @param limit
     * @return
     */
    public List<OnlineSong> getGuessSongsSync(int limit, List<String> like, List<String> unlike, List<String> listen) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("limit", limit);

        // Each of listen, like and unlike is joined the same way, for example ["1","2","3"] gives
        // "1,2,3". Any that is null or empty is omitted from the request.
        if (listen != null && listen.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : listen) {
                sb.append(s).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            params.put("listen", sb.toString());
        }

        if (like != null && like.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : like) {
                sb.append(s).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            params.put("like", sb.toString());
        }
        if (unlike != null && unlike.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : unlike) {
                sb.append(s).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            params.put("unlike", sb.toString());
        }
        ApiResponse response = musicManager.queryMusic("recommend.daily-songs", params);
        if (isResponseValid(response)) {
            JsonObject resultObj = response.getData().getAsJsonObject();
            EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
            return ListParser.parseList(resultObj.get("songs"), parser);
        }
        return null;
    }

    /**
     * 新歌精选集
     *
     * @param pageSize
     * @param pageIndex
     * @return
     */
    public Pair<QueryInfo, List<OnlineCollect>> getNewCollectSync(int pageSize, int pageIndex) {
        Map<String, Object> param = new HashMap<String, Object>();
        // Reuses the collect search with an empty key and type "new", so the server lists new
        // collects instead of matching a term.
        param.put("key", "");
        param.put("limit", pageSize);
        param.put("page", pageIndex);
        param.put("type", "new");
        ApiResponse response = musicManager.queryMusic("search.collects", param);

        Pair<QueryInfo, List<OnlineCollect>> result = null;

        if (isResponseValid(response)) {

            JsonObject dataObj = response.getData().getAsJsonObject();

            QueryInfo info = new EntityParser<>(QueryInfo.class).parse(dataObj);

            EntityParser<OnlineCollect> parser = new EntityParser<>(OnlineCollect.class);
            List<OnlineCollect> data = ListParser.parseList(dataObj.get("collects"), parser);
            result = new Pair<>(info, data);
        }

        return result;
    }


    /**
     * 获取歌曲，精选集，专辑，艺人的标签
     *
     * @param id       OnlineSong、OnlineAlbum、OnlineCollect、OnlineArtist的id
     * @param typeName 标签所属类型
     */
    public List<OnlineTag> getOnlineTagsSync(int id, TagType typeName) {
        // Negative ids return null without a request; 0 is still sent.
        if (id < 0) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("object_id", id);
        // The tag type is sent as the enum constant name, and the tags are read from "tags".
        params.put("object_type", typeName.name());

        ApiResponse response = musicManager.queryMusic("tag.tags", params);
        if (isResponseValid(response)) {
            JsonElement resultObj = response.getData().getAsJsonObject().get("tags");
            if (resultObj != null) {
                EntityParser<OnlineTag> parser = new EntityParser<>(OnlineTag.class);
                return ListParser.parseList(resultObj, parser);
            }
        }

        return null;
    }

    /**
     * 获取该api的json串，拿tag标签
     *
     * @return
     */
    public List<CollectRecommendTagCategory> getCollectRecommendTagsSync() {
        Map<String, Object> params = new HashMap<String, Object>();

        ApiResponse response = musicManager.queryMusic("collect.recommend-tags", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData();
            if (element != null) {
                EntityParser<CollectRecommendTagCategory> parser = new EntityParser<>(CollectRecommendTagCategory.class);
                // As with rank.list, the whole data element is parsed as the category list.
                return ListParser.parseList(element, parser);
            }
        }

        return null;
    }

    /**
     * 将歌曲放入不喜欢列表
     *
     * @param songId
     * @return true成功，false 失败
     */
    public boolean updateDislikeSongs(long songId) throws AuthExpiredException {
        Map<String, Object> params = new HashMap<>();
        params.put("id", songId);

        ApiResponse response = musicManager.queryMusic("library.unlike-song", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData();
            if (element != null) {
                // Returns the server's "success" flag rather than assuming success from a valid
                // response.
                return element.getAsJsonObject().get("success").getAsBoolean();
            }
        } else if (null != response && MusicManager.STATE_AUTH_EXPIRED == response.getState()) {
            throw new AuthExpiredException();
        }

        return false;
    }


    /**
     * 将歌曲放入不喜欢列表
     *
     * @param onlineSong
     * @return true成功，false 失败
     */
    public boolean updateDislikeSongs(OnlineSong onlineSong) throws AuthExpiredException {
        if (null == onlineSong) {
            return false;
        }

        // A null song returns false without a request.
        return updateDislikeSongs(onlineSong.getSongId());
    }

    /**
     * 添加一个我喜欢的
     *
     * @param songId
     * @return
     */
    public boolean addFavSongSync(long songId) throws AuthExpiredException {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", songId);

        ApiResponse response = musicManager.queryMusic("library.add-songs", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData();
            if (null != element) {
                // This single-id form reports true for any valid response with data, without
                // reading "success"; the list overload below does read it.
                return true;
            }
        } else if (null != response && MusicManager.STATE_AUTH_EXPIRED == response.getState()) {
            throw new AuthExpiredException();
        }
        return false;
    }

    /**
     * 添加一个喜欢的歌曲
     *
     * @param onlineSong
     * @return
     */
    public boolean addFavSongSync(OnlineSong onlineSong) throws AuthExpiredException {
        if (null == onlineSong) {
            return false;
        }
        return addFavSongSync(onlineSong.getSongId());
    }

    /**
     * 添加多个喜欢的歌曲
     *
     * @param onlineSongs
     * @return
     */
    public boolean addFavSongSync(List<OnlineSong> onlineSongs) throws AuthExpiredException {
        Map<String, Object> params = new HashMap<>();

        // With a null or empty list, no "ids" key is added, yet the request is still sent.
        if (onlineSongs != null && !onlineSongs.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (OnlineSong song : onlineSongs) {
                // Ids are joined with commas, so songs 5 and 9 give "5,9"; every element must be
                // non-null.
                ids.append(song.getSongId()).append(",");
            }

            ids.deleteCharAt(ids.length() - 1);
            params.put("ids", ids.toString());
        }


        ApiResponse response = musicManager.queryMusic("library.add-songs", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData();
            if (null != element) {
                JsonObject jsonObj = element.getAsJsonObject();
                if (null != jsonObj) {
                    return jsonObj.get("success").getAsBoolean();
                }
            }
        } else if (null != response && MusicManager.STATE_AUTH_EXPIRED == response.getState()) {
            throw new AuthExpiredException();
        }
        return false;
    }

    /**
     * 添加一个取消喜欢的歌曲
     *
     * @param songId
     * @return
     */
    public boolean removeFavSongSync(long songId) throws AuthExpiredException {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", songId);

        // Reads "success" like the list form, and throws on the auth-expired state.
        ApiResponse response = musicManager.queryMusic("library.remove-songs", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData();
            if (null != element) {
                JsonObject jsonObj = element.getAsJsonObject();
                if (null != jsonObj) {
                    return jsonObj.get("success").getAsBoolean();
                }
            }
        } else if (null != response && MusicManager.STATE_AUTH_EXPIRED == response.getState()) {
            throw new AuthExpiredException();
        }

        return false;
    }

    /**
     * 添加一个取消喜欢的歌曲
     *
     * @param onlineSong
     * @return
     */
    public boolean removeFavSongSync(OnlineSong onlineSong) throws AuthExpiredException {
        if (null == onlineSong) {
            return false;
        }
        // A null song returns false without a request.
        return removeFavSongSync(onlineSong.getSongId());
    }

    /**
     * 添加多个取消喜欢的歌曲
     *
     * @param onlineSongs
     * @return
     */
    public boolean addRemoveSongSync(List<OnlineSong> onlineSongs) throws AuthExpiredException {
        Map<String, Object> params = new HashMap<>();

        // Same joining as addFavSongSync(List); despite its name, this method sends the ids to
        // "library.remove-songs".
        if (onlineSongs != null && !onlineSongs.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (OnlineSong song : onlineSongs) {
                ids.append(song.getSongId()).append(",");
            }
            ids.deleteCharAt(ids.length() - 1);
            params.put("ids", ids.toString());
        }

        ApiResponse response = musicManager.queryMusic("library.remove-songs", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData();
            if (null != element) {
                JsonObject jsonObj = element.getAsJsonObject();
                if (null != jsonObj) {
                    return jsonObj.get("success").getAsBoolean();
                }
            }
        } else if (null != response && MusicManager.STATE_AUTH_EXPIRED == response.getState()) {
            throw new AuthExpiredException();
        }
        return false;
    }

    /**
     * 根据场景进行音乐场景推荐
     *
     * @param gps   用户当前的gps信息
     * @param SSID  wifi的SSID
     * @param BSSID wifi的BSSID
     * @return
     */
    public List<SceneSongs> getRecommendSceneSongs(String gps, String SSID, String BSSID) {
        Map<String, Object> params = new HashMap<>();

        // Each of gps, SSID and BSSID is sent only when non-empty, so any combination, including
        // none, is allowed.
        if (!TextUtils.isEmpty(gps)) {
            params.put("gps", gps);
        }

        if (!TextUtils.isEmpty(SSID)) {
            params.put("ssid", SSID);
        }

        if (!TextUtils.isEmpty(BSSID)) {
            params.put("bssid", BSSID);
        }

        ApiResponse response = musicManager.queryMusic("recommend.scene-songs", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData();

            if (null != element) {
                JsonObject jsonObject = element.getAsJsonObject();
                if (null != jsonObject) {
                    EntityParser<SceneSongs> parser = new EntityParser<>(SceneSongs.class);
                    // The scenes are read from "list"; each entry is parsed as a SceneSongs.
                    return ListParser.parseList(jsonObject.get("list"), parser);
                }
            }
        }
        return null;
    }

    /**
     * 温度预测后指定温度范围的推荐歌曲
     *
     * @param gps
     * @param limit 最大的个数
     * @return
     */
    public List<OnlineSong> getRecommendWeatherSongs(String gps, int limit) {
        Map<String, Object> params = new HashMap<>();

        // gps is optional, while limit is always sent.
        if (!TextUtils.isEmpty(gps)) {
            params.put("gps", gps);

        }
        params.put("limit", limit);

        ApiResponse response = musicManager.queryMusic("recommend.weather-songs", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData();

            if (null != element) {
                JsonObject jsonObject = element.getAsJsonObject();
                if (null != jsonObject) {
                    EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
                    return ListParser.parseList(jsonObject.get("songs"), parser);
                }
            }
        }
        return null;
    }

    /**
     * 猜你喜欢一周专辑
     * 猜你喜欢喜欢收藏
     *
     * @param limit
     * @param cotext
     * @return
     * @throws AuthExpiredException
     */
    public List<GuessAlbumAndCollectResult> getRecommendAlbumAndCollect(int limit, String cotext) throws AuthExpiredException {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        // "context" is sent even when cotext is null.
        params.put("context", cotext);

        ApiResponse response = musicManager.queryMusic("recommend.albums-and-collects", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData();

            if (null != element) {
                JsonObject jsonObject = element.getAsJsonObject();
                if (null != jsonObject) {
                    EntityParser<GuessAlbumAndCollectResult> parser = new EntityParser<>(GuessAlbumAndCollectResult.class);
                    // The entries are read from "result"; the auth-expired state throws, and other
                    // failures return null.
                    return ListParser.parseList(jsonObject.get("result"), parser);
                }
            }
        } else if (null != response && MusicManager.STATE_AUTH_EXPIRED == response.getState()) {
            throw new AuthExpiredException();
        }
        return null;
    }

    /**
     * 判断response是否合法
     *
     * @param statusCode
     * @param response
     * @return
     */
    private Boolean isResponseValid(int statusCode, ApiResponse response) {
        // Used by the callback paths. It requires a status code of 0 and non-null data, but does
        // not look at the response's own state or reject JSON null data.
        if (statusCode == 0 && response != null && response.getData() != null) {
            return true;
        }

        return false;
    }

    /**
     * Used by the blocking paths. It is valid only when the response exists, its state is 0, and
     * its data is neither null nor JSON null. Every other state, including auth-expired, gives
     * false, so callers that treat auth expiry differently inspect the state themselves
     * afterwards.
     */
    private boolean isResponseValid(ApiResponse response) {
        if (response == null) {
            return false;
        }

        if (response.getState() == 0) {
            JsonElement element = response.getData();

            if (element != null && !element.isJsonNull()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取歌曲详情（异步）
     *
     * @param songs
     * @param callback
     */
    @Deprecated
    private void getSongDetail(final List<OnlineSong> songs, final OnlineSongsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // songs must be non-empty, because removing the trailing comma needs at least one
                // entry.
                StringBuilder sb = new StringBuilder();
                for (OnlineSong song : songs) {
                    sb.append(song.getSongId()).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("song_ids", sb.toString());
                // The callback form of queryMusic is used inside a new thread. The parsed songs
                // are passed on with the status code received.
                musicManager.queryMusic("song.list", params, new ApiCallback() {
                    @Override
                    public void onResponse(int statusCode, ApiResponse response) {
                        if (isResponseValid(statusCode, response)) {
                            JsonElement resultObj = response.getData().getAsJsonObject().get("songs");
                            if (resultObj != null) {
                                EntityParser<OnlineSong> parser = new EntityParser<>(OnlineSong.class);
                                callback.onResponse(statusCode, ListParser.parseList(resultObj, parser));
                            }
                        } else {
                            callback.onResponse(statusCode, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 根据搜索或者其他返回的list查询歌曲的url(同步请求歌曲的url)
     *
     * @param songs
     * @return
     */
    public List<OnlineSong> getSongDetailSync(List<OnlineSong> songs) {
        // Null input returns null. An empty list also returns null below, before the
        // trailing-comma removal, which needs at least one entry.
        if (songs == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (OnlineSong song : songs) {
            // Builds a comma list of ids, so songs 1, 2 and 3 give "1,2,3". The result comes back
            // in the order the server returns it, not necessarily the input order.
            sb.append(song.getSongId()).append(",");
        }
        if (sb.length() < 1) {
            return null;
        }
        sb.deleteCharAt(sb.length() - 1);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("song_ids", sb.toString());
        ApiResponse response = musicManager.queryMusic("song.list", params);

        if (isResponseValid(response)) {
            JsonElement resultObj = response.getData().getAsJsonObject().get("songs");
            // A missing "songs" key gives null.
            if (resultObj != null) {
                EntityParser<OnlineSong> entityParser = new EntityParser<>(OnlineSong.class);
                return ListParser.parseList(resultObj, entityParser);
            }
        }

        return null;
    }

    /**
     * 存储用户token
     *
     * @param accessToken
     * @param refreshToken
     * @param expires
     */
    private void storeToken(Context context, String accessToken, String refreshToken, long expires, String userId) {
        // Passes the token values straight to the manager, which owns how they are stored.
        musicManager.storeToken(context, accessToken, refreshToken, expires, userId);
    }

    /**
     * 判断OnlineAlbum是不是服务器返回的合法结果
     *
     * @param album
     * @return
     */
    private boolean isAlbumValid(OnlineAlbum album) {
        // A positive album id is the only check; every other field is left as parsed.
        if (album == null || album.getAlbumId() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * 判断OnlineArtist是不是服务器返回的合法结果
     *
     * @param artist
     * @return
     */
    private boolean isArtistValid(OnlineArtist artist) {
        // Only a positive artist id is required.
        if (artist == null || artist.getId() <= 0) {
            return false;
        }

        return true;
    }


    /**
     * 判断OnlineSong是不是服务器返回的合法结果
     *
     * @param song
     * @return
     */
    private boolean isSongValid(OnlineSong song) {
        // Only a positive song id is required; no URL or quality check is made.
        if (song == null || song.getSongId() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * 判断OnlineCollect是不是服务器返回的合法结果
     *
     * @param collect
     * @return
     */
    private boolean isCollectValid(OnlineCollect collect) {
        // Only a positive list id is required.
        if (collect == null || collect.getListId() <= 0) {
            return false;
        }

        return true;
    }
}
