/*
 * Runnable that FavoriteCallback.success posts to the main looper when a favorite request returns
 * a non-null bean. Running it calls showFavoritedToastAfterSuccess on the held callback, which
 * shows the favorited toast.
 */
package com.lanredor.academy.fork.ui.adapter;

final class FavoriteSuccessRunnable implements Runnable {
    private final FavoriteCallback callback;

    private FavoriteSuccessRunnable(FavoriteCallback callback) {
        this.callback = callback;
    }

    private static Runnable createLambda(FavoriteCallback callback) {
        return new FavoriteSuccessRunnable(callback);
    }

    public static Runnable lambdaFactory$(FavoriteCallback callback) {
        return new FavoriteSuccessRunnable(callback);
    }

    @Override
    public void run() {
        this.callback.showFavoritedToastAfterSuccess();
    }
}
