/*
 * Shows a meeting room's chat messages as left or right bubbles in a RecyclerView. getItemViewType
 * puts messages sent by the signed-in user on the right and everyone else's on the left, and
 * onCreateViewHolder inflates the matching layout. Each holder's bind shows either text or, for
 * type 2, an image. The image is loaded by Glide through MessageImageTarget, and
 * computeLayoutParams sizes the view from the bitmap before it is shown. Names and avatars come
 * from the shared ChatRecordOperation member lookup, and image and row taps go to the optional
 * OnItemClickListener set through setOnItemClickListener.
 */
package com.solnevia.xuesitang.biz.meet.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.Member;
import com.solnevia.xuesitang.bean.Message;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.widget.RecyclerListAdapter;

public class RoomMemberChatListAdapter extends RecyclerListAdapter<Message> {
    public final static int TYPE_LEFT = 0;
    public final static int TYPE_RIGHT = 1;
    /**
     * Longest side in pixels that computeLayoutParams gives an image, and the base for its 3:1
     * cap, where the short side becomes 400 / 3 = 133 by integer division.
     */
    public final static int MAX_IMAGE_SIZE = 400;

    public LayoutInflater inflater;
    /**
     * May stay null; every click handler checks it before calling.
     */
    public OnItemClickListener itemClickListener;
    public Activity activity;

