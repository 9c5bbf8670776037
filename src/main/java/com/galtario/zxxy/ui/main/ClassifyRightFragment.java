/*
 * Right-hand panel of a category screen. It keeps the DataBean list handed to its constructor and
 * shows the titles from one entry's DataList in a GridView through an ArrayAdapter. update(index)
 * switches to another entry, and tapping a cell shows the title in a debug toast.
 */
package com.galtario.zxxy.ui.main;

import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseCompatFragment;
import com.galtario.zxxy.mvp.entity.CategoryBean;

import es.dmoral.toasty.MyToast;

import java.util.List;

/**
 * 分类右边fragment，使用gridView
 */
public class ClassifyRightFragment extends BaseCompatFragment {

    private ImageView imageView;
    private GridView gridView;
    private List<CategoryBean.DataBean> dataBeans;
    private List<CategoryBean.DataBean.DataListBean> dataList;
    private ArrayAdapter<String> arrayAdapter;

    public ClassifyRightFragment(List<CategoryBean.DataBean> data) {
        this.dataBeans = data;
    }

    @Override
    protected void initView() {
        imageView = view.findViewById(R.id.iv_right_category);
        gridView = view.findViewById(R.id.grid_category);
    }

    @Override
    protected void initData() {
        // Shows the first entry only when the list is non-null and non-empty; otherwise the grid
        // stays without an adapter.
        if (dataBeans != null && dataBeans.size() > 0) {
            show(0);
        }
    }

    /**
     * The index must lie inside dataBeans, or get throws IndexOutOfBoundsException. initView must
     * already have found the grid.
     */
    public void update(int index) {
        show(index);
    }

    private void show(int index) {
        // The dataList field is replaced on every switch, so the click listener reads titles from
        // the entry now shown, matching the positions in the titles array.
        dataList = dataBeans.get(index).getDataList();
        String[] titles = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            titles[i] = dataList.get(i).getTitle();
        }
        // A new adapter is built for each switch, with every title shown through the
        // layout_textview layout.
        arrayAdapter = new ArrayAdapter<>(mContext, R.layout.layout_textview, titles);
        gridView.setAdapter(arrayAdapter);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The grid position indexes dataList directly, because the titles array was built from
            // it in the same order.
            MyToast.debug(dataList.get(position).getTitle());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_category_right;
    }
}
