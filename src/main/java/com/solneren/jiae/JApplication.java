/*
 * Process-wide state holder for the logged-in user, a wish list of image URLs, a shared image
 * loader and the user's address, reachable through a static instance set in onCreate. The user is
 * written to and read back from the private user_pre preferences, and getUserInfo fills
 * currentUser lazily from them. A user counts as logged in when the stored token is non-empty. The
 * wish list set is loaded through SharedUtils on first use and saved back after each change.
 * logout clears both stores and nulls the caches, so later reads see empty data.
 */
package com.solneren.jiae;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.solneren.jiae.im.ImManager;
import com.solneren.jiae.model.AddressData;
import com.solneren.jiae.model.UserData;
import com.solneren.jiae.services.GetProvinceService;
import com.solneren.jiae.utils.PhotoFileManager;
import com.solneren.jiae.utils.SharedUtils;
import com.solneren.jiae.utils.TagUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * application 子类
 * 用于保存全局 资源数据
 */
public class JApplication extends Application {
    /**
     * 当前用户信息
     */
    public UserData currentUser;
    public ImageLoader imageLoader;
    //用户地址
    public AddressData userAddress;
    /**
     * Set in onCreate and null until the application object has been created.
     */
    private static JApplication instance;
    /**
     * Lazy cache of the persisted wish list; null means not loaded yet, and loadWishList resolves
     * that.
     */
    private Set<String> wishSet;

    public static JApplication getInstance() {
        return instance;
    }

    /**
     * Time of the last click accepted as not fast, shared by all callers; it starts at 0, so the
     * first click is never fast.
     */
    private static long lastClickTime;

    /**
     * 是否是快速点击
     */
    public static boolean isFastClick() {
        // A click within 500 ms of the last accepted one counts as fast and does not move
        // lastClickTime. For example, with a click accepted at 1000, a tap at 1300 returns true,
        // and a tap at 1600 returns false and becomes the new reference.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A difference of 0 or less, as with two calls in the same millisecond or a clock set
        // back, is not treated as fast.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void loadWishList() {
        if (wishSet == null) {
            // Copying into a HashSet collapses duplicate URLs and gives constant-time lookups.
            wishSet = new HashSet<String>(SharedUtils.getWishList(getApplicationContext()));
        }
    }

    /**
     * 保存用户信息
     */
    public final void saveUser(UserData userData) {
        // A null user skips the write but still clears currentUser, so the stored data stays and
        // getUserInfo rebuilds the user from it.
        if (userData != null) {
            SharedPreferences.Editor editor = getSharedPreferences("user_pre", MODE_PRIVATE).edit();
            editor.putString("userId", userData.getUserId());
            editor.putString("siteName", userData.getSiteName());
            editor.putString("wishListId", userData.getWishListId());
            editor.putString("districtCode", userData.getDistrictCode());
            editor.putString("avatarUrl", userData.getAvatarUrl());
            editor.putString("backgroundUrl", userData.getBackgroundUrl());
            editor.putString("mobilePhone",userData.getMobilePhone());
            String tokenLog = "utoken:" + userData.getuToken() + "-->>";
            TagUtils.log();
            editor.putString("uToken", userData.getuToken());
            editor.putString("nickname", userData.getNickname());
            // Gender is stored under the key sex, and getUserInfo reads the same key.
            editor.putString("sex", userData.getGender());
            editor.putString("introduction", userData.getIntroduction());
            editor.putBoolean("certified", userData.isCertified());
            editor.putString("districtFullName", userData.getDistrictFullName());
            editor.putString("userType", userData.getUserType());
            editor.putString("isDesigner",userData.getIsDesigner());
            editor.putString("designerId",userData.getDesignerId());
            // commit writes synchronously, so the values are stored before currentUser is
            // replaced.
            editor.commit();
        }
        this.currentUser = userData;
    }

    /**
     * 集合替换
     */
    public final void replaceWishList(List<String> imageUrls) {
        // Replaces rather than merges: the old set is discarded, duplicates in imageUrls collapse,
        // and the new set is persisted.
        wishSet = new HashSet<String>();
        wishSet.addAll(imageUrls);
        SharedUtils.saveWishList(getApplicationContext(), wishSet);
    }

