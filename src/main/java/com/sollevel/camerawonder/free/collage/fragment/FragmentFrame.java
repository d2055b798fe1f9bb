/*
 * Bottom panel of the collage editor that switches one horizontal RecyclerView between a frame
 * list and an emoji list, with text and next-step buttons beside it. The first time the view is
 * built, ReadFrameJson reads frames asynchronously from the frame folder. Its callback builds the
 * frame adapter, shows it and applies the first frame to the hosting ActivityLayout. Emoji items
 * are read from assets only when the emoji tab is first opened. Item taps are routed by which
 * adapter is attached: frames update the selection and the activity's frame type, while emoji are
 * loaded by Glide and added as stickers.
 */
package com.sollevel.camerawonder.free.collage.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.ActivityChooseImage;
import com.sollevel.camerawonder.free.collage.ActivityLayout;
import com.sollevel.camerawonder.free.collage.adapter.RecycleViewFrame;
import com.sollevel.camerawonder.free.collage.frame.ReadFrameJson;
import com.sollevel.camerawonder.free.collage.item.ItemFrame;
import com.sollevel.camerawonder.free.collage.until.FileController;

import java.util.ArrayList;

public class FragmentFrame extends Fragment implements View.OnClickListener, RecycleViewFrame.OnItemClickCallBack {
    private RecycleViewFrame adapterFrame;
    private RecycleViewFrame adapterEmoji;
    private ArrayList<ItemFrame> arrEmoji;
    private ArrayList<ItemFrame> arrFrame;
    private ActivityLayout activityLayout;
    private int maxImage;
    private RecyclerView recyclerView;
    private ImageView imFrame, imEmoji;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityLayout = (ActivityLayout) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_mode);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Only the first view creation loads frames; if the view is rebuilt later, the list and
        // adapter from the earlier load are kept.
        if (arrFrame == null) {
            new ReadFrameJson(new ReadFrameJson.FrameJsonCallBack() {
                @Override
                public void callBack(final ArrayList<ItemFrame> arr) {
                    arrFrame = arr;
                    adapterFrame = new RecycleViewFrame(getContext(), arrFrame, FragmentFrame.this);
                    setFrameAdapter();
                    // Applies the first entry as the starting frame, so the loaded list needs at
                    // least one item.
                    activityLayout.setFrameType(arr.get(0));
                }
            }, maxImage).execute(ActivityChooseImage.PATH + ActivityChooseImage.NAME_FOLDER_FRAME);
        }
        imFrame = (ImageView) view.findViewById(R.id.im_frame);
        imEmoji = (ImageView) view.findViewById(R.id.im_emoji);
        ImageView imText = (ImageView) view.findViewById(R.id.im_text);
        ImageView imNext = (ImageView) view.findViewById(R.id.im_next_fragment);
        imFrame.setOnClickListener(this);
        imEmoji.setOnClickListener(this);
        imText.setOnClickListener(this);
        imNext.setOnClickListener(this);
    }

    /**
     * Call this before the view is created, because onViewCreated passes this value to
     * ReadFrameJson when it starts loading.
     */
    public void setMaxImage(int maxImage) {
        this.maxImage = maxImage;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_frame:
                setFrameAdapter();
                break;
            case R.id.im_emoji:
                setEmojiAdapter();
                break;
            case R.id.im_text: {
                activityLayout.showFragmentText(true);
                break;
            }
            case R.id.im_next_fragment:
                activityLayout.clearFrameSticker();
                activityLayout.showFragmentFilter(true);
        }
    }

    @Override
    public void clickCallBack(int pos) {
        // Adapters are compared by identity to decide which list the tap belongs to.
        if (recyclerView.getAdapter() == adapterFrame) {
            // Clears only the first chosen item found and then marks pos. For example, with item 2
            // chosen and pos 5 tapped, item 2 is unset and item 5 is set. Tapping the already
            // chosen item unsets it and sets it again.
            for (int i = 0; i < arrFrame.size(); i++) {
                if (arrFrame.get(i).isChoose()) {
                    arrFrame.get(i).setChoose(false);
                    break;
                }
            }
            arrFrame.get(pos).setChoose(true);
            activityLayout.setFrameType(arrFrame.get(pos));
            adapterFrame.notifyDataSetChanged();
        } else if (recyclerView.getAdapter() == adapterEmoji) {
            // Loading is asynchronous, so the sticker is added to the activity later, when the
            // bitmap is ready, not during this call.
            Glide.with(activityLayout).load(arrEmoji.get(pos).getPath()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    activityLayout.addStickerView(resource);
                }
            });

        }
    }

    public void setFrameAdapter() {
        // Before the frame JSON finishes, both getAdapter() and adapterFrame are null, so the call
        // from onResume does nothing. The load callback calls this again once adapterFrame exists.
        // The check also keeps repeated taps from resetting the same adapter.
        if (recyclerView.getAdapter() != adapterFrame) {
            imFrame.setImageResource(R.drawable.frame_press);
            imEmoji.setImageResource(R.drawable.emoji_no);
            recyclerView.setAdapter(adapterFrame);
        }
    }

    public void setEmojiAdapter() {
        if (recyclerView.getAdapter() != adapterEmoji) {
            imFrame.setImageResource(R.drawable.frame_no);
            imEmoji.setImageResource(R.drawable.emoji_press);
            // The emoji list and adapter are built on first open and reused afterwards. Each asset
            // path becomes an unselected ItemFrame with null as its second argument.
            if (arrEmoji == null) {
                arrEmoji = new ArrayList<>();
                ArrayList<String> strings = FileController.getPathImageFromAssets(getContext(), "emoji/nature");
                for (String string : strings) {
                    arrEmoji.add(new ItemFrame(string, null, false));
                }
                adapterEmoji = new RecycleViewFrame(getContext(), arrEmoji, this);
            }

            recyclerView.setAdapter(adapterEmoji);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setFrameAdapter();
    }
}
