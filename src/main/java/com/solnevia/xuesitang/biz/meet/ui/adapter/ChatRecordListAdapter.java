/*
 * Renders a chat history list, choosing a left or right row layout for each message by comparing
 * its sender with the signed-in user id from SettingUtils. getItemViewType picks the view type,
 * onCreateViewHolder inflates the matching layout and holder, and each holder's bind fills in
 * either text or an image, the sender's avatar and a name label. Image messages load their URL
 * through Glide into a MessageImageTarget, whose callback resizes the ImageView with
 * fitImageParams before showing the bitmap. conferenceVersion must be set before any message
 * without a private receiver is bound, because both holders then read its host id and class flag.
 */
package com.solnevia.xuesitang.biz.meet.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.ConferenceVersionBean;
import com.solnevia.xuesitang.bean.Member;
import com.solnevia.xuesitang.bean.Message;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.widget.RecyclerListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatRecordListAdapter extends RecyclerListAdapter<Message> {

    /**
     * Activity passed to the constructor; it is used for inflation, Glide requests and avatar
     * loading.
     */
    public Activity mContext;
    public LayoutInflater inflater;
    /**
     * Room data that supplies the host id and whether the room is a class; it is read during bind
     * to label the host's public messages.
     */
    public ConferenceVersionBean conferenceVersion;

    /**
     * Messages from other senders use the left layout, and the signed-in user's own messages use
     * the right one.
     */
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT = 1;

    @Override
    public int getItemViewType(int position) {
        // Only message types 1 and 2 get a row type; the holders draw type 2 as an image and
        // everything else as text. Example: a type 2 message whose sender id equals the stored
        // user id gets TYPE_RIGHT.
        if (getItem(position).getType() == 1 || getItem(position).getType() == 2) {
            if (getItem(position).getSenderId() != SettingUtils.getInstance().getUserIdAsLong()) {
                return TYPE_LEFT;
            }
            return TYPE_RIGHT;
        }
        return -1;
    }

    public ChatRecordListAdapter(Activity context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The listener receives the bind-time position of an image message when its image is tapped;
     * it may stay null, since both holders check for null before calling it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
            void onItemClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder holder=null;
        // Each layout is inflated with attachToRoot false so that RecyclerView itself adds the row
        // to parent.
        switch (viewType){
            case TYPE_LEFT:
                view = inflater.inflate(R.layout.chat_record_left_item,parent,false);
                holder = new LeftViewHolder(view);
                break;
            case TYPE_RIGHT:
                view = inflater.inflate(R.layout.chat_record_right_item,parent,false);
                holder = new RightViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Longest side, in pixels, that fitImageParams assigns to a message image.
     */
    public final static int MAX_IMAGE_SIZE = 400;

    /**
     * Scales the given params in place so the bitmap's longer side becomes MAX_IMAGE_SIZE and the
     * other side keeps the aspect ratio, using truncating integer division. Example: an 800x200
     * bitmap gives width 400 and height 200*400/800 = 100; a 300x600 bitmap gives width
     * 300*400/600 = 200 and height 400; a square bitmap takes the else branch and gets 400x400.
     */
    private ViewGroup.LayoutParams fitImageParams(ViewGroup.LayoutParams layoutParams, Bitmap bitmap) {
        // A zero dimension would divide by zero below, so such a bitmap gets a 400x400 box
        // instead.
        if(bitmap.getWidth() == 0 || bitmap.getHeight() == 0){
            layoutParams.width = MAX_IMAGE_SIZE;
            layoutParams.height = MAX_IMAGE_SIZE;
            return layoutParams;
        }
        if(bitmap.getWidth() > bitmap.getHeight()){
            layoutParams.width = MAX_IMAGE_SIZE;
            layoutParams.height = (bitmap.getHeight() * MAX_IMAGE_SIZE) / bitmap.getWidth();
        } else {
            layoutParams.width = (bitmap.getWidth() * MAX_IMAGE_SIZE) / bitmap.getHeight();
            layoutParams.height = MAX_IMAGE_SIZE;
        }
        return layoutParams;
    }

    //聊天 左边布局
    public class LeftViewHolder extends ViewHolder {

        public ImageView avatarView;
        public ImageView messageImageView;
        public TextView messageTextView;
        public TextView nameView;
        public TextView timeView;
        /**
         * Glide target from this holder's last image request, kept so that a recycled row can
         * cancel it before it loads the next message's image.
         */
        private SimpleTarget<Drawable> imageTarget;
        public LeftViewHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.time);
            avatarView = view.findViewById(R.id.user_avatar);
            messageTextView = view.findViewById(R.id.message_txt);
            messageImageView = view.findViewById(R.id.message_img);
            nameView = view.findViewById(R.id.user_name);
        }

        /**
         * Fills a row for a message from another user: type 2 treats the content as an image URL
         * and other types show it as plain text, then the avatar and a sender label are set
         * according to whether the message is private, from the host, or neither.
         */
        @Override
        public void bind(Message message, final int position) {
            super.bind(message, position);
            if (message.getType() == 2) {
                messageTextView.setVisibility(View.GONE);
                messageImageView.setVisibility(View.VISIBLE);
                String imgUrl = message.getContent();
                RequestOptions options = new RequestOptions();
                // ALL caches both the source data and the decoded result on disk, so scrolling
                // back to an image avoids a new download.
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.placeholder(R.drawable.image_placeholder);
                // Clearing the earlier target stops a slow load meant for a previous message from
                // landing in this recycled row; the clear also invokes onLoadCleared, which puts
                // the placeholder back.
                if (imageTarget != null) {
                    Glide.with(mContext).clear(imageTarget);
                }
                // into returns the same target object, which is stored so the next bind can clear
                // it; a SimpleTarget is not a view target, so the bitmap is applied by hand in
                // onResourceReady.
                imageTarget = Glide.with(mContext).load(imgUrl)
                        .centerCrop()
                        .apply(options)
                        .into(new MessageImageTarget(messageImageView) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // A static image hands over its bitmap directly, while an animated
                                // GIF contributes only its first frame as a still bitmap; any
                                // other drawable type leaves the placeholder showing.
                                if (resource instanceof BitmapDrawable) {
                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                    if (bitmap != null) {
                                        // The layout params are resized before the bitmap is set
                                        // so that the view takes the image's aspect ratio, capped
                                        // at MAX_IMAGE_SIZE.
                                        messageImageView.setLayoutParams(fitImageParams(messageImageView.getLayoutParams(), bitmap));
                                        messageImageView.setImageBitmap(bitmap);
                                    }
                                } else if (resource instanceof GifDrawable) {
                                    Bitmap bitmap = ((GifDrawable) resource).getFirstFrame();
                                    if (bitmap != null) {
                                        messageImageView.setLayoutParams(fitImageParams(messageImageView.getLayoutParams(), bitmap));
                                        messageImageView.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });
                // The listener captures the position passed to bind, so a tap reports the position
                // the row had when it was last bound.
                messageImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });

            } else {
                // A text message hides the image view and removes its click listener so that a row
                // recycled from an image message stops forwarding taps.
                messageTextView.setVisibility(View.VISIBLE);
                messageImageView.setVisibility(View.GONE);
                messageTextView.setText(message.getContent());
                messageImageView.setOnClickListener(null);
            }
            // Sender details come from ChatRecordOperation; when no member is found, the avatar
            // call gets a null URL together with the default icon resource, and the name is empty.
            Member member = ChatRecordOperation.getInstance().getMember(message.getSenderId());
            String leftAvatarUrl = member != null ? member.getAvatar() : null;
            GlideUtils.getInstance().loadCircleIcon(mContext, leftAvatarUrl, R.drawable.cent_defalut_ico, avatarView);
            String userName = member != null ? member.getName() : "";

            // A positive receiver id marks a private message; in this left row the label adds a
            // red note that the message was sent privately to the user, rendered through
            // Html.fromHtml, and the time stays hidden.
            if(message.getReceiverId() > 0){
                timeView.setVisibility(View.GONE);
                String htmlString= userName +" <font color=\"#EA3C4C\">私聊你</font>";
                nameView.setText(Html.fromHtml(htmlString));
            }else {
                // For public messages, only the host's messages show a suffix of teacher or host
                // (chosen by isClass) and a visible timestamp; the user's own messages get a "me"
                // suffix.
                if (message.getSenderId() == conferenceVersion.getHost_id()) {
                    nameView.setText(userName + (conferenceVersion.isClass()? "(老师)" :"(主持人)" ));
                    // Date reads the message time as epoch milliseconds, and SimpleDateFormat
                    // formats it with the device's default locale and time zone.
                    String timeString = new SimpleDateFormat("yyyy-MM-dd日 HH:mm:ss").format(new Date(message.getTime()));
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(timeString);
                } else if (message.getSenderId() == SettingUtils.getInstance().getUserIdAsLong()) {
                    nameView.setText(userName + "(我)");
                    timeView.setVisibility(View.GONE);
                } else {
                    nameView.setText(userName);
                    timeView.setVisibility(View.GONE);
                }
            }
        }
    }

    //聊天 右边布局
    public class RightViewHolder extends ViewHolder {

        public ImageView avatarView;
        public ImageView messageImageView;
        public TextView messageTextView;
        public TextView nameView;
        public TextView timeView;
        /**
         * Holds the last Glide target for the same cancel-on-rebind purpose as in LeftViewHolder.
         */
        private SimpleTarget<Drawable> imageTarget;
        public RightViewHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.time);
            avatarView = view.findViewById(R.id.user_avatar);
            messageTextView = view.findViewById(R.id.message_txt);
            messageImageView = view.findViewById(R.id.message_img);
            nameView = view.findViewById(R.id.user_name);
        }

        /**
         * Handles images and text the same way LeftViewHolder.bind does; it differs only in the
         * private-message label, which names the receiver instead of addressing the user.
         */
        @Override
        public void bind(Message message, final int position) {
            super.bind(message, position);
            if (message.getType() == 2) {
                messageTextView.setVisibility(View.GONE);
                messageImageView.setVisibility(View.VISIBLE);
                String imgUrl = message.getContent();
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.placeholder(R.drawable.image_placeholder);
                if (imageTarget != null) {
                    Glide.with(mContext).clear(imageTarget);
                }
                imageTarget = Glide.with(mContext).load(imgUrl).centerCrop().apply(options).into(new MessageImageTarget(messageImageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (resource instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            if (bitmap != null) {
                                messageImageView.setLayoutParams(fitImageParams(messageImageView.getLayoutParams(), bitmap));
                                messageImageView.setImageBitmap(bitmap);
                            }
                        } else if (resource instanceof GifDrawable) {
                            Bitmap bitmap = ((GifDrawable) resource).getFirstFrame();
                            if (bitmap != null) {
                                messageImageView.setLayoutParams(fitImageParams(messageImageView.getLayoutParams(), bitmap));
                                messageImageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });

                messageImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
            } else {
                messageTextView.setVisibility(View.VISIBLE);
                messageImageView.setVisibility(View.GONE);
                messageTextView.setText(message.getContent());
                messageImageView.setOnClickListener(null);
            }
            Member member = ChatRecordOperation.getInstance().getMember(message.getSenderId());
            String rightAvatarUrl = member != null ? member.getAvatar() : null;
            GlideUtils.getInstance().loadCircleIcon(mContext, rightAvatarUrl, R.drawable.cent_defalut_ico, avatarView);
            String userName = member != null ? member.getName() : "";
            // The plain name is set first, and the branches below overwrite it where a suffix or
            // private label applies.
            nameView.setText(userName);

            long receiverId = message.getReceiverId();
            // A private message reads "sender 私聊 receiver", with the receiver's name in red; when
            // the receiver is not a known member, a fixed red "other people" text replaces the
            // name.
            if(receiverId > 0){
                timeView.setVisibility(View.GONE);
                Member receiver =  ChatRecordOperation.getInstance().getMember(receiverId);
                if(receiver != null){
                    String htmlString = userName + " 私聊"+ " <font color=\"#EA3C4C\">"+receiver.getName()+"</font>";
                    nameView.setText(Html.fromHtml(htmlString));
                }else {
                    String htmlString = userName + " 私聊"+ " <font color=\"#EA3C4C\">其他人</font>";
                    nameView.setText(Html.fromHtml(htmlString));
                }
            }else {
                // Public messages follow the same host, self and other rules as the left row, so
                // only the host's messages show a time.
                if (message.getSenderId() == conferenceVersion.getHost_id()) {
                    nameView.setText(userName + (conferenceVersion.isClass()? "(老师)" :"(主持人)" ));
                    String timeString = new SimpleDateFormat("yyyy-MM-dd日 HH:mm:ss").format(new Date(message.getTime()));
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(timeString);
                } else if (message.getSenderId() == SettingUtils.getInstance().getUserIdAsLong()) {
                    nameView.setText(userName + "(我)");
                    timeView.setVisibility(View.GONE);
                } else {
                    nameView.setText(userName);
                    timeView.setVisibility(View.GONE);
                }
            }


        }
    }

    /** Shows the placeholder in the row's image while a load starts and when it is cleared. */
    private abstract static class MessageImageTarget extends SimpleTarget<Drawable> {
        /**
         * View that receives the placeholder; each subclass's onResourceReady writes the loaded
         * bitmap to the view it captured itself.
         */
        private final ImageView messageImageView;

        MessageImageTarget(ImageView messageImageView) {
            this.messageImageView = messageImageView;
        }

        /**
         * Receives the placeholder drawable configured in the RequestOptions when the request
         * begins.
         */
        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            messageImageView.setImageDrawable(placeholder);
        }

        /**
         * Runs when the holder clears its previous target on rebind, so the row falls back to the
         * placeholder until the new image arrives.
         */
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            messageImageView.setImageDrawable(placeholder);
        }
    }
}
