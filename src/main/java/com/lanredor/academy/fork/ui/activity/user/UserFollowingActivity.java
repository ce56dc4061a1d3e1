/*
 * Shows a paged list of the users that the account named by the launch intent follows.
 * volley_net_user_following fetches one page at a time, for both the first load and every
 * scroll-triggered next load. Each page is merged into a list that the adapter shares, and the
 * isNet flag keeps requests from overlapping. The request callbacks post codes to mHandler, which
 * hides the spinner, shows the empty state and sets the list footer. The activity registers with
 * EventBus when it sets its content view and unregisters in onDestroy; between those, follow,
 * back-home and finish events update cards or close the screen.
 */
package com.lanredor.academy.fork.ui.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.events.BackHomeEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.UserCardAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;
import com.lanredor.academy.fork.ui.base.AbstractInteractionAppCompatActivity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.LoadingFooter;
import com.lanredor.academy.fork.widgets.loading.OnLoadNextListener;
import com.lanredor.academy.fork.widgets.loading.PageFooterListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the users a given account follows.
 */
public class UserFollowingActivity extends AbstractInteractionAppCompatActivity {

	@InjectView(R.id.fragment_title_amtv)
	AMediumTextView fragment_title_amtv;

	@InjectView(R.id.user_following_plistview)
	PageFooterListView user_following_plistview;

	@InjectView(R.id.empty_state_artv)
	ARegularTextView empty_state_ltv;

	@InjectView(R.id.loading_cpb)
	CircularProgressBar loading_cpb;

	/**
	 * The adapter is built over the same list instance as mUserFollowingEntities. Changes made to
	 * that list in the request callback appear after notifyDataSetChanged.
	 */
	private UserCardAdapter mFollowingAdapter;
	private List<UserCardEntity> mUserFollowingEntities;

	/**
	 * These are message codes for mHandler: a page loaded with more to come, a request failure,
	 * and all pages loaded.
	 */
	private static final int HandleUpdatesFollowMessageWhat = 0x01;
	private static final int HandleFailureRequest = 0x02;
	private static final int HandleOverRequest = 0x03;

	/**
	 * Set only when the launching intent carries a "bundle" extra.
	 */
	private String screen_name;

	/**
	 * True while a request is in flight. Each callback clears it, and while it is set
	 * volley_net_user_following does nothing.
	 */
	private boolean isNet = false;

