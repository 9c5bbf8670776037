/*
 * Lists the child sections of one course chapter as tappable rows and highlights the row whose
 * index is held in select with a red title and a red play icon. When a listener is set, a tap on a
 * row that is not highlighted moves the highlight there and redraws every row. It then passes the
 * chapter index given at construction, plus that child's video URL and name, to OnNowPlayListener.
 * setSelect sets the highlight from outside but does not redraw, so a refresh must follow before
 * visible rows change.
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
import com.galtario.zxxy.mvp.entity.CourseDetail;

import java.util.List;

public class CourseTwoAdapter extends RecyclerView.Adapter<CourseTwoAdapter.ViewHolder> {

    private List<CourseDetail.DataBean.CourseChaptersBean.ChildrenBean> objects;
    private Context context;

    private OnNowPlayListener onNowPlayListener;

    public interface OnNowPlayListener {
        void onNowPlay(int chapterPosition, String url, String name);
    }

    public void setOnNowPlayListener(OnNowPlayListener onNowPlayListener) {
        this.onNowPlayListener = onNowPlayListener;
    }

    /**
     * Index of the highlighted row; -1 matches no position, so nothing is highlighted until a tap
     * or a setSelect call.
     */
    private int select = -1;
    private int chapterPosition;

    public void setSelect(int select) {
        this.select = select;
    }

    public CourseTwoAdapter(List<CourseDetail.DataBean.CourseChaptersBean.ChildrenBean> objects, int chapterPosition) {
        this.objects = objects;
        // This is the parent chapter index, not a row position of this adapter.
        this.chapterPosition = chapterPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the first parent and kept, because onBindViewHolder reads
        // colors and drawables from it.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_two, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CourseTwoAdapter.ViewHolder holder, int position) {
        CourseDetail.DataBean.CourseChaptersBean.ChildrenBean childrenBean = objects.get(position);
        // Both branches set the color and the icon, so a recycled holder that was highlighted goes
        // back to the plain look.
        if (select == position) {
            holder.mTvCourseTwo.setTextColor(context.getResources().getColor(R.color.login_tv_red));
            holder.mIvPlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_play_red));
        } else {
            holder.mTvCourseTwo.setTextColor(context.getResources().getColor(R.color.alpha_80_black));
            holder.mIvPlayIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_play));
        }
        holder.mTvCourseTwo.setText(childrenBean.getChapterName());
        holder.mLlCourseTwo.setOnClickListener(v -> {
            // With no listener set, the tap does nothing, and the highlight does not move either.
            if (onNowPlayListener != null) {
                // Tapping the row that is already highlighted is ignored, so the callback does not
                // fire again for it.
                if (select == position) {
                    return;
                }
                select = position;
                // A full refresh is used because two rows change at once: going from row 2 to row
                // 4 redraws row 2 plain and row 4 red.
                notifyDataSetChanged();
                // chapterPosition is the parent chapter index, not the index of the clicked child.
                onNowPlayListener.onNowPlay(chapterPosition, childrenBean.getVideoUrl(), childrenBean.getChapterName());
            }
        });
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlCourseTwo;
        private TextView mTvCourseTwo;

        private ImageView mIvPlayIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlCourseTwo = itemView.findViewById(R.id.ll_course_two);
            mIvPlayIcon = itemView.findViewById(R.id.iv_play_icon);
            mTvCourseTwo = itemView.findViewById(R.id.tv_course_two);

        }
    }
}
