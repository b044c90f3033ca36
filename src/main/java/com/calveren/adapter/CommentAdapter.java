/*
 * Builds the comment list from CommentModel objects, and gives each row a nested, hand-filled list
 * of replies parsed from the comment's reply JSON. Delete taps on a comment go to onCommentAction.
 * Reply and update taps on a comment, and edit or delete taps on a reply, go to onReplyAction. For
 * a comment, onReplyAction gets an empty sub-comment id and text and null details; for a reply it
 * gets that reply's id, text, row and JSON object. clear and addAll change the data without
 * redrawing, so the caller must notify the adapter.
 */
package com.calveren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calveren.R;
import com.calveren.model.CommentModel;
import com.calveren.ui.widget.CircleImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * The comment thread: one row per comment (writer, photo, text, date; reply, update and delete),
 * with its replies listed under it (writer, text; edit and delete).
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    public interface OnCommentActionListener {
        void onCommentAction(View v, CommentModel comment, int position);

        void onReplyAction(View view, CommentModel comment, int position, View clickedView, String subCommentId, String subCommentText, JsonObject userDetails);
    }

    private final Context context;
    private final OnCommentActionListener listener;
    private final ArrayList<CommentModel> comments = new ArrayList<>();

    public CommentAdapter(Context context, OnCommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clear() {
        comments.clear();
    }

    public void addAll(ArrayList<CommentModel> list) {
        comments.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CommentModel comment = comments.get(position);
        // A missing user gives an empty name and photo; an empty photo shows the placeholder
        // drawable instead of loading an image through Glide.
        String photo = comment.getUser() == null ? "" : comment.getUser().getPhotoUrl(context);
        holder.name.setText(comment.getUser() == null ? "" : comment.getUser().getName());
        holder.text.setText(comment.getComment());
        holder.date.setText(comment.getDate());
        if (TextUtils.isEmpty(photo)) {
            holder.photo.setImageResource(R.drawable.person_image_empty);
        } else {
            Glide.with(context).load(photo).into(holder.photo);
        }
        View.OnClickListener commentClick = v -> listener.onCommentAction(v, comment, holder.getAdapterPosition());
        holder.delete.setOnClickListener(commentClick);
        // Reply and update share this listener. The comment row is passed as clickedView, and the
        // empty ids plus null details mark the call as being about the comment, not a reply.
        View.OnClickListener replyClick = v -> listener.onReplyAction(v, comment, holder.getAdapterPosition(), holder.itemView, "", "", null);
        holder.reply.setOnClickListener(replyClick);
        holder.update.setOnClickListener(replyClick);

        // Reply rows are added by hand, so a recycled holder must drop the previous comment's
        // replies first, or they would pile up.
        holder.replies.removeAllViews();
        // getReply holds a JSON array as text; empty or null means no replies, while text that
        // isn't a JSON array throws here.
        JsonArray replies = TextUtils.isEmpty(comment.getReply()) ? new JsonArray() : JsonParser.parseString(comment.getReply()).getAsJsonArray();
        for (JsonElement element : replies) {
            final JsonObject reply = element.getAsJsonObject();
            final View row = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, holder.replies, false);
            // A missing or JSON-null SubUserDetails, or a JSON-null Name inside it, gives an empty
            // name.
            JsonElement user = reply.get("SubUserDetails");
            ((TextView) row.findViewById(R.id.txtReplyName)).setText(user == null || user.isJsonNull() || user.getAsJsonObject().get("Name").isJsonNull()
                    ? "" : user.getAsJsonObject().get("Name").getAsString());
            // Each reply must have SubId and SubCommentText; a reply such as
            // {"SubId":"7","SubCommentText":"ok"} passes "7" and "ok" to the listener.
            final String subId = reply.get("SubId").getAsString();
            final String subText = reply.get("SubCommentText").getAsString();
            ((TextView) row.findViewById(R.id.txtReplyText)).setText(subText);
            // The reply's own row and its full JSON object travel with the call, so the listener
            // can edit that row or read the reply's user details.
            View.OnClickListener subClick = v -> listener.onReplyAction(v, comment, holder.getAdapterPosition(), row, subId, subText, reply);
            row.findViewById(R.id.textEditCommentRep).setOnClickListener(subClick);
            row.findViewById(R.id.textDeleteCommentRep).setOnClickListener(subClick);
            holder.replies.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView text;
        final TextView date;
        final CircleImageView photo;
        final View reply;
        final View update;
        final View delete;
        final LinearLayout replies;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtCommentName);
            text = view.findViewById(R.id.txtCommentText);
            date = view.findViewById(R.id.txtCommentDate);
            photo = view.findViewById(R.id.imgCommentUser);
            reply = view.findViewById(R.id.textReplyComment);
            update = view.findViewById(R.id.textUpdateComment);
            delete = view.findViewById(R.id.textDeleteComment);
            replies = view.findViewById(R.id.layoutReplies);
        }
    }
}
