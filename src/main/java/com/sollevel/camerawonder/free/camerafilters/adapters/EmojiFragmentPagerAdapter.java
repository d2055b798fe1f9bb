/*
 * A ViewPager adapter whose pages are each a GridView built over the list held when that page is
 * created. setDataChanges replaces that list. Because getItemPosition answers POSITION_NONE, the
 * pager then re-creates its pages, so each grid is rebuilt from the new list. Each grid cell is an
 * ImageView that Glide fills from the app's assets, and a tap passes the index and path to the
 * callback given at construction.
 */
package com.sollevel.camerawonder.free.camerafilters.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.camerafilters.callbacks.EmojiClickCallback;
import com.sollevel.camerawonder.free.models.EmojiObject;

import java.util.List;

/**
 * pageCount pages, each a grid of the current emoji list; callers swap the list as pages are
 * selected. A tap reports the item's index and asset path.
 */
public class EmojiFragmentPagerAdapter extends PagerAdapter {
    /**
     * Used both to inflate the page layout and to build and size the grid cells.
     */
    private Context mContext;
    /**
     * Set only in the constructor: setDataChanges changes the items shown but never the number of
     * pages.
     */
    private int pageCount;
    private List<EmojiObject> listEmoji;
    private EmojiClickCallback emojiClickCallback;

    public EmojiFragmentPagerAdapter(Context context, int pageCount, List<EmojiObject> listEmoji,
                                     EmojiClickCallback emojiClickCallback, boolean isSwipe) {
        this.mContext = context;
        this.pageCount = pageCount;
        this.listEmoji = listEmoji;
        this.emojiClickCallback = emojiClickCallback;
    }

    /**
     * Pages are rebuilt so the visible grid shows the new list.
     */
    public void setDataChanges(List<EmojiObject> listEmoji) {
        this.listEmoji = listEmoji;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone after notifyDataSetChanged, so instantiateItem runs again and
        // reads the list set last; otherwise the old grids would stay on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the GridView itself, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Captured once per page: the grid's cells and its click listener both read this list,
        // even if setDataChanges swaps the field later, so a tapped index matches what the page
        // shows.
        final List<EmojiObject> list = listEmoji;
        GridView gvEmoji = (GridView) LayoutInflater.from(mContext).inflate(R.layout.item_emoji_page, container, false);
        gvEmoji.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is a recycled cell of this same grid, so it is already a sized
                // ImageView; only new cells get layout params.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(mContext);
                    int size = mContext.getResources().getDimensionPixelSize(R.dimen.emoji_item_size);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                Glide.with(mContext).load("file:///android_asset/" + list.get(position).getPath()).into(imageView);
                return imageView;
            }
        });
        gvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the grid draws from, so the path sent is the one
                // shown in the tapped cell.
                emojiClickCallback.emojiClickedListenner(position, list.get(position).getPath());
            }
        });
        // instantiateItem must add the view itself; the pager only keeps the returned object and
        // matches it through isViewFromObject.
        container.addView(gvEmoji);
        return gvEmoji;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the GridView that instantiateItem returned and added.
        container.removeView((View) object);
    }
}