	@Override
	protected void getIntentData() {
		// If the bundle is absent, screen_name stays null and no request is ever sent.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (TextUtil.isValidate(bundle)) {
			screen_name = bundle.getString("user_screen_name");
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_user_following);
		ButterKnife.inject(this);
		// Registration must come before any onEventMainThread handler can receive events. The
		// matching unregister happens in onDestroy.
		App.RegisterEventBus(this);
	}

	@Override
	protected void initializeData() {
		// The null checks keep an existing list and adapter if this method runs again, so loaded
		// rows are not lost.
		if (mUserFollowingEntities == null) {
			mUserFollowingEntities = new ArrayList<UserCardEntity>();
		}
		if (mFollowingAdapter == null) {
			mFollowingAdapter = new UserCardAdapter(getActivity(),
					mUserFollowingEntities);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initializeViews() {
		fragment_title_amtv.setText(getString(R.string.TAB_FOLLOWING));
		FontsUtil.applyAMediumFont(getActivity(), fragment_title_amtv);
		FontsUtil.applyARegularFont(getActivity(), empty_state_ltv);
		ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(
				ColorFilterUtil.TouchFocusChange());
		loading_cpb.setVisibility(View.VISIBLE);
		empty_state_ltv.setVisibility(View.GONE);
		empty_state_ltv.setText(getResources().getString(
				R.string.TEXT_NO_FOLLOWING));
		// The header is inflated with no parent, which is why the lint warning is suppressed.
		user_following_plistview.addHeaderView(LayoutInflater.from(
				getActivity()).inflate(R.layout.component_empty_20, null));
		user_following_plistview.setAdapter(mFollowingAdapter);
		user_following_plistview.setFooterState(LoadingFooter.State.Idle);
		// Scroll-triggered loads reuse the same request method. The isNet guard stops a second
		// request while one is pending.
		user_following_plistview.setLoadNextListener(new OnLoadNextListener() {
			@Override
			public void onLoadNext() {
				volley_net_user_following();
			}
		});
	}

	@Override
	protected void netRequest() {
		volley_net_user_following();
	}

	@OnClick(R.id.back_iv)
	void back_iv_click(View view) {
		onBackPressed();
	}

	@OnLongClick(R.id.back_iv)
	boolean back_iv_long_click(View view) {
		EventBus.getDefault().post(new BackHomeEvent());
		// Returning true consumes the long press, so the ordinary click and its back navigation do
		// not fire as well.
		return true;
	}

	public void onEventMainThread(FollowMessageEvent event) {

		// event.getScreenName() must be non-null, because equals is called on it.
		if (event.getScreenName().equals(screen_name)) {

			// An event for the listed user's own name updates that card.
			mFollowingAdapter.updateItem(event.getScreenName(),
					event.isFollow());

		} else {

			// Skipped if screen_name was never set from the intent.
			if (screen_name != null && !screen_name.equals(GlobalHelper.getUserScreenName())) {

				// Any other event updates a card only when the list belongs to someone other than
				// the signed-in user. On the signed-in user's own list these events are ignored.
				mFollowingAdapter.updateItem(event.getScreenName(),
						event.isFollow());
			}

		}
	}

	public void onEventMainThread(BackHomeEvent event) {
		IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
	}

	public void onEventMainThread(FinishActivityMessageEvent event) {
		// Only these three paths close the screen, all with the same transition. Any other path is
		// ignored.
		if (event.getActivityPath().equals("home_publish_path")) {
			IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
		} else if (event.getActivityPath().equals(
				"fork_publish_path")) {
			IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
		} else if (event.getActivityPath().equals(
				"repost_publish_path")) {
			IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UserFollowingActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UserFollowingActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		App.UnregisterEventBus(this);
		super.onDestroy();
	}

	private void volley_net_user_following() {
		// A request is sent only when a screen name is known and no other request is pending.
		if (!TextUtil.isNull(screen_name) && !isNet) {
			isNet = true;
			UserController.getUserFollowing(screen_name, getCursorId(), false,
					new IControllerCallback<List<UserCardEntity>>() {
						@Override
						public void success(
								List<UserCardEntity> userCardEntityList,
								String jsonContent, long cursorId,
								boolean isAllDone) {
							// The branch uses the cursor from before setCursorId runs. Cursor 0
							// replaces the list; for example, a refresh that returns 20 users
							// swaps them in. A positive cursor appends. A negative cursor or an
							// invalid page leaves the list unchanged.
							if (TextUtil.isValidate(userCardEntityList)) {
								if (getCursorId() > 0) {
									mUserFollowingEntities
											.addAll(userCardEntityList);
								} else if (getCursorId() == 0) {
									mUserFollowingEntities.clear();
									mUserFollowingEntities
											.addAll(userCardEntityList);
								}
							}
							// The cursor is saved even when the page was empty, so the next load
							// starts from the returned position.
							setCursorId(cursorId);
							if (isAllDone) {
								mHandler.sendEmptyMessage(HandleOverRequest);
							} else {
								mHandler.sendEmptyMessage(HandleUpdatesFollowMessageWhat);
							}
							isNet = false;
						}

						@Override
						public void error(ErrorBean error) {
							super.error(error);
							mHandler.sendEmptyMessage(HandleFailureRequest);
							isNet = false;
						}

						@Override
						public void failure(VolleyError error) {
							super.failure(error);
							mHandler.sendEmptyMessage(HandleFailureRequest);
							isNet = false;
						}

					});
		}
	}

	/**
	 * A Handler made without a Looper binds to the thread that constructs the activity, so the
	 * view updates in handleMessage run there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each case shows the empty state when the adapter is empty and never hides it again.
			// The footer becomes Idle so more can load, TheEnd after a failure, or TheOver once
			// everything is loaded.
			switch (msg.what) {
			case HandleUpdatesFollowMessageWhat:
				loading_cpb.setVisibility(View.GONE);
				mFollowingAdapter.notifyDataSetChanged();
				if (mFollowingAdapter.getCount() == 0) {
					empty_state_ltv.setVisibility(View.VISIBLE);
				}
				user_following_plistview.setFooterState(LoadingFooter.State.Idle);
				break;
			case HandleFailureRequest:
				loading_cpb.setVisibility(View.GONE);
				if (mFollowingAdapter.getCount() == 0) {
					empty_state_ltv.setVisibility(View.VISIBLE);
				}
				user_following_plistview
						.setFooterState(LoadingFooter.State.TheEnd);
				break;
			case HandleOverRequest:
				loading_cpb.setVisibility(View.GONE);
				if (mFollowingAdapter.getCount() == 0) {
					empty_state_ltv.setVisibility(View.VISIBLE);
				}
				user_following_plistview
						.setFooterState(LoadingFooter.State.TheOver);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// super finishes the activity first, and then the exit transition is applied.
		super.onBackPressed();
		IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
	}

	public UserFollowingActivity getActivity() {
		return this;
	}
}
