/*
 * Shows a course outline as a RecyclerView that mixes two kinds of CourseListBean rows. Type 1
 * rows are plain section titles, and type 2 rows are playable lessons with a play icon and a VIP
 * flag. The public select field holds the position of the lesson now playing, and binding paints
 * that row red. Tapping a lesson, or calling clickAppointItem, moves select, reports the lesson's
 * title, video URL and bean to OnNowPlayListener, and redraws the whole list. Types other than 1
 * and 2 match neither branch, so binding changes nothing on their views.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.bean.CourseListBean;
import com.galtario.zxxy.ui.play.PlayActivity;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    private Context context;

    private List<CourseListBean> objects;
    public CourseListAdapter(List<CourseListBean> objects) {
        this.objects = objects;
    }

    /**
     * -1 means no lesson is selected, because no bound position equals it. The field is public, so
     * callers can read or set it before a redraw.
     */
    public int select = -1;

    /**
     * Receives the lesson's title, video URL and whole bean each time the selection moves to a new
     * position.
     */
    public interface OnNowPlayListener{
        void onNowPlay(String name,String url,CourseListBean bean);
    }

    private OnNowPlayListener onNowPlayListener;

    public void setOnNowPlayListener(OnNowPlayListener onNowPlayListener){
        this.onNowPlayListener = onNowPlayListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CourseListBean bean = objects.get(position);
        // Each type shows its own views and hides the other's, as a recycled holder may have
        // shown the other type.
        if (bean.getType()==1){
            holder.mTvCourseTitle.setVisibility(View.VISIBLE);
            holder.mLlCourseTwo.setVisibility(View.GONE);
            holder.mTvCourseTitle.setText(bean.getTitle());
        }else if (bean.getType()==2){
            holder.mTvCourseTitle.setVisibility(View.GONE);
            holder.mLlCourseTwo.setVisibility(View.VISIBLE);
            holder.mTvPlayTitle.setText(bean.getTitle());
            // The selected lesson gets red text and the red play icon. Every other lesson is reset
            // to the plain look, which repaints a reused holder correctly.
            if (select==position){
                holder.mTvPlayTitle.setTextColor(context.getResources().getColor(R.color.login_tv_red));
                holder.mIvPlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_play_red));
            }else {
                holder.mTvPlayTitle.setTextColor(context.getResources().getColor(R.color.alpha_80_black));
                holder.mIvPlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_play));
            }
            // isFree returns an int. 0 hides the VIP flag, and any other value shows it.
            if (objects.get(position).isFree()==0){
                holder.mTvVipFlag.setVisibility(View.GONE);
            }else {
                holder.mTvVipFlag.setVisibility(View.VISIBLE);
            }
            // Nothing happens while no listener is set, and a tap on the lesson already selected
            // returns early, so onNowPlay does not fire twice for the same lesson.
            holder.mLlCourseTwo.setOnClickListener(view -> {
                if (onNowPlayListener!=null){
                    if (select==position)return;
                    select = position;
                    // Also writes the position to the static PlayActivity.indexPlay, a value
                    // shared with that screen. clickAppointItem leaves indexPlay unchanged.
                    PlayActivity.indexPlay = position;
                    onNowPlayListener.onNowPlay(bean.getTitle(),bean.getVideoUrl(),bean);
                    // A full refresh repaints both the previously selected row and the new one.
                    // Moving from 2 to 5, for example, rebinds row 2 grey and row 5 red.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Selects a lesson from code by the same steps as a tap. The bean comes from the caller rather
     * than from the list, and PlayActivity.indexPlay is not updated. Without a listener, or when
     * the position is already selected, the call does nothing.
     */
    public void clickAppointItem(int position,CourseListBean bean){
        if (onNowPlayListener!=null){
            if (select==position)return;
            select = position;
            onNowPlayListener.onNowPlay(bean.getTitle(),bean.getVideoUrl(),bean);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvCourseTitle;
        private LinearLayout mLlCourseTwo;
        private ImageView mIvPlayIcon;
        private TextView mTvPlayTitle;
        private TextView mTvVipFlag;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvCourseTitle = itemView.findViewById(R.id.tv_course_title);
            mLlCourseTwo = itemView.findViewById(R.id.ll_course_two);
            mIvPlayIcon = itemView.findViewById(R.id.iv_play_icon);
            mTvPlayTitle = itemView.findViewById(R.id.tv_play_title);
            mTvVipFlag = itemView.findViewById(R.id.tv_vip_flag);
        }
    }
}
