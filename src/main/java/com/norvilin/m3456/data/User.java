package com.norvilin.m3456.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.orhanobut.hawk.Hawk;
import com.synenex.shizi.utils.Preferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A signed-in user. The current user is kept in the user preferences, so a login survives a
 * restart. A product counts as unlocked when the server lists it among the user's bought products
 * or it is in the local "free_products" list that the share buttons write.
 */
public class User implements Serializable {

    private static User sCurrent;
    private static List<BoughtProduct> sBoughtProducts = new ArrayList<>();

    private int id;
    private String nickname;
    private String avatar_url;
    private String token;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    /**
     * The logged-in user, or null.
     */
    public static User getCurrent() {
        if (sCurrent == null) {
            String json = Preferences.getPreferences().getUser();
            if (!TextUtils.isEmpty(json)) {
                sCurrent = new Gson().fromJson(json, User.class);
            }
        }
        return sCurrent;
    }

    public static void setCurrent(User user) {
        sCurrent = user;
        Preferences.getPreferences().saveUser(user == null ? "" : new Gson().toJson(user));
    }

    public static void logout() {
        setCurrent(null);
        sBoughtProducts = new ArrayList<>();
    }

    /**
     * Fetches the current user's bought products, then runs the callback (if any), also when the
     * request fails or nobody is logged in.
     */
    public static void updateUnlockAlbum(final Runnable callback) {
        User user = getCurrent();
        if (user == null) {
            run(callback);
            return;
        }
        RetrofitAdapter.getInstance().create(UserAPI.class)
                .broughtProducts(user.getId())
                .enqueue(new BaseApiListener<BoughtProduct[]>() {
                    @Override
                    protected void onApiSuccess(BoughtProduct[] data) {
                        sBoughtProducts = data == null ? new ArrayList<BoughtProduct>()
                                : new ArrayList<>(Arrays.asList(data));
                        run(callback);
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                        run(callback);
                    }
                });
    }

    public static boolean isProductUnlock(int productId) {
        List<BoughtProduct> free = Hawk.get("free_products", new ArrayList<BoughtProduct>());
        return contains(sBoughtProducts, productId) || contains(free, productId);
    }

    private static boolean contains(List<BoughtProduct> products, int productId) {
        for (BoughtProduct product : products) {
            if (product.getProduct_id() == productId) {
                return true;
            }
        }
        return false;
    }

    private static void run(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
