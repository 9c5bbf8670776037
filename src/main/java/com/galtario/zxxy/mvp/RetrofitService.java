/*
 * Declares the backend HTTP API as a Retrofit interface. Each method binds one relative path to a
 * GET or POST request and returns an RxJava 1 Observable of the parsed response entity. Calls that
 * need a signed-in user pass the token as an HTTP header, while paging uses pageSize and pageNum
 * query parameters, typed as int in some methods and as String in others. POST bodies are either
 * string maps or post beans turned into the request body by the converter the Retrofit instance is
 * built with. The header image and first after-sale uploads send multipart PartMaps of RequestBody
 * parts instead.
 */
package com.galtario.zxxy.mvp;

import com.galtario.zxxy.mvp.entity.AddressList;
import com.galtario.zxxy.mvp.entity.AllClassifyDataList;
import com.galtario.zxxy.mvp.entity.AskDetails;
import com.galtario.zxxy.mvp.entity.BooleanResult;
import com.galtario.zxxy.mvp.entity.ClassifyDataList;
import com.galtario.zxxy.mvp.entity.Collection;
import com.galtario.zxxy.mvp.entity.CommentOfCommentDataList;
import com.galtario.zxxy.mvp.entity.CommodityComment;
import com.galtario.zxxy.mvp.entity.CommodityDetails;
import com.galtario.zxxy.mvp.entity.CommodityHistory;
import com.galtario.zxxy.mvp.entity.CommodityRelated;
import com.galtario.zxxy.mvp.entity.CommoditySelect;
import com.galtario.zxxy.mvp.entity.CommodityShopping;
import com.galtario.zxxy.mvp.entity.CouponListBean;
import com.galtario.zxxy.mvp.entity.CourseAskList;
import com.galtario.zxxy.mvp.entity.CourseCommentList;
import com.galtario.zxxy.mvp.entity.CourseDetail;
import com.galtario.zxxy.mvp.entity.CourseIsCollect;
import com.galtario.zxxy.mvp.entity.CourseList;
import com.galtario.zxxy.mvp.entity.CourseNoteList;
import com.galtario.zxxy.mvp.entity.CourseSkimHistoryDataList;
import com.galtario.zxxy.mvp.entity.DefaultAddress;
import com.galtario.zxxy.mvp.entity.GetGoodsAddressBean;
import com.galtario.zxxy.mvp.entity.GoodCourseDataList;
import com.galtario.zxxy.mvp.entity.HomeBanner;
import com.galtario.zxxy.mvp.entity.InteractiveMessageBean;
import com.galtario.zxxy.mvp.entity.MailCategory;
import com.galtario.zxxy.mvp.entity.MallChildClassifyData;
import com.galtario.zxxy.mvp.entity.MallHome;
import com.galtario.zxxy.mvp.entity.MyCommentListBean;
import com.galtario.zxxy.mvp.entity.MyCourseDataList;
import com.galtario.zxxy.mvp.entity.MyGoodsCommentListBean;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.entity.PostUploadAfterSale2Bean;
import com.galtario.zxxy.mvp.entity.QAList;
import com.galtario.zxxy.mvp.entity.ReturnAddressBean;
import com.galtario.zxxy.mvp.entity.SignInListBean;
import com.galtario.zxxy.mvp.entity.SpecialEventDataList;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.TypeMessageBean;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.entity.WeChatPayInfo;
import com.galtario.zxxy.mvp.post.AddAddress;
import com.galtario.zxxy.mvp.post.Business;
import com.galtario.zxxy.mvp.post.PostBannerTypeJsonBean;
import com.galtario.zxxy.mvp.post.PostGoodsCommentBean;
import com.galtario.zxxy.mvp.post.PostIdJsonBean;
import com.galtario.zxxy.mvp.post.PwdLoginBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface RetrofitService {

    /**
     * 首页banner
     */
    @GET("course/homePage")
    Observable<HomeBanner> getHomeBanner();

    /**
     * 获取首页课程
     */
    @GET("course/popCourses")
    Observable<CourseList> getHomeCourse(@Query("pageSize") int pageSize,
                                         @Query("pageNum") int pageNum);


    /**
     * 获取精品课程列表
     */
    @GET("course/popCourses")
    Observable<GoodCourseDataList> getGoodCourseList(@Header("token") String token,
                                                     @Query("pageSize") String pageSize,
                                                     @Query("pageNum") String pageNum);

    /**
     * 搜索课程
     */
    @GET("course/searchBox")
    Observable<CourseList> searchCourse(@Query("keyword") String keyword,
                                        @Query("typeId") String typeId,
                                        @Query("pageNum") int pageNum,
                                        @Query("pageSize") int pageSize);


    /**
     * 搜索课程
     */
    @GET("course/searchBox")
    Observable<CourseList> searchCourse(@Query("keyword") String keyword,
                                        @Query("pageNum") int pageNum,
                                        @Query("pageSize") int pageSize);


    /**
     * 分类课程
     */
    @GET("course/typeCourses")
    Observable<CourseList> typeCourses(@Query("typeId") int typeId,
                                       @Query("pageNum") int pageNum,
                                       @Query("pageSize") int pageSize);


    /**
     * 分类
     */
    @GET("type-all/allType")
    Observable<AllClassifyDataList> getAllType();


    /**
     * 查询当前课程收藏状态
     */
    @GET("course/isCollect")
    Observable<CourseIsCollect> courseIsCollect(@Header("token") String token,
                                                @Query("courseId") int courseId);

    /**
     * 获取课程详细信息
     */
    @GET("course/courseDetail")
    Observable<CourseDetail> getCourseDetail(@Header("token") String token,
                                             @Query("courseId") int courseId);

    /**
     * 获取分类
     */
    @GET("type-all/typeAll")
    Observable<ClassifyDataList> getClassifyList(@Header("token") String token,
                                                 @Query("id") String id,
                                                 @Query("pageSize") String pageSize,
                                                 @Query("pageNum") String pageNum,
                                                 @Query("bannerType") String bannerType);


    /**
     * 获取课程点评
     */
    @GET("course-comment/commentListOneLevel")
    Observable<CourseCommentList> getCourseCommentList(@Query("courseId") int courseId,
                                                       @Query("pageNum") int pageNum,
                                                       @Query("pageSize") int pageSize);


    /**
     * 获取课程笔记
     */
    @GET("course-note/courseNoteList")
    Observable<CourseNoteList> getCourseNoteList(@Query("courseId") int courseId,
                                                 @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);


    /**
     * 获取课程问答一级列表
     */
    @GET("course-qa/qaListOneLevel")
    Observable<CourseAskList> getCourseAskList(@Query("courseId") int courseId,
                                               @Query("pageNum") int pageNum,
                                               @Query("pageSize") int pageSize);


    /**
     * 问题详情
     */
    @GET("course-qa/qaListByParentId")
    Observable<AskDetails> getAskDetails(@Query("parentId") int parentId,
                                         @Query("pageNum") int pageNum,
                                         @Query("pageSize") int pageSize);


    /**
     * 发表课程笔记
     */
    @POST("course-note/publishCourseNote")
    Observable<StringResult> publishCourseNote(@Header("token") String token, @Body Map<String, String> params);


    /**
     * 发表课程问题
     */
    @POST("course-qa/publishQA")
    Observable<StringResult> publishQA(@Header("token") String token, @Body Map<String, String> params);


    /**
     * 发表课程评论
     */
    @POST("course-comment/publishComment")
    Observable<StringResult> publishComment(@Header("token") String token, @Body Map<String, String> params);


    /**
     * 我的课程
     */
    @GET("user-info/courseSkimHistory")
    Observable<MyCourseDataList> getMyCourseList(@Header("token") String token,
                                                 @Query("pageSize") String pageSize,
                                                 @Query("pageNum") String pageNum);

    /**
     * 我的浏览课程
     */
    @GET("user-info/courseSkimHistory")
    Observable<CourseSkimHistoryDataList> courseSkimHistory(@Header("token") String token);


    /**
     * 我的收藏
     */
    @GET("collection/select")
    Observable<Collection> selectCollection(@Header("token") String token,
                                            @Query("state") String state,
                                            @Query("pageSize") String pageSize,
                                            @Query("pageNum") String pageNum);


    /**
     * 验证码登录
     */
    @GET("rl/checkSms")
    Observable<UserInfo> codeLogin(@Query("phone") String phone,
                                   @Query("code") String code);


    /**
     * 密码登录
     */
    @POST("rl/pwdLogin")
    Observable<UserInfo> passwordLogin(@Body PwdLoginBean Login);

    /**
     * 获取验证码
     */
    @GET("rl/sendSms")
    Observable<StringResult> sendCode(@Query("phone") String phone);


    /**
     * 微信授权登录
     */
    @GET("rl/wxLogin")
    Observable<UserInfo> weChatLogon(@Query("code") String code);


    /**
     * 微信绑定手机号
     */
    @GET("rl/bindPhone")
    Observable<UserInfo> bindPhone(@Query("phone") String phone,
                                   @Query("code") String code,
                                   @Query("openid") String openid);


    /**
     * 会员信息
     */
    @GET("user-info/userInfoByToken")
    Observable<UserInfo> getUserInfoByToken(@Header("token") String token);


    /**
     * 精品推广
     */
    @GET("commodity/selectHotSale?categoryId=")
    Observable<MallHome> getMallHomeCommodities(@Query("type") String type,
                                                @Query("pageSize") String pageSize,
                                                @Query("pageNum") String pageNum,
                                                @Query("bannerType") String bannerType);


    /**
     * 商品详情
     */
    @POST("commodity/select")
    Observable<CommodityDetails> getCommodityDetails(@Header("token") String token, @Body Map<String, String> params);


    /**
     * 商品评论
     */
    @GET("commodity/evaluate")
    Observable<CommodityComment> commodityComment(@Query("commodityId") int commodityId,
                                                  @Query("pageSize") String pageSize,
                                                  @Query("pageNum") String pageNum);


    /**
     * 商品评论的评论
     */
    @GET("commodity/evaluate/evaluate")
    Observable<CommentOfCommentDataList> getCommentAndComment(@Header("token") String token,
                                                              @Query("orders") String id,
                                                              @Query("pageSize") String pageSize,
                                                              @Query("pageNum") String pageNum);

    /**
     * 发表商品评论的评论
     */
    @POST("commodity/evaluate/add")
    Observable<StringResult> sendCommentAndComment(@Header("token") String token, @Body Map<String, String> params);

    /**
     * 商品分类
     */
    @POST("type-all/selectTypeAll")
    Observable<MailCategory> mailCategory(@Body Map<String, String> params);


    /**
     * Posts the caller's key/value map as the body to category/select and parses the reply as
     * CommoditySelect. Unlike the cart and detail calls, it sends no token header, and which keys
     * the map needs is left to the caller.
     */
    @POST("category/select")
    Observable<CommoditySelect> getCommoditySelect(@Body Map<String, String> params);


    /**
     * 商品分类下的推广商品
     */
    @GET("type-all/selectSubcategory")
    Observable<MallChildClassifyData> selectHotSale(@Query("id") String id,
                                                    @Query("pageSize") String pageSize,
                                                    @Query("pageNum") String pageNum,
                                                    @Query("bannerType") String bannerType);


    /**
     * 获取购物车的商品
     */
    @GET("shopping-cart/select")
    Observable<CommodityShopping> getShoppingCar(@Header("token") String token,
                                                 @Query("pageSize") String pageSize,
                                                 @Query("pageNum") String pageNum);


    /**
     * 添加到商品到购物车
     */
    @POST("shopping-cart/add")
    Observable<StringResult> addShoppingCar(@Header("token") String token, @Body Map<String, String> params);


    /**
     * 删除购物车的商品
     */
    @POST("shopping-cart/delete")
    Observable<StringResult> deleteShopping(@Header("token") String token, @Body Map<String, String> params);


    /**
     * 商品浏览历史
     */
    @GET("commodity/commodityHistory")
    Observable<CommodityHistory> commodityHistory(@Header("token") String token);

    /**
     * 相关商品
     */
    @POST("commodity/record")
    Observable<CommodityRelated> getCommodityRelated(@Body Map<String, String> params);

    /**
     * 商品点赞
     */
    @POST("commodity/fabulous")
    Observable<StringResult> giveALike(@Header("token") String token, @Body Map<String, String> params);

    /**
     * 商品点赞
     */
    @POST("commodity/fabulous")
    Observable<StringResult> goodsLikes(@Header("token") String token, @Body Map<String, String> params);


    /**
     * 订单列表
     */
    @GET("order-info/select")
    Observable<OrderList> selectOrderList(@Header("token") String token,
                                          @Query("orderStatus") String orderStatus,
                                          @Query("evaluate") String evaluate,
                                          @Query("pageSize") String pageSize,
                                          @Query("pageNum") String pageNum);


    /**
     * 提交订单
     */
    @POST("order-info/insert")
    Observable<OrderInfo> submitOrder(@Header("token") String token, @Body OrderInfo.DataBean dataBean);


    /**
     * 微信支付
     */
    @POST("pay/wxPay")
    Observable<WeChatPayInfo> weChatPay(@Header("token") String token, @Body OrderInfo.DataBean dataBean);


    /**
     * 支付宝
     */
    @POST("pay/aliPay")
    Observable<StringResult> ailiPay(@Header("token") String token, @Body OrderInfo.DataBean dataBean);

    /**
     * 购物更改订单状态
     */
    @POST("order-info/update")
    Observable<StringResult> updateOrder(@Body Map<String, String> params);


    /**
     * 删除订单
     */
    @POST("order-info/delete")
    Observable<StringResult> deleteOrder(@Header("token") String token, @Body PostIdJsonBean params);


    /**
     * 取消提交订单并且退款
     */
    @POST("order-info/updateReturn")
    Observable<StringResult> dischargePetition(@Header("token") String token, @Body PostIdJsonBean params);


    /**
     * 商品评论=新增
     */
    @POST("commodity/add")
    Observable<StringResult> commentGoods(@Header("token") String token, @Body PostGoodsCommentBean params);


    /**
     * 添加收藏
     */
    @POST("collection/addCollections")
    Observable<StringResult> addCollections(@Header("token") String token, @Body Map<String, String> params);


    /**
     * 换手机号
     */
    @GET("user-info/phoneUpdate")
    Observable<StringResult> updatePhone(@Header("token") String token,
                                         @Query("code") String code,
                                         @Query("newPhone") String newPhone,
                                         @Query("oldPhone") String oldPhone);


    /**
     * 忘记密码修改密码
     */
    @POST("user-info/findBackPwd")
    Observable<StringResult> updatePassword(@Header("token") String token,
                                            @Body Map<String, String> params);


    /**
     * 个人头像上传
     */
    @Multipart
    @POST("user-info/userImgUpload")
    Observable<UserInfo> uploadHeaderImage(@Header("token") String token,
                                           @PartMap Map<String, RequestBody> params);


    /**
     * 个人信息更新
     */
    @POST("user-info/personInformUpdate")
    Observable<UserInfo> personInformUpdate(@Header("token") String token,
                                            @Body Map<String, String> params);


    /**
     * 注销
     */
    @GET("user-info/cancelAccount")
    Observable<StringResult> cancelAccount(@Header("token") String token,
                                           @Query("code") String code);


    /**
     * 买家提交售后订单
     */
    @Multipart
    @POST("order-info/insertEnd")
    Observable<StringResult> uploadAfterSale1(@PartMap Map<String, RequestBody> postMap);


    /**
     * 第二步售后申请
     */
    @POST("order-info/insertEndd")
    Observable<BooleanResult> uploadAfterSale2(@Body PostUploadAfterSale2Bean postUploadAfterSale2Bean);


    /**
     * 获取用户默认地址
     */
    @GET("user-address/defaultQuery")
    Observable<DefaultAddress> getDefaultAddress(@Header("token") String token);

    /**
     * 获取地址列表
     */
    @GET("user-address/addressList")
    Observable<AddressList> getAddressList(@Header("token") String token);

    /**
     * 新增地址
     */
    @POST("user-address/addAddress")
    Observable<StringResult> addAddress(@Header("token") String token,
                                        @Body AddAddress addAddress);


    /**
     * 更新地址
     */
    @POST("user-address/updateAddress")
    Observable<StringResult> updateAddress(@Header("token") String token,
                                           @Body AddAddress addAddress);


    /**
     * 删除地址
     */
    @GET("user-address/deleteAddress")
    Observable<StringResult> deleteAddress(@Header("token") String token,
                                           @Query("id") int id);


    /**
     * 我的评论
     */
    @GET("user-info/myComment")
    Observable<MyCommentListBean> getMyCommentList(@Header("token") String token,
                                                   @Query("pageSize") String pageSize,
                                                   @Query("pageNum") String pageNum);


    /**
     * 我的商品评论列表
     */
    @GET("commodity/evaluate/select")
    Observable<MyGoodsCommentListBean> getMyGoodsCommentList(@Header("token") String token,
                                                             @Query("pageSize") String pageSize,
                                                             @Query("pageNum") String pageNum);


    /**
     * 商家入驻
     */
    @POST("business/insertBusiness")
    Observable<StringResult> merchantSettled(@Header("token") String token,
                                             @Body Business business);


    /**
     * 用户反馈
     */
    @POST("feed-back/publishFeedBack")
    Observable<StringResult> iFeedBack(@Header("token") String token,
                                       @Body Map<String, String> params);


    /**
     * 订单反馈
     */
    @POST("order-feedback/insert")
    Observable<StringResult> orderFeedback(@Header("token") String token,
                                           @Body Map<String, String> params);


    /**
     * 秒杀时间
     */
    @POST("type-all/selectDiscount")
    Observable<SpecialEventDataList> getSpecialEvent(@Body PostBannerTypeJsonBean postBannerTypeJsonBean);

    /**
     * 签到
     */
    @GET("sign/doSign")
    Observable<StringResult> doSign(@Header("token") String token);


    /**
     * 签到列表
     */
    @GET("sign/monthSignRecord")
    Observable<SignInListBean> getSignInList(@Header("token") String token);


    /**
     * 优惠券
     */
    @GET("user-info/couponCategory")
    Observable<CouponListBean> getCouponList(@Header("token") String token);


    /**
     * 互动消息
     */
    @GET("message/hdMessage")
    Observable<InteractiveMessageBean> getInteractiveMessage(@Header("token") String token,
                                                             @Query("pageSize") String pageSize,
                                                             @Query("pageNum") String pageNum);


    /**
     * 类别消息
     */
    @GET("message/typeMessage")
    Observable<TypeMessageBean> getTypeMessage(@Header("token") String token,
                                               @Query("messageType") String messageType,
                                               @Query("pageSize") String pageSize,
                                               @Query("pageNum") String pageNum);

    /**
     * 查询消息
     */
    @GET("message/typeMessage")
    Observable<Object> getMessage(@Header("token") String token,
                                  @Query("messageType") int messageType);


    /**
     * 常见问题列表
     */
    @GET("usual-qa/usualQAList")
    Observable<QAList> usualQAList();


    /**
     * 获取回寄地址
     */
    @POST("order-info/selectEndAddress")
    Observable<ReturnAddressBean> getReturnAddress();


    /**
     * 根据订单id获取用户默认地址的详细信息
     */
    @POST("order-info/userAddress")
    Observable<GetGoodsAddressBean> getOrderAddress(@Header("token") String token,
                                                    @Body Map<String, String> params);


    /**
     * 成为会员套餐列表
     */
    @GET("vip-package/vipPackageList")
    Observable<VipPackage> vipPackageList();


}
