/*
 * Binds the views and click handlers that LikeActivity declares through ButterKnife annotations.
 * inject looks up each view by id in the source. It casts each one into the matching field of the
 * target and attaches listeners that forward to the activity's handler methods. reset clears only
 * the five view fields, and the listeners stay on the views. The fields and handlers are reached
 * directly, so they must not be private in LikeActivity.
 */
package com.lanredor.academy.fork.ui.activity.interaction;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class LikeActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.interaction.LikeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        target.fragment_title_amtv = finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        view = finder.findRequiredView(source, R.id.fragment_like_pagelistview, "field 'fragment_like_pagelistview'");
        target.fragment_like_pagelistview = finder.castView(view, R.id.fragment_like_pagelistview, "field 'fragment_like_pagelistview'");
        view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
        view = finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'");
        target.empty_state_ltv = finder.castView(view, R.id.empty_state_artv, "field 'empty_state_ltv'");
        // The like image is both kept in a field and wired to a click handler, so one lookup
        // serves both uses. The description string names both, so a missing view reports each use
        // that needed it.
        view = finder.findRequiredView(source, R.id.interaction_like_iv, "field 'interaction_like_iv' and method 'interaction_like_iv_click'");
        target.interaction_like_iv = finder.castView(view, R.id.interaction_like_iv, "field 'interaction_like_iv'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap sends the like request once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.interaction_like_iv_click(p0);
            }
        });
        // back_iv is looked up but never stored in a field; only its listeners hold it. The
        // long-click result is passed through, so the activity decides whether the press is
        // consumed.
        view = finder.findRequiredView(source, R.id.back_iv, "method 'back_iv_click' and method 'back_iv_long_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back_iv_click(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(
                android.view.View p0
            ) {
                return target.back_iv_long_click(p0);
            }
        });
    }

    @Override public void reset(T target) {
        target.fragment_title_amtv = null;
        target.fragment_like_pagelistview = null;
        target.loading_cpb = null;
        target.empty_state_ltv = null;
        target.interaction_like_iv = null;
    }
}
