/*
 * Shows album pictures in a square grid with a checkmark over the selected ones. Two lists hold
 * the state: the displayed pictures and the selected pictures. getView shows the checkmark when
 * the selected list contains the item. Selection is matched through equals, and default selection
 * by path is looked up in the displayed list, so setData has to come before setDefaultSelected for
 * any path to match. Thumbnails are loaded by path through Glide.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.adapter.entities.AlbumPictureEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private List<AlbumPictureEntity> mAlbumPictureEntities           = new ArrayList<>();
    /**
     * Selection membership uses List.contains, so it depends on how AlbumPictureEntity defines
     * equals.
     */
    private List<AlbumPictureEntity> mSelectedAlbumPictureEntities   = new ArrayList<>();

    private int      mItemSize;
    private Activity mActivity;

    /**
     * Replaces any previous selection with this single picture and redraws the grid.
     */
    public void select(AlbumPictureEntity selectedImage){
        mSelectedAlbumPictureEntities.clear();
        mSelectedAlbumPictureEntities.add(selectedImage);
        notifyDataSetChanged();
    }

    /**
     * If the list fails TextUtil.isValidate, the selection is left empty and the grid is still
     * redrawn so old checkmarks disappear.
     */
    public void selects(List<AlbumPictureEntity> selectedImages){
        mSelectedAlbumPictureEntities.clear();
        if (!TextUtil.isValidate(selectedImages)){
            notifyDataSetChanged();
            return;
        }
        mSelectedAlbumPictureEntities.addAll(selectedImages);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current selection without clearing it. A path with no matching picture is
     * skipped, and the grid is redrawn only when the selection ends up non-empty.
     */
    public void setDefaultSelected(List<String> resultList){
        for (String path : resultList){
            AlbumPictureEntity albumPictureEntity = getImageByPath(path);
            if (albumPictureEntity != null){
                mSelectedAlbumPictureEntities.add(albumPictureEntity);
            }
        }
        if (mSelectedAlbumPictureEntities.size() > 0){
            notifyDataSetChanged();
        }
    }

    /**
     * Sets a single selection without calling notifyDataSetChanged, so the caller must refresh the
     * grid or call setData afterwards for the checkmark to appear.
     */
    public void setDefaultFirstSelected(AlbumPictureEntity albumPictureEntity){
        mSelectedAlbumPictureEntities.clear();
        mSelectedAlbumPictureEntities.add(albumPictureEntity);
    }

    /**
     * 通过图片路径获取图片实体
     */
    private AlbumPictureEntity getImageByPath(String path){
        if (mAlbumPictureEntities != null && mAlbumPictureEntities.size() > 0){
            for (AlbumPictureEntity albumPictureEntity : mAlbumPictureEntities){
                if (albumPictureEntity.getPath().equalsIgnoreCase(path)){
                    return albumPictureEntity;
                }
            }
        }
        return null;
    }

    /**
     * A non-empty list is adopted by reference, not copied. A null or empty one clears the list
     * currently held, which may be a list a caller passed in earlier. The selection is kept either
     * way.
     */
    public void setData(List<AlbumPictureEntity> images) {
        if (images != null && images.size() > 0){
            mAlbumPictureEntities = images;
        }else {
            mAlbumPictureEntities.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when the picture is absent or the list is empty; otherwise it returns the first
     * index equal to it.
     */
    public int getIndexOfData(AlbumPictureEntity albumPictureEntity){
        int indexOfData = -1;
        if (mAlbumPictureEntities != null && mAlbumPictureEntities.size() > 0){
            indexOfData = mAlbumPictureEntities.indexOf(albumPictureEntity);
        }

        return indexOfData;
    }

    @Override
    public int getCount() {
        return mAlbumPictureEntities.size();
    }

    @Override
    public AlbumPictureEntity getItem(int position) {
        return mAlbumPictureEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolde holde;
        // A view is inflated and sized to a square of mItemSize only on first use. Recycled views
        // keep that size and reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image, parent,
                    false);
            holde = new ViewHolde(convertView);
            convertView.getLayoutParams().width  = mItemSize;
            convertView.getLayoutParams().height = mItemSize;
            ViewUtil.setImageViewWidthHeight(holde.image,     mItemSize, mItemSize);
            ViewUtil.setImageViewWidthHeight(holde.indicator, mItemSize, mItemSize);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }

        AlbumPictureEntity albumPictureEntity = getItem(position);

        // Visibility is set in both branches because a recycled cell may still show the previous
        // item's checkmark.
        if (mSelectedAlbumPictureEntities.contains(albumPictureEntity)){
            holde.indicator.setVisibility(View.VISIBLE);
        }else {
            holde.indicator.setVisibility(View.GONE);
        }

        // Glide crops the file at this path to fill the square, shows a black placeholder while
        // loading, and fades the image in. Loading into the same ImageView again replaces the
        // request for the item it showed before.
        Glide.with(parent.getContext()).load(albumPictureEntity.getPath())
                .centerCrop()
                .placeholder(R.drawable.shape_background_black)
                .crossFade()
                .into(holde.image);

        return convertView;
    }

    private Activity getActivity() {
        return mActivity;
    }

    /**
     * Holds the thumbnail and checkmark views of one cell so getView finds them without searching
     * the view again.
     */
    class ViewHolde {
        @InjectView(R.id.image)
        ImageView image;

        @InjectView(R.id.checkmark)
        ImageView indicator;

        ViewHolde(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
