/*
 * Shows a list of question-and-answer entries, and tapping an entry shows or hides its answer.
 * Whether an answer is open is kept on each QAList.DataBean through isShow and setShow rather than
 * in the holder. Bind reads that flag back, so a recycled view shows the right state for the entry
 * it now holds.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.QAList;

import java.util.List;

public class FeedbackQAQuestionAdapter extends RecyclerView.Adapter<FeedbackQAQuestionAdapter.ViewHolder> {

    private List<QAList.DataBean> objects;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FeedbackQAQuestionAdapter(List<QAList.DataBean> objects) {
        this.objects = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_q_a_qusetion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackQAQuestionAdapter.ViewHolder holder, int position) {
        QAList.DataBean bean = objects.get(position);
        holder.mTvQuestion.setText(bean.getQuestion());
        holder.mTvInfo.setText(bean.getAnswer());
        // Visibility is set in both branches, because a holder reused from an open entry would
        // otherwise keep its answer shown.
        if (objects.get(position).isShow()) {
            holder.mTvInfo.setVisibility(View.VISIBLE);
        } else {
            holder.mTvInfo.setVisibility(View.GONE);
        }
        holder.mLl.setOnClickListener(v -> {
            // The tap first flips the stored flag and then sets visibility on this holder
            // directly, without notifying, so only this row changes; an entry with isShow false
            // becomes true and its answer appears.
            objects.get(position).setShow(!objects.get(position).isShow());
            if (objects.get(position).isShow()) {
                holder.mTvInfo.setVisibility(View.VISIBLE);
            } else {
                holder.mTvInfo.setVisibility(View.GONE);
            }
        });
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLl;
        private TextView mTvQuestion;
        private TextView mTvInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root view of the row layout is cast to LinearLayout, so the layout's top element
            // must be one.
            mLl = (LinearLayout) itemView;
            mTvQuestion = itemView.findViewById(R.id.tv_question);
            mTvInfo = itemView.findViewById(R.id.tv_info);
        }
    }
}
