/*
 * Mall view callbacks: one takes the MailCategory classification, the other only the DataBean of a
 * MallHome response.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.MailCategory;
import com.galtario.zxxy.mvp.entity.MallHome;

public interface IMallFragmentView extends IBaseView {

    void getMailClassifySuccess(MailCategory data);

    void getCommoditiesSuccess(MallHome.DataBean dataBean);
}
