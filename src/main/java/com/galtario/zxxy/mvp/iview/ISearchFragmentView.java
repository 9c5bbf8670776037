/*
 * Search fragment callback that receives the stored search history list to display.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.bean.SearchHistory;

import java.util.List;

/**
 * V层接口
 */
public interface ISearchFragmentView extends IBaseView {

    void getHistory(List<SearchHistory> mHistory);
}
