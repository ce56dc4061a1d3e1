/*
 * Runnable that FavoriteCallback.error posts to the main looper when a favorite request ends with
 * error code 201. Running it calls showFavoritedToastAfterError on the held callback, which shows
 * the favorited toast.
 */
package com.lanredor.academy.fork.ui.adapter;

final class FavoriteErrorRunnable implements Runnable {
    private final FavoriteCallback callback;

    private FavoriteErrorRunnable(FavoriteCallback callback) {
        this.callback = callback;
    }

    private static Runnable createLambda(FavoriteCallback callback) {
        return new FavoriteErrorRunnable(callback);
    }

    public static Runnable lambdaFactory$(FavoriteCallback callback) {
        return new FavoriteErrorRunnable(callback);
    }

    @Override
    public void run() {
        this.callback.showFavoritedToastAfterError();
    }
}