    public final boolean isInWishList(String imageUrl) {
        loadWishList();
        return wishSet != null && wishSet.contains(imageUrl);
    }

    public final UserData getUserInfo() {
        // Reads preferences only while no user is cached. Missing keys become empty strings and
        // false, so after logout this returns a user with an empty token rather than null.
        if (currentUser == null) {
            SharedPreferences preferences = getSharedPreferences("user_pre", MODE_PRIVATE);
            currentUser = new UserData();
            currentUser.setUserId(preferences.getString("userId", ""));
            currentUser.setSiteName(preferences.getString("siteName", ""));
            currentUser.setWishListId(preferences.getString("wishListId", ""));
            currentUser.setDistrictCode(preferences.getString("districtCode", ""));
            currentUser.setAvatarUrl(preferences.getString("avatarUrl", ""));
            currentUser.setBackgroundUrl(preferences.getString("backgroundUrl", ""));
            currentUser.setMobilePhone(preferences.getString("mobilePhone",""));
            currentUser.setuToken(preferences.getString("uToken", ""));
            currentUser.setNickname(preferences.getString("nickname", ""));
            currentUser.setGender(preferences.getString("sex", ""));
            currentUser.setIntroduction(preferences.getString("introduction", ""));
            currentUser.setCertified(preferences.getBoolean("certified", false));
            currentUser.setDistrictFullName(preferences.getString("districtFullName", ""));
            currentUser.setUserType(preferences.getString("userType", ""));
            currentUser.setIsDesigner(preferences.getString("isDesigner",""));
            currentUser.setDesignerId(preferences.getString("designerId",""));
        }
        return currentUser;
    }

    public final void addToWishList(String imageUrl) {
        loadWishList();
        // Adding a URL already present leaves the set unchanged but still saves it.
        wishSet.add(imageUrl);
        SharedUtils.saveWishList(getApplicationContext(), wishSet);
    }

    /**
     * 用户退出 登录
     */
    public final void logout() {
        // Saved user data is cleared first. Setting wishSet and currentUser to null below makes
        // the next access reread the emptied storage.
        SharedPreferences sharedPreferences = getSharedPreferences("user_pre", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        //清空用户存储的记录
        wishSet = null;
        SharedUtils.clearWishList(this);
        //清空用户数据
        this.currentUser = null;
        // Also destroys ImManager and deletes all rows of the session and message tables through
        // the content resolver.
        ImManager.getInstance().destroy(getApplicationContext());
        getApplicationContext().getContentResolver().delete(Uri.parse("content://com.solneren.jiae/session"), null, null);
        //退出登录的时候清空消息表
        getApplicationContext().getContentResolver().delete(Uri.parse("content://com.solneren.jiae/message"), null, null);
    }

    public final void removeFromWishList(String imageUrl) {
        loadWishList();
        wishSet.remove(imageUrl);
        SharedUtils.saveWishList(getApplicationContext(), wishSet);
    }

    public final boolean isLoggedIn() {
        UserData user = getUserInfo();
        // getUserInfo does not return null, so this check also works after logout and reports
        // false there.
        return !TextUtils.isEmpty(user.getuToken());
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned first, so getInstance works for code run during the rest of
        // onCreate, including the loader builder that receives it.
        instance = this;

        //初始化 图片加载器 universalImageLoader
        imageLoader = ImageLoader.getInstance();
        // Default display options: RGB_565 uses two bytes per pixel instead of four, one default
        // drawable covers loading, an empty URI and failure, and images are cached in memory and
        // on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Loader setup: an unlimited disk cache in the PhotoFileManager cache directory with MD5
        // file names, a weak-reference memory cache keeping one size per image, and LIFO order so
        // the newest requests load first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                .Builder(instance)
                .diskCache(new UnlimitedDiskCache(PhotoFileManager.getInstance().getCacheDirectory()))
                .denyCacheImageMultipleSizesInMemory()
                .writeDebugLogs()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // The shared loader has to be initialized before any component uses it; doing it in
        // onCreate covers every component.
        ImageLoader.getInstance().init(configuration);
        // 获取省份列表
        startService(new Intent(this, GetProvinceService.class));

        // userAddress starts as an empty AddressData.
        userAddress = new AddressData();
    }
}
