/*
 * Shows the membership privileges screen. initData asks the presenter for the package data, and
 * the presenter answers through showVipPackage. That method fills a four-column icon grid and a
 * rich-text description.
 */
package com.galtario.zxxy.ui.my.vip;

import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.VipIconAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.VIPRightsActivityView;
import com.galtario.zxxy.mvp.presenter.VIPRightsActivityPresenter;
import com.galtario.zxxy.utils.StatusBarUtil;

public class VIPRightsActivity extends BaseActivity<VIPRightsActivityPresenter> implements VIPRightsActivityView {

    private RecyclerView mRecyclerViewIcon;
    private TextView mTvContent;
    private VipIconAdapter mVipIconAdapter;

    @Override
    protected VIPRightsActivityPresenter createPresenter() {
        return new VIPRightsActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // The status bar is set to white with dark icons here, as a side effect of looking up the
        // layout.
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_vip_rights;
    }

    @Override
    protected void initView() {
        mRecyclerViewIcon = findViewById(R.id.recycler_view);
        mTvContent = findViewById(R.id.tv_content);
        // With four columns, the privilege icons wrap onto a new row after every fourth item.
        mRecyclerViewIcon.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    protected void initData() {
        mPresenter.vipPackage();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showVipPackage(VipPackage vp) {
        // The adapter is built from the first response only; on later calls the grid keeps its
        // first privilege list and only the text is refreshed.
        if (mVipIconAdapter == null) {
            mVipIconAdapter = new VipIconAdapter(vp.getData().getVipPrivileges());
            mRecyclerViewIcon.setAdapter(mVipIconAdapter);
        }
        // Only the first fixed text whose type is 1 is shown, parsed as HTML; if no entry has type
        // 1, the text view is left unchanged.
        for (int i = 0; i < vp.getData().getFixTexts().size(); i++) {
            if (vp.getData().getFixTexts().get(i).getType() == 1) {
                mTvContent.setText(Html.fromHtml(vp.getData().getFixTexts().get(i).getContent()));
                break;
            }
        }
    }
}
