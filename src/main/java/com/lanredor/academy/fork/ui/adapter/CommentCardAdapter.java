/*
 * Fills the rows of a photo's comment list and handles the actions a row offers. `getView`
 * inflates or reuses a row and keeps a `CardViewHolder` in the row's tag. It sets the separator
 * margins from the row position and reloads the avatar only when its URL changes. It then wires
 * three handlers: the row click, the long click, and the follow button. The follow button calls
 * `UserController` and, on the main looper, updates the entity's flag and posts a
 * `FollowMessageEvent`. Deleting goes through `PhotoController.deleteComment`, which removes the
 * row and posts a `DeleteCommentMessageEvent`, while `updateItem` lets outside code push follow
 * changes back into the list.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.controller.PhotoController;
import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.error.ErrorMsgUtil;
import com.lanredor.academy.fork.support.events.DeleteCommentMessageEvent;
import com.lanredor.academy.fork.support.events.FollowMessageEvent;
import com.lanredor.academy.fork.support.events.FragmentInputCommentMessageEvent;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.ClipboardUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentCardAdapter extends CommenAdapter<CommentCardEntity>
{

    /**
     * Compared with the signed-in user's screen name in both dialog methods; when they match,
     * every comment on this photo is offered for deletion, whatever its own `isDelete` flag says.
     */
    private String currentPhotoOrigin;
    /**
     * Read once when the adapter is built and used only to hide the follow button on the user's
     * own comments, whereas the dialog methods ask `GlobalHelper` afresh on each call.
     */
    private String GlobalScreenName = GlobalHelper.getUserScreenName();

    public CommentCardAdapter( Context context, List<CommentCardEntity> mCards, String _currentPhotoOrigin )
    {
        // The list given here is the one `getView` later reads through `mCards` and `getList()`.
        super( context, mCards );
        this.currentPhotoOrigin = _currentPhotoOrigin;
    }

    /**
     * Builds or refreshes one row; the listeners it sets capture this call's position and entity,
     * so a recycled row always gets new listeners that replace the old ones.
     */
    @Override
    public View getView( final int position, View view, ViewGroup viewGroup )
    {
        CardViewHolder holder;

        // A row is inflated only when there is no recycled view; the holder is made once per
        // inflated row and then fetched back from the tag.
        if ( view == null )
        {
            view = LayoutInflater.from( mContext ).inflate( R.layout.layout_comment_card, viewGroup, false );
            view.setBackgroundResource( R.drawable.listview_selecter );
            holder = new CardViewHolder( view );
            // The avatar starts with a placeholder tag that is not an avatar URL, so the first
            // bind's URL comparison differs and the image is loaded.
            holder.comment_card_avatar_sdv.setTag( "comment_card_avatar_sdv" );
            view.setTag( holder );
        }
        else
        {
            holder = ( CardViewHolder ) view.getTag();
        }

        // The casts assume both separator lines sit in a `RelativeLayout`; their margins are then
        // changed in place on these params objects.
        RelativeLayout.LayoutParams llp_top = ( RelativeLayout.LayoutParams ) holder.top_lightgray_line.getLayoutParams();
        RelativeLayout.LayoutParams llp_bottom = ( RelativeLayout.LayoutParams ) holder.bottom_lightgray_line.getLayoutParams();

        // The first row's top line spans the full width, and every other row is inset on the left
        // by `DensityUtil.get50DP()`; the bottom line does the same for the last row. With three
        // rows: row 0 has a full top line and an inset bottom line, row 1 has both inset, and row
        // 2 has an inset top line and a full bottom line. A single row gets both lines full width.
        if ( position == 0 )
        {
            llp_top.setMargins( 0, 0, 0, 0 );
        }
        else
        {
            llp_top.setMargins( DensityUtil.get50DP(), 0, 0, 0 );
        }

        if ( position == getCount() - 1 )
        {
            llp_bottom.setMargins( 0, 0, 0, 0 );
        }
        else
        {
            llp_bottom.setMargins( DensityUtil.get50DP(), 0, 0, 0 );
        }

        final CommentCardEntity commentCardEntity = mCards.get( position );

        // The row is copied into a final local because the listener's own parameter is also named
        // `view`.
        final View finalView = view;
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // Deletable comments open the delete sheet. Any other comment posts an input event
                // carrying the row's bottom screen Y, the photo id, and the commenter's id and
                // name, so a subscriber can open a reply box there.
                if ( commentCardEntity.isDelete() )
                {
                    popDeleteDialog( commentCardEntity.isDelete(), commentCardEntity, position );
                }
                else
                {
                    EventBus.getDefault().post( new FragmentInputCommentMessageEvent( getLocationOnScreen( finalView ), commentCardEntity.getPhotoId(), commentCardEntity.getUserId(), commentCardEntity.getScreenName() ) );
                }
            }
        };

        view.setOnClickListener( onClickListener );

        // When `popLongDeleteDialog` returns false (copy-only sheet), the long press is left
        // unconsumed, so Android still delivers the row's ordinary click when the finger lifts.
        view.setOnLongClickListener( new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick( View view )
            {
                return popLongDeleteDialog( commentCardEntity.isDelete(), commentCardEntity, position );
            }
        } );

        // An empty URL clears the image and sets the tag to "". A non-empty URL builds a new
        // controller only when it differs from the URL already recorded in the tag, so a recycled
        // row showing the same avatar is not reloaded.
        if ( !commentCardEntity.getAvatarUrl().equals( "" ) )
        {
            if ( !holder.comment_card_avatar_sdv.getTag().equals( commentCardEntity.getAvatarUrl() ) )
            {
                DraweeController draweeController = AppPhotoConfig.getSmallPhotoConfig( commentCardEntity.getAvatarUrl(), holder.comment_card_avatar_sdv, new BaseControllerListener<ImageInfo>() );
                holder.comment_card_avatar_sdv.setController( draweeController );
                holder.comment_card_avatar_sdv.setTag( commentCardEntity.getAvatarUrl() );
            }
        }
        else
        {
            holder.comment_card_avatar_sdv.setController( null );
            // Resetting the tag to "" makes the next non-empty URL count as a change.
            holder.comment_card_avatar_sdv.setTag( "" );
        }

        holder.comment_card_avatar_sdv.setOnClickListener( commentCardEntity.getListener() );

        // Both text blocks come as prebuilt layouts from the entity, so no text layout is done
        // here.
        holder.comment_card_screen_name_slv.setLayout( commentCardEntity.getNameDateStaticLayout() );
        holder.comment_card_content_slv.setLayout( commentCardEntity.getContetStaticLayout() );

        // The follow button is hidden on comments written by the user, matched by screen name.
        if ( commentCardEntity.getScreenName().equals( GlobalScreenName ) )
        {
            holder.comment_card_following_status_iv.setVisibility( View.GONE );
        }
        else
        {
            holder.comment_card_following_status_iv.setVisibility( View.VISIBLE );
        }

        // The icon and its gray tint both follow the entity's `isFollowing` flag at bind time.
        if ( commentCardEntity.isFollowing() )
        {
            holder.comment_card_following_status_iv.setImageResource( R.drawable.icon_25_followed );
            ColorFilterUtil.setDrawableColorFilterLightgray( holder.comment_card_following_status_iv );
        }
        else
        {
            holder.comment_card_following_status_iv.setImageResource( R.drawable.icon_25_follow );
            ColorFilterUtil.setDrawableColorFilterDarkergray( holder.comment_card_following_status_iv );
        }

        holder.comment_card_following_status_iv.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( final View view )
            {
                // Without a login, an alert is shown and the method returns before the button is
                // hidden, so no spinner is left running.
                if ( !App.isLogin() )
                {
                    AppMessage.makeAlertText( ( Activity ) getContext(), getContext().getResources().getString( R.string.ALERT_LOGIN_PLEASE ) ).show();
                    return;
                }

                // The button is swapped for the spinner until the request answers; each callback
                // path below swaps them back.
                view.setVisibility( View.GONE );
                holder.loading_pb.setVisibility( View.VISIBLE );

                // The flag is read at click time from the captured entity, so a second tap after a
                // successful change sends the opposite request.
                if ( commentCardEntity.isFollowing() )
                {
                    UserController.unfollowUser( commentCardEntity.getScreenName(), new IControllerCallback<AffirmBean>()
                    {
                        @Override
                        public void success( AffirmBean bean, String jsonContent, long totalCount, boolean isLoadMore )
                        {
                            // The state changes only when a bean comes back with `status` true;
                            // otherwise the button is just restored and keeps its old icon.
                            if ( TextUtil.isValidate( bean ) && bean.status )
                            {
                                // View changes are posted to the main looper so they run on the UI
                                // thread, whichever thread delivers the callback.
                                new Handler( Looper.getMainLooper() ).post( new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Hides the spinner and shows the button again with the
                                        // follow icon.
                                        holder.loading_pb.setVisibility( View.GONE );
                                        view.setVisibility( View.VISIBLE );
                                        ( ( ImageView ) view ).setImageResource( R.drawable.icon_25_follow );
                                        // The list item at the captured position is updated so the
                                        // next bind draws the new state.
                                        getList().get( position ).setFollowing( false );
                                        // Broadcasts the new state with avatar and name so other
                                        // subscribers can bring their copies of this user in line.
                                        EventBus.getDefault().post( new FollowMessageEvent( false, commentCardEntity.getAvatarUrl(), commentCardEntity.getScreenName() ) );
                                    }
                                } );
                            }
                            else
                            {
                                new Handler( Looper.getMainLooper() ).post( new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        holder.loading_pb.setVisibility( View.GONE );
                                        view.setVisibility( View.VISIBLE );
                                    }
                                } );
                            }
                        }

                        @Override
                        public void error( ErrorBean errorBean )
                        {
                            // The base handling runs first, and the view work follows on the main
                            // thread.
                            super.error( errorBean );

                            new Handler( Looper.getMainLooper() ).post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    holder.loading_pb.setVisibility( View.GONE );
                                    // `not_followed_before_code_204` is treated like a successful
                                    // unfollow: the icon, the list flag and the event all switch
                                    // to "not following". Any other code only shows an error tip
                                    // and leaves the icon as it was.
                                    if ( errorBean.error_code == Constants.not_followed_before_code_204 )
                                    {
                                        ( ( ImageView ) view ).setImageResource( R.drawable.icon_25_follow );
                                        getList().get( position ).setFollowing( false );
                                        EventBus.getDefault().post( new FollowMessageEvent( false, commentCardEntity.getAvatarUrl(), commentCardEntity.getScreenName() ) );
                                    }
                                    else
                                    {
                                        ErrorMsgUtil.NetErrorTip( ( Activity ) getContext(), errorBean );
                                    }
                                    // The button comes back in both branches, after the spinner is
                                    // hidden.
                                    view.setVisibility( View.VISIBLE );
                                }
                            } );
                        }

                        @Override
                        public void failure( VolleyError volleyError )
                        {
                            // A transport failure restores the button and shows a generic network
                            // tip, with no state change.
                            super.failure( volleyError );
                            new Handler( Looper.getMainLooper() ).post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    holder.loading_pb.setVisibility( View.GONE );
                                    view.setVisibility( View.VISIBLE );
                                }
                            } );
                            ErrorMsgUtil.NetErrorTip( ( Activity ) getContext() );
                        }
                    } );
                }
                else
                {
                    // A follow request also sends the avatar URL, and the same URL is echoed in
                    // the resulting event.
                    UserController.followUser( commentCardEntity.getScreenName(), commentCardEntity.getAvatarUrl(), new IControllerCallback<AffirmBean>()
                    {
                        @Override
                        public void success( AffirmBean bean, String jsonContent, long totalCount, boolean isLoadMore )
                        {
                            // Mirrors the unfollow path: the icon changes to "followed" and the
                            // flag is set to true only on a positive status.
                            if ( TextUtil.isValidate( bean ) && bean.status )
                            {
                                new Handler( Looper.getMainLooper() ).post( new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        view.setVisibility( View.VISIBLE );
                                        holder.loading_pb.setVisibility( View.GONE );
                                        ( ( ImageView ) view ).setImageResource( R.drawable.icon_25_followed );
                                        getList().get( position ).setFollowing( true );
                                        EventBus.getDefault().post( new FollowMessageEvent( true, commentCardEntity.getAvatarUrl(), commentCardEntity.getScreenName() ) );
                                    }
                                } );

                            }
                            else
                            {
                                new Handler( Looper.getMainLooper() ).post( new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        holder.loading_pb.setVisibility( View.GONE );
                                        view.setVisibility( View.VISIBLE );
                                    }
                                } );
                            }
                        }

                        @Override
                        public void error( ErrorBean errorBean )
                        {
                            super.error( errorBean );

                            new Handler( Looper.getMainLooper() ).post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    holder.loading_pb.setVisibility( View.GONE );

                                    // `already_followed_code_203` counts as success, so the row
                                    // moves to "followed" just as on a positive status.
                                    if ( errorBean.error_code == Constants.already_followed_code_203 )
                                    {
                                        ( ( ImageView ) view ).setImageResource( R.drawable.icon_25_followed );
                                        getList().get( position ).setFollowing( true );
                                        EventBus.getDefault().post( new FollowMessageEvent( true, commentCardEntity.getAvatarUrl(), commentCardEntity.getScreenName() ) );
                                    }
                                    else
                                    {
                                        ErrorMsgUtil.NetErrorTip( ( Activity ) getContext(), errorBean );
                                    }
                                    view.setVisibility( View.VISIBLE );
                                }
                            } );

                        }

                        @Override
                        public void failure( VolleyError volleyError )
                        {
                            super.failure( volleyError );
                            new Handler( Looper.getMainLooper() ).post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    holder.loading_pb.setVisibility( View.GONE );
                                    view.setVisibility( View.VISIBLE );
                                    // Here the error tip is shown inside the posted runnable,
                                    // together with the view restore.
                                    ErrorMsgUtil.NetErrorTip( ( Activity ) getContext() );
                                }
                            } );

                        }
                    } );
                }
            }
        } );

        return view;
    }

    /**
     * Used by the long click. When the photo does not belong to the user and the comment is not
     * deletable, only a Copy item is shown and the method returns false. Otherwise Copy and a red
     * Delete are shown and it returns true. For example, on the user's own photo every comment
     * gets Delete.
     */
    public boolean popLongDeleteDialog( boolean isDelete, final CommentCardEntity commentCardEntity, final int position )
    {
        if ( !currentPhotoOrigin.equals( GlobalHelper.getUserScreenName() ) && !isDelete )
        {
            new ActionSheetDialog( getContext() ).builder().setCancelable( false ).setCanceledOnTouchOutside( true ).addSheetItem( App.getResource().getString( R.string.TEXT_COPY ), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
            {
                @Override
                public void onClick( int which )
                {
                    // Copies the comment's plain text, then confirms with a success message.
                    ClipboardUtil.copy( getContext(), commentCardEntity.getText() );
                    AppMessage.makeSuccessText( ( Activity ) getContext(), getContext().getString( R.string.TEXT_COPIED ) ).show();
                }
            } ).show();

            return false;
        }

        new ActionSheetDialog( getContext() ).builder().setCancelable( false ).setCanceledOnTouchOutside( true ).addSheetItem( App.getResource().getString( R.string.TEXT_COPY ), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
        {
            @Override
            public void onClick( int which )
            {
                ClipboardUtil.copy( getContext(), commentCardEntity.getText() );
                AppMessage.makeSuccessText( ( Activity ) getContext(), getContext().getString( R.string.TEXT_COPIED ) ).show();
            }
        } ).addSheetItem( App.getResource().getString( R.string.ACTION_DELETE ), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener()
        {
            @Override
            public void onClick( int which )
            {
                // Delete runs the same way as in `popDeleteDialog`. On a positive status the row
                // at the position captured at bind time is removed and a delete event is posted.
                // `item_not_exist_code_304` is handled as "already deleted" with the same removal.
                // Other errors and failures only show a tip.
                PhotoController.deleteComment( commentCardEntity.getPhotoId(), commentCardEntity.getCommentId(), new IControllerCallback<AffirmBean>()
                {
                    @Override
                    public void success( AffirmBean bean, String jsonContent, long totalCount, boolean isLoadMore )
                    {
                        if ( TextUtil.isValidate( bean ) && bean.status )
                        {
                            remove( position );
                            EventBus.getDefault().post( new DeleteCommentMessageEvent( commentCardEntity.getPhotoId(), commentCardEntity.getCommentId() ) );
                        }
                    }

                    @Override
                    public void error( ErrorBean errorBean )
                    {
                        // Base handling runs before the code check, on the callback's own thread.
                        super.error( errorBean );

                        if ( errorBean.error_code == Constants.item_not_exist_code_304 )
                        {
                            remove( position );
                            EventBus.getDefault().post( new DeleteCommentMessageEvent( commentCardEntity.getPhotoId(), commentCardEntity.getCommentId() ) );
                        }
                        else
                        {
                            ErrorMsgUtil.NetErrorTip( ( Activity ) getContext(), errorBean );
                        }
                    }

                    @Override
                    public void failure( VolleyError volleyError )
                    {
                        super.failure( volleyError );
                        ErrorMsgUtil.NetErrorTip( ( Activity ) getContext() );
                    }
                } );
            }
        } ).show();

        return true;
    }

    /**
     * Used by the row click. The copy-only branch needs `isDelete` false and a photo that is not
     * the user's own, and it returns false. The other branch offers only Delete, in blue with no
     * Copy item, and returns true. The row click calls this only when `isDelete` is true, so from
     * there the Delete branch is always taken.
     */
    public boolean popDeleteDialog( boolean isDelete, final CommentCardEntity commentCardEntity, final int position )
    {
        if ( !isDelete && !currentPhotoOrigin.equals( GlobalHelper.getUserScreenName() ) )
        {
            new ActionSheetDialog( getContext() ).builder().setCancelable( false )
                    .setCanceledOnTouchOutside( true ).addSheetItem( App.getResource().getString( R.string.TEXT_COPY ), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
            {
                @Override
                public void onClick( int which )
                {
                    ClipboardUtil.copy( getContext(), commentCardEntity.getText() );
                    AppMessage.makeSuccessText( ( Activity ) getContext(), getContext().getString( R.string.TEXT_COPIED ) ).show();
                }
            } ).show();
        }
        else
        {
            new ActionSheetDialog( getContext() ).builder().setCancelable( false ).setCanceledOnTouchOutside( true ).addSheetItem( App.getResource().getString( R.string.ACTION_DELETE ), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
            {
                @Override
                public void onClick( int which )
                {
                    PhotoController.deleteComment( commentCardEntity.getPhotoId(), commentCardEntity.getCommentId(), new IControllerCallback<AffirmBean>()
                    {
                        @Override
                        public void success( AffirmBean bean, String jsonContent, long totalCount, boolean isLoadMore )
                        {
                            if ( TextUtil.isValidate( bean ) && bean.status )
                            {
                                // Removal and the event fire only when the server confirms with a
                                // positive status; a negative status leaves the row in place
                                // silently.
                                remove( position );
                                EventBus.getDefault().post( new DeleteCommentMessageEvent( commentCardEntity.getPhotoId(), commentCardEntity.getCommentId() ) );
                            }
                        }

                        @Override
                        public void error( ErrorBean errorBean )
                        {
                            super.error( errorBean );

                            // A missing item is taken as already deleted, so the list and the
                            // subscribers are brought in line anyway.
                            if ( errorBean.error_code == Constants.item_not_exist_code_304 )
                            {
                                remove( position );
                                EventBus.getDefault().post( new DeleteCommentMessageEvent( commentCardEntity.getPhotoId(), commentCardEntity.getCommentId() ) );
                            }
                            else
                            {
                                ErrorMsgUtil.NetErrorTip( ( Activity ) getContext(), errorBean );
                            }
                        }

                        @Override
                        public void failure( VolleyError volleyError )
                        {
                            super.failure( volleyError );
                            ErrorMsgUtil.NetErrorTip( ( Activity ) getContext() );
                        }
                    } );
                }
            } ).show();
            return true;
        }
        return false;
    }

    // Returns the screen Y coordinate of the view's bottom edge
    public int getLocationOnScreen( View keyboardSpaceLeave )
    {
        int[] location = new int[ 2 ];
        keyboardSpaceLeave.getLocationOnScreen( location );
        // Example: a view whose top sits at screen Y 300 and whose height is 120 gives 420.
        int offsetY = location[ 1 ] + keyboardSpaceLeave.getHeight();
        return offsetY;
    }

    /**
     * Brings the follow flags in line after a follow change made elsewhere, for example from a
     * `FollowMessageEvent`.
     */
    public void updateItem( String screen_name, boolean is_following )
    {
        // Guarded by `TextUtil.isValidate`; when the check fails, nothing changes and nothing is
        // redrawn.
        if ( TextUtil.isValidate( getList() ) )
        {
            int count = getCount();
            for ( int i = 0; i < count; i++ )
            {
                CommentCardEntity commentCardEntity = getList().get( i );
                // Every row by that screen name is updated, since one user can have several
                // comments here; rows that already hold the wanted flag are left alone. For
                // example, with `is_following` true and two comments by that user, one already
                // followed and one not, only the second is changed.
                if ( commentCardEntity.getScreenName().equals( screen_name ) && commentCardEntity.isFollowing() != is_following )
                {
                    getList().get( i ).setFollowing( is_following );
                }
            }
            // The list redraws once after the loop, even when no flag changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's child views. The fields are package-private so the generated injector in
     * this package can write them.
     */
    public class CardViewHolder
    {
        @InjectView( R.id.top_lightgray_line )
        View top_lightgray_line;
        @InjectView( R.id.bottom_lightgray_line )
        View bottom_lightgray_line;
        @InjectView( R.id.comment_card_avatar_sdv )
        SimpleDraweeView comment_card_avatar_sdv;
        @InjectView( R.id.comment_card_screen_name_slv )
        StaticLayoutView comment_card_screen_name_slv;
        @InjectView( R.id.comment_card_content_slv )
        StaticLayoutView comment_card_content_slv;
        @InjectView( R.id.comment_card_following_status_iv )
        ImageView comment_card_following_status_iv;
        @InjectView( R.id.loading_pb )
        ProgressBar loading_pb;

        public CardViewHolder( View view )
        {
            // Looks up the generated injector for this class and fills every `@InjectView` field
            // from the row; a missing required view makes the lookup fail here rather than later
            // in `getView`.
            ButterKnife.inject( this, view );
        }
    }
}
