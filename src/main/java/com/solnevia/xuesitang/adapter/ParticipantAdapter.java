/*
 * List adapter over ParticipantBean entries, each row showing a circular avatar and the nickname.
 * A host's name gets one of two suffixes, chosen by whether the conference version is a class.
 * setConferenceVersion must be called before any host row is drawn, because the suffix reads that
 * version. The adapter holds the caller's list itself, so later changes to it need
 * notifyDataSetChanged. Rows reuse convertView with a ViewHolder kept in the tag.
 */
package com.solnevia.xuesitang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.ConferenceVersionBean;
import com.solnevia.xuesitang.bean.ParticipantBean;
import com.solnevia.xuesitang.utils.GlideUtils;

import java.util.ArrayList;

/**
 * <p>参会人列表适配器</p>
 */
public class ParticipantAdapter extends BaseAdapter
{
    public Context context;
    /**
     * Created once from the constructor's context and reused by every getView call.
     */
    public LayoutInflater inflater;
    public ArrayList<ParticipantBean> participants;
    public ConferenceVersionBean conferenceVersion;

    public ParticipantAdapter(Context context, ArrayList<ParticipantBean> participants)
    {
        super();
        this.context = context;
        this.participants = participants;
        this.inflater = LayoutInflater.from(context);
    }

    public void setConferenceVersion(ConferenceVersionBean conferenceVersion)
    {
        this.conferenceVersion = conferenceVersion;
    }

    @Override
    public int getCount()
    {
        return participants.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Unlike the other list adapters here, this returns the participant itself.
        return participants.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, so they change if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        final ParticipantBean wpb = participants.get(position);
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.participant_item, null);
            viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.item_avatar);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Passes the avatar URL, a default drawable and the target image view; the load runs on
        // every bind, so a reused view gets the current participant's avatar.
        GlideUtils.getInstance().loadCircleIcon(context, wpb.getAvatar_url(), R.drawable.cent_defalut_ico, viewHolder.avatarImage);

        if (wpb.isIs_host())
        {
            // For a host in a class, the first suffix is appended; in any other conference, the
            // second one.
            viewHolder.nameText.setText(wpb.getNick() + (conferenceVersion.isClass() ? " (老师)" : " (主持人)"));
        }
        else
        {
            // Non-hosts show the bare nickname, replacing any suffix a reused view still showed.
            viewHolder.nameText.setText(wpb.getNick());
        }

        return convertView;
    }

    public class ViewHolder
    {
        public ImageView avatarImage;
        public TextView nameText;
    }


}
