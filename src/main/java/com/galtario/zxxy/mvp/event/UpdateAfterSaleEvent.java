/*
 * Empty marker class with no fields, so only its type carries meaning.
 */
package com.galtario.zxxy.mvp.event;

public class UpdateAfterSaleEvent { //修改或申请售后
}
