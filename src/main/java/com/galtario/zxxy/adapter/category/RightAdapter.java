/*
 * Supplies the rows of a category list. Each row shows one top-level category's name between
 * dashes, its optional image, and a grid of its children's names, or a single cell with its own
 * name when it has no children. getView reuses inflated rows through the ViewHold tag and builds a
 * fresh ArrayAdapter of names for the row's grid on every bind. It also sets a grid click listener
 * that opens a listing screen for the chosen category. The list given to the constructor is kept
 * by reference, so changes to it show once the adapter is refreshed.
 */
package com.galtario.zxxy.adapter.category;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.AllClassifyDataList;
import com.galtario.zxxy.ui.CourseClassifyActivity;
import com.galtario.zxxy.ui.mall.ClassifyActivity;
import com.galtario.zxxy.view.GridViewForScrollView;

import java.util.List;

public class RightAdapter extends BaseAdapter {

    private Context context;
    private List<AllClassifyDataList.DataBean> classifyDatas;

    public RightAdapter(Context context, List<AllClassifyDataList.DataBean> classifyDatas) {
        this.context = context;
        this.classifyDatas = classifyDatas;
    }

    @Override
    public int getCount() {
        return null != classifyDatas ? classifyDatas.size() : 10;
    }

    @Override
    public Object getItem(int position) {
        return classifyDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHold viewHolder = null;
        // A row is inflated only when there is no recycled view to reuse. Its three child views
        // are looked up once and stored in the tag, so later binds read them from the holder
        // instead of searching the view tree again.
        if (convertView == null) {
            viewHolder = new ViewHold();
            convertView = View.inflate(context, R.layout.item_category_right, null);
            viewHolder.gridView = convertView.findViewById(R.id.grid_category);
            viewHolder.imageView = convertView.findViewById(R.id.iv_right_category);
            viewHolder.blank = convertView.findViewById(R.id.blank);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final AllClassifyDataList.DataBean bean = classifyDatas.get(position);//获取后台返回的类目数据
        List<AllClassifyDataList.DataBean.ChildrenBean> lists = bean.getChildren();
        // The header wraps the type name in long dashes, e.g. a type name "Math" becomes
        // "——Math——".
        viewHolder.blank.setText("——" + bean.getTypeName() + "——");
        //设置类目的标题
        //小类目的数量
        // 当二级类目无数据时，显示其本身
        String[] categoryDatas = null;
        // Cells take the children's type names in child order, e.g. children [A, B] give cells A
        // and B. A null or empty child list gives one cell holding the parent's own name, so the
        // grid always has at least one cell.
        if (lists != null) {
            int length = lists.size();
            categoryDatas = new String[length];
            for (int i = 0; i < lists.size(); i++) {
                categoryDatas[i] = lists.get(i).getTypeName();
            }
            if (length <= 0) {
                categoryDatas = new String[1];
                categoryDatas[0] = bean.getTypeName();
            }
        } else {
            categoryDatas = new String[1];
            categoryDatas[0] = bean.getTypeName();
        }

        // A new adapter is set on every bind because a recycled row may still hold another
        // category's names.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.layout_textview, categoryDatas);
        viewHolder.gridView.setAdapter(arrayAdapter);

        // 加载图片
        if (TextUtils.isEmpty(bean.getTypeImg()) || "null".equals(bean.getTypeImg())) {
            // A null or empty URL, or the literal text "null", removes the image with GONE, so no
            // blank space is left in the row.
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // Glide loads into the reused ImageView and replaces any request the row started for
            // its previous category.
            Glide.with(context).load(bean.getTypeImg()).into(viewHolder.imageView);
        }

        // Without children the single cell opens the parent bean's id and name; with children the
        // clicked cell opens that child's. bigType 0 passes the id unchanged with an action,
        // bigType 1 passes it as a String, and any other value does nothing.
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position here is the grid cell's, not the outer row's. With no children the
                // grid holds one cell, so the parent bean is used.
                if (bean.getChildren() == null || bean.getChildren().size() <= 0) {
                    if (bean.getBigType() == 0) {
                        Intent intent = new Intent(context, CourseClassifyActivity.class);
                        intent.setAction("CourseClassifyActivity");
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("title", bean.getTypeName());
                        context.startActivity(intent);
                    } else if (bean.getBigType() == 1) {
                        Intent intent = new Intent(context, ClassifyActivity.class);
                        // For bigType 1 the id is turned into a String by appending an empty
                        // string, e.g. 42 becomes "42".
                        intent.putExtra("id", bean.getId() + "");
                        intent.putExtra("title", bean.getTypeName());
                        context.startActivity(intent);
                    }
                } else {
                    // The grid cells were built in child order, so the cell position indexes the
                    // same child.
                    AllClassifyDataList.DataBean.ChildrenBean child = bean.getChildren().get(position);
                    if (bean.getBigType() == 0) {
                        Intent intent = new Intent(context, CourseClassifyActivity.class);
                        intent.setAction("CourseClassifyActivity");
                        intent.putExtra("id", child.getId());
                        intent.putExtra("title", child.getTypeName());
                        context.startActivity(intent);
                    } else if (bean.getBigType() == 1) {
                        Intent intent = new Intent(context, ClassifyActivity.class);
                        intent.putExtra("id", child.getId() + "");
                        intent.putExtra("title", child.getTypeName());
                        context.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }


    /**
     * Holds the row's looked-up views, so a recycled row skips findViewById.
     */
    private static class ViewHold {
        private GridViewForScrollView gridView;
        private ImageView imageView;
        private TextView blank;
    }
}