    public RoomMemberChatListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Only types 1 and 2 get a side. bind draws type 2 as an image and the other as text. The
        // sender id is compared with the signed-in user's id from SettingUtils.
        if (getItem(position).getType() == 1 || getItem(position).getType() == 2) {
            if (getItem(position).getSenderId() == SettingUtils.getInstance().getUserIdAsLong()) {
                return TYPE_RIGHT;
            } else {
                return TYPE_LEFT;
            }
        }
        // Any other type returns -1, which onCreateViewHolder does not match to TYPE_LEFT, so
        // those rows get the right-hand layout.
        return -1;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_LEFT ?
                new LeftViewHolder(inflater.inflate(R.layout.room_meet_chat_left_item, parent, false)) :
                new RightViewHolder(inflater.inflate(R.layout.room_meet_chat_right_item, parent, false));
    }

    /**
     * Holder for messages from other members; it shows the sender's avatar and name.
     */
    public class LeftViewHolder extends ViewHolder {

        public ImageView avatarView;
        public TextView messageText;
        public ImageView messageImage;
        public TextView userName;
        public RelativeLayout mainLayout;

        public LeftViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_avatar);
            messageText = itemView.findViewById(R.id.message_txt);
            messageImage = itemView.findViewById(R.id.message_img);
            userName = itemView.findViewById(R.id.user_name);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }

        @Override
        public void bind(final Message message, final int position) {
            super.bind(message, position);

            // Each branch resets both views' visibility and the image click listener, because a
            // recycled holder may still carry the state of the message it showed before.
            if (message.getType() == 2) {
                messageText.setVisibility(View.GONE);
                messageImage.setVisibility(View.VISIBLE);
                String url = message.getContent();
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.placeholder(R.drawable.image_placeholder);

                // The target below requests the original size, so the decoded bitmap's own width
                // and height are what computeLayoutParams sizes the view from.
                Glide.with(activity).load(url).centerCrop()
                        .apply(options)
                        .into(new MessageImageTarget(messageImage) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // Plain bitmaps are shown as they are and GIFs only as their first
                                // still frame; any other Drawable type leaves the placeholder in
                                // place.
                                if (resource instanceof BitmapDrawable) {
                                    Bitmap bm = ((BitmapDrawable) resource).getBitmap();
                                    if (bm != null) {
                                        // The layout params are changed before the bitmap is set,
                                        // so the view takes the fitted box size.
                                        messageImage.setLayoutParams(computeLayoutParams(messageImage.getLayoutParams(), bm));
                                        messageImage.setImageBitmap(bm);
                                    }
                                } else if (resource instanceof GifDrawable) {
                                    Bitmap bm = ((GifDrawable) resource).getFirstFrame();
                                    if (bm != null) {
                                        messageImage.setLayoutParams(computeLayoutParams(messageImage.getLayoutParams(), bm));
                                        messageImage.setImageBitmap(bm);
                                    }
                                }
                            }
                        });

                messageImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Reports the position captured at bind time, not the holder's current
                            // adapter position.
                            itemClickListener.onImageClick(position);
                        }
                    }
                });
            } else {
                messageText.setVisibility(View.VISIBLE);
                messageImage.setVisibility(View.GONE);
                messageText.setText(message.getContent());
                // Clearing the listener stops a recycled text row from reporting image taps.
                messageImage.setOnClickListener(null);
            }

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick();
                    }
                }
            });

            // The avatar and name come from the member lookup by sender id; when no member is
            // found, the name is blanked and the default icon is shown.
            Member member = ChatRecordOperation.getInstance().getMember(message.getSenderId());
            if (member != null) {
                GlideUtils.getInstance().loadCircleIcon(activity, member.getAvatar(), R.drawable.cent_defalut_ico, avatarView); // get user face image
                if (message.getReceiverId() > 0) {  // 说明是密聊
                    // The name is followed by a red label built as HTML and rendered by
                    // Html.fromHtml.
                    String text = member.getName() + " <"+"font color=\"#EA3C4C\">私聊你</font>";
                    userName.setText(Html.fromHtml(text));
                } else {
                    userName.setText(member.getName()); // get user name
                }
            } else {
                userName.setText("");
                // Clearing cancels any avatar load still pending from the row's earlier message,
                // so it cannot overwrite the default icon set next.
                Glide.with(activity).clear(avatarView);
                avatarView.setImageResource(R.drawable.cent_defalut_ico);
            }
        }
    }

    /**
     * Holder for messages the signed-in user sent, and for rows whose type is neither 1 nor 2.
     */
    public class RightViewHolder extends ViewHolder {
        public RelativeLayout mainLayout;
        public ImageView avatarView;
        public TextView messageText;
        public ImageView messageImage;
        public TextView userName;

        public RightViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_avatar);
            messageText = itemView.findViewById(R.id.message_txt);
            mainLayout = itemView.findViewById(R.id.main_layout);

            messageImage = itemView.findViewById(R.id.message_img);
            userName = itemView.findViewById(R.id.user_name);
        }

        @Override
        public void bind(final Message message, final int position) {
            super.bind(message, position);

            if (message.getType() == 2) {
                messageText.setVisibility(View.GONE);
                messageImage.setVisibility(View.VISIBLE);
                String url = message.getContent();
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.placeholder(R.drawable.image_placeholder);

                Glide.with(activity).load(url).centerCrop()
                        .apply(options)
                        .into(new MessageImageTarget(messageImage) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (resource instanceof BitmapDrawable) {
                                    Bitmap bm = ((BitmapDrawable) resource).getBitmap();
                                    if (bm != null) {
                                        messageImage.setLayoutParams(computeLayoutParams(messageImage.getLayoutParams(), bm));
                                        messageImage.setImageBitmap(bm);
                                    }
                                } else if (resource instanceof GifDrawable) {
                                    Bitmap bm = ((GifDrawable) resource).getFirstFrame();
                                    if (bm != null) {
                                        messageImage.setLayoutParams(computeLayoutParams(messageImage.getLayoutParams(), bm));
                                        messageImage.setImageBitmap(bm);
                                    }
                                }
                            }
                        });

                messageImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onImageClick(position);
                        }
                    }
                });
            } else {
                messageText.setVisibility(View.VISIBLE);
                messageImage.setVisibility(View.GONE);
                messageText.setText(message.getContent());
                messageImage.setOnClickListener(null);
            }

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick();
                    }
                }
            });

            // The right side always shows the signed-in user's own avatar from SettingUtils, with
            // a different default icon than the left side.
            GlideUtils.getInstance().loadCircleIcon(activity, SettingUtils.getInstance().getAvatar(), R.drawable.default_head_trtc, avatarView); // get user face image

            long receiverId = message.getReceiverId();
            if (receiverId > 0) {  // 说明是密聊
                // For a private message the label names the receiver, looked up by receiver id, or
                // shows a fixed red label when that member is unknown.
                Member member = ChatRecordOperation.getInstance().getMember(receiverId);
                if (member != null) {
                    String text = "私聊 <"+"font color=\"#EA3C4C\">"+ member.getName() + "</font>";
                    userName.setText(Html.fromHtml(text));
                } else {
                    userName.setText(Html.fromHtml("私聊 <"+"font color=\"#EA3C4C\">"+"其他人"+ "</font>"));
                }
            } else {
                // Otherwise the sender's member name is used, falling back to the name stored in
                // SettingUtils.
                Member member = ChatRecordOperation.getInstance().getMember(message.getSenderId());
                if (member != null) {
                    userName.setText(member.getName());
                } else {
                    userName.setText(SettingUtils.getInstance().getName()); // get user name
                }
            }
        }
    }

    /**
     * Implemented by the screen that hosts the list. onImageClick gets the bind-time position of
     * an image row, and onItemClick fires for a tap anywhere on a row's main layout.
     */
    public interface OnItemClickListener {
        void onImageClick(int position);
        void onItemClick();
    }

    // Fits the image into a MAX_IMAGE_SIZE box, capping very wide or tall images at a 3:1 ratio
    private ViewGroup.LayoutParams computeLayoutParams(ViewGroup.LayoutParams originParams, Bitmap bm) {
        // A zero side gets a 400 by 400 square, which also keeps the later divisions from dividing
        // by zero.
        if (bm.getWidth() == 0 || bm.getHeight() == 0) {
            originParams.width = MAX_IMAGE_SIZE;
            originParams.height = MAX_IMAGE_SIZE;
        } else if (bm.getWidth() > bm.getHeight()) {
            // For an 800x200 bitmap, 800 > 600, so the box is capped at 400x133. For 600x300 the
            // height scales to 300 * 400 / 600 = 200.
            if (bm.getWidth() > bm.getHeight() * 3) {
                originParams.width = MAX_IMAGE_SIZE;
                originParams.height = MAX_IMAGE_SIZE / 3;
                return originParams;
            }

            originParams.width = MAX_IMAGE_SIZE;
            originParams.height = bm.getHeight() * MAX_IMAGE_SIZE / bm.getWidth();
        } else {
            // Portrait and square images mirror this. A 300x600 bitmap gives 300 * 400 / 600 = 200
            // wide by 400 high, and any image taller than three times its width is held at
            // 133x400.
            if (bm.getHeight() > bm.getWidth() * 3) {
                originParams.width = MAX_IMAGE_SIZE / 3;
                originParams.height = MAX_IMAGE_SIZE;
                return originParams;
            }

            originParams.width = bm.getWidth() * MAX_IMAGE_SIZE / bm.getHeight();
            originParams.height = MAX_IMAGE_SIZE;
        }
        // Returns the same params object it was given, edited in place.
        return originParams;
    }

    /**
     * Loads at the picture's own size into the row's image. Being bound to the view, a new load on
     * a recycled row cancels the earlier one, and the placeholder shows until the picture arrives.
     */
    private abstract static class MessageImageTarget extends ViewTarget<ImageView, Drawable> {
        MessageImageTarget(ImageView messageImage) {
            super(messageImage);
        }

        @Override
        public void getSize(@NonNull SizeReadyCallback cb) {
            // SIZE_ORIGINAL on both sides makes Glide decode at the source's own dimensions
            // instead of measuring the view, whose size is set only after the load.
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // Shows the placeholder while loading, so a recycled row does not keep the previous
            // message's picture.
            view.setImageDrawable(placeholder);
        }
    }
}
