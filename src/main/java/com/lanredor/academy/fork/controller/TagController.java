/*
 * Static entry points for tag features. Each method wraps the caller's listener in its matching
 * callback and hands that callback to TagRequestManager, so results arrive asynchronously through
 * the listener rather than as a return value. The controller holds no state, and the generic type
 * on each listener states what its callback delivers.
 */
package com.lanredor.academy.fork.controller;

import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.tag.ChannelBean;
import com.lanredor.academy.fork.bean.tag.SubscribeBean;
import com.lanredor.academy.fork.bean.tag.SubscripbeTagBean;
import com.lanredor.academy.fork.bean.tag.TagNameBean;
import com.lanredor.academy.fork.bean.tag.TopicBean;
import com.lanredor.academy.fork.bean.tag.UserTagBean;
import com.lanredor.academy.fork.http.params.TagParams;
import com.lanredor.academy.fork.http.request.TagRequestManager;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;

import java.util.List;

/**
 * 标签页相关的Controller
 */
public class TagController {

    /**
     * On success, SubscribeCallback also rewrites the locally stored subscription tables.
     */
    public static void getSubscribe(final IControllerCallback<SubscribeBean> callback) {
        TagRequestManager.getSubscribe(
                new SubscribeCallback(callback));
    }

    public static void getRecommendSubscribeTagWithSuccessBlock(final IControllerCallback<List<ChannelBean>> callback) {
        TagRequestManager.getRecommendSubscribeTagWithSuccessBlock(
                new RecommendSubscribeTagCallback(callback));
    }

    /**
     * The name goes through TagParams.getNameParams to build the request parameters, whereas
     * unsubscribing passes the raw tag name straight through.
     */
    public static void subscribeTagWithTagName(final String name, final IControllerCallback<SubscripbeTagBean> callback) {
        TagRequestManager.subscribeTagWithTagName(
                TagParams.getNameParams(name),
                new SubscribeTagCallback(callback));
    }

    public static void unSubscribeTagWithTagName(final String tagName, final IControllerCallback<AffirmBean> callback) {
        TagRequestManager.unSubscribeTagWithTagName(
                tagName,
                new UnSubscribeTagCallback(callback));
    }

    /**
     * On success, UserHistoryTagCallback also rebuilds the stored history tags.
     */
    public static void getUserHistoryTag(final IControllerCallback<List<UserTagBean>> callback) {
        TagRequestManager.getUserHistoryTag(new UserHistoryTagCallback(callback));
    }

    public static void getUserRecommendTag(final IControllerCallback<List<TagNameBean>> callback) {
        TagRequestManager.getUserRecommendTag(
                new UserRecommendTagCallback(callback));
    }

    public static void getUserSuggestTagWithTagName(final String tagName, final IControllerCallback<List<ChannelBean>> callback) {
        TagRequestManager.getUserSuggestTagWithTagName(
                tagName,
                new UserSuggestTagCallback(callback));
    }

    /**
     * The tag name goes both to the request and to the callback, which uses it as the key when
     * caching the returned topic.
     */
    public static void getUserTagTopicInfoWithTagName(final String tagName, final IControllerCallback<TopicBean> callback) {
        TagRequestManager.getUserTagTopicInfoWithTagName(
                tagName,
                new UserTagTopicInfoCallback(callback, tagName));
    }

}
