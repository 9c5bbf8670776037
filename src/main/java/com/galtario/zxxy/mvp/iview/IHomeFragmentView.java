/*
 * Home screen view callbacks. Most take one list typed by beans nested in HomeBanner, while the
 * others get an online count, CourseList records or a VipPackage.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CourseList;
import com.galtario.zxxy.mvp.entity.HomeBanner;
import com.galtario.zxxy.mvp.entity.VipPackage;

import java.util.List;

public interface IHomeFragmentView extends IBaseView {

    void getOnLineNumSuccess(int onLineNum);

    void getBanners1Success(List<HomeBanner.DataBean.BannersBean.Banner0Bean> banners);

    void getBanners2Success(List<HomeBanner.DataBean.BannersBean.Banner2Bean> banners);

    void getCourseTypesSuccess(List<HomeBanner.DataBean.CourseTypesBean> courseTypes);

    void getCourseListSuccess(List<CourseList.DataBean.RecordsBean> records);

    /**
     * Takes Banner1Bean, while the two banner callbacks above take Banner0Bean and Banner2Bean, so
     * the middle banner group feeds the dialog.
     */
    void getDialogSuccess(List<HomeBanner.DataBean.BannersBean.Banner1Bean> banners);

    void getNewCourseSuccess(List<HomeBanner.DataBean.CxCourseBean> cxCourses);

    void getTodayHotCourseSuccess(List<HomeBanner.DataBean.TodayHotCourseBean> courses);

    void showVipPackage(VipPackage vipPackage); //获取vip套餐列表
}
