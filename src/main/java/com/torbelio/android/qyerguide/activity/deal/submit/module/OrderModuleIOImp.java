/*
 * Contract each order form module follows: it receives activity results, adds its own fields to
 * the shared request params, and validates before submit.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.module;

import android.content.Intent;

import com.androidex.http.params.HttpTaskParams;

public interface OrderModuleIOImp {

    /**
     * activity结果返回
     */
    void onModuleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 返回当前模块需要提交的参数
     */
    HttpTaskParams onPostModuleParams(HttpTaskParams postParams);


    /**
     * 检查当前参数是否为空
     * 
     * @return 返回值为false 阻止提交动作，给用户提示
     */
    boolean checkEmpty();
}
