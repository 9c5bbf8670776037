/*
 * One page of the category pager. It reads its category type and DataBean from the fragment
 * arguments, lists that category's children in a two-column grid through
 * ClassifyFragmentIconAdapter, and on a tap opens either the course category screen or the mall
 * category screen, depending on the category's bigType.
 */
package com.galtario.zxxy.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.ClassifyFragmentIconAdapter;
import com.galtario.zxxy.mvp.entity.AllClassifyDataList;
import com.galtario.zxxy.ui.CourseClassifyActivity;
import com.galtario.zxxy.ui.mall.ClassifyActivity;

/**
 * 首页分类图标列表
 */
public class ClassifyIconFragment extends Fragment {
    /**
     * Shows one category's children in a two-column grid; tapping an item opens the list for that
     * child.
     */
    private View view;
    private RecyclerView mRecyclerView;
    private ClassifyFragmentIconAdapter mAdapter;
    /**
     * The constructor sets both fields, but initView overwrites them from the arguments, so only
     * the Bundle copy decides what is shown.
     */
    private AllClassifyDataList.DataBean dataBean;
    private int type;

    /**
     * Arguments are taken through the constructor and kept in a Bundle, so a fragment rebuilt by
     * the system through the no-argument constructor gets them back in initView.
     */
    public ClassifyIconFragment(int type, AllClassifyDataList.DataBean dataBean) {
        this.dataBean = dataBean;
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("dataBean", dataBean);
        setArguments(bundle);
    }

    /**
     * Leaves the fields unset. If no arguments were ever attached, requireArguments in initView
     * throws IllegalStateException.
     */
    public ClassifyIconFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classify_icon_fragment, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        // The fields are filled from the arguments each time the view is created, not taken from
        // the constructor.
        type = requireArguments().getInt("type");
        dataBean = (AllClassifyDataList.DataBean) requireArguments().getSerializable("dataBean");
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter shows dataBean's children, and the type chooses how the adapter presents
        // them.
        mAdapter = new ClassifyFragmentIconAdapter(type, dataBean.getChildren());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The child is looked up by position in the same list the adapter displays, so the
                // grid position and the child always match.
                AllClassifyDataList.DataBean.ChildrenBean child = dataBean.getChildren().get(position);
                // The destination is chosen by the category's bigType, not by the type field. A
                // bigType other than 0 or 1 makes the tap do nothing.
                if (dataBean.getBigType() == 0) {//课程
                    Intent intent = new Intent(getContext(), CourseClassifyActivity.class);
                    intent.setAction("CourseClassifyActivity");
                    // The course screen receives the id as returned by getId, while the mall
                    // branch below sends it as a String. Each receiving screen must read the
                    // matching type.
                    intent.putExtra("id", child.getId());
                    intent.putExtra("title", child.getTypeName());
                    startActivity(intent);
                } else if (dataBean.getBigType() == 1) {//商城
                    Intent intent = new Intent(getContext(), ClassifyActivity.class);
                    intent.putExtra("id", child.getId() + "");
                    intent.putExtra("title", child.getTypeName());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only calls the superclass; all setup happens in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }


}
